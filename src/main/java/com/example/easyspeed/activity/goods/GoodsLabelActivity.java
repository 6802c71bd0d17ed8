/*
 * Collects label strings in a grid and passes them on to AddGoodsActivity. Each press of the add
 * button appends an empty string to list and refreshes the GoodsLabelAdapter built over it. The
 * confirm button copies list into listdata, starts AddGoodsActivity with it as the string-list
 * extra listdata, and then finishes this screen.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.adapter.goods.GoodsLabelAdapter;

import java.util.ArrayList;

/**
 * 商品标签
 */
public class GoodsLabelActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private Button goodslabel_btn_add,goodslabel_btn_sure;//确定
    private GridView label_girdview;
    private GoodsLabelAdapter goodsLabelAdapter;
    /**
     * Created with the activity and filled only on confirm; entries are added to it and never
     * cleared.
     */
    private ArrayList<String> listdata = new ArrayList<>();

    private ArrayList<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_label_main);
        initView();
        Listener();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.goods_label);

        goodslabel_btn_add = (Button) findViewById(R.id.goodslabel_btn_add);
        goodslabel_btn_sure = (Button) findViewById(R.id.goodslabel_btn_sure);
        label_girdview = (GridView) findViewById(R.id.label_girdview);

        list = new ArrayList<>();
        // The adapter is given list itself, and the add button refreshes it after changing that
        // list.
        goodsLabelAdapter = new GoodsLabelAdapter(this, list);
        label_girdview.setAdapter(goodsLabelAdapter);

    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        goodslabel_btn_add.setOnClickListener(this);
        goodslabel_btn_sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        final int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.goodslabel_btn_add:
                // Each new label starts as an empty string.
                list.add("");
                goodsLabelAdapter.notifyDataSetChanged();
                break;
            case R.id.goodslabel_btn_sure:
                for(int i= 0;i<list.size();i++) {
                     listdata.add(list.get(i));
                }
                Intent intent=new Intent();
                // A new AddGoodsActivity is started instead of a result being set, and this screen
                // finishes right after.
                intent.setClass(GoodsLabelActivity.this,AddGoodsActivity.class);
                intent.putStringArrayListExtra("listdata", listdata);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


}
