/*
 * Shows an editable list of goods configuration rows, held in configlist and drawn by
 * ConfigAdapter. The list starts empty. The add button appends a blank row and refreshes the list,
 * and the back button finishes the screen.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.adapter.goods.ConfigAdapter;
import com.example.easyspeed.model.goods.GoodsConfigModel;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsConfigActivity extends Activity implements View.OnClickListener{
    private ListView goodsconfig_listview;
    private Button goodsconfig_btn_add,goodsconfig_btn_sure;
    private ImageView btn_callback;
    private TextView headtitle;
    private ConfigAdapter configAdapter;
    private List<GoodsConfigModel.ResultBean> configlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_config_main);
        initView();
        Listener();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.goods_config);

        goodsconfig_listview = (ListView) findViewById(R.id.goodsconfig_listview);
        goodsconfig_btn_add = (Button) findViewById(R.id.goodsconfig_btn_add);
        goodsconfig_btn_sure = (Button) findViewById(R.id.goodsconfig_btn_sure);

        // The adapter gets this same list instance, so adding to configlist and calling
        // notifyDataSetChanged is enough to show a new row.
        configlist = new ArrayList<GoodsConfigModel.ResultBean>();
        configAdapter = new ConfigAdapter(this, configlist);
        goodsconfig_listview.setAdapter(configAdapter);
    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        goodsconfig_btn_add.setOnClickListener(this);
        goodsconfig_btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.goodsconfig_btn_add:
                // A new row starts with all five fields set to empty strings rather than null, so
                // the adapter shows blank values.
                GoodsConfigModel.ResultBean resultBean = new GoodsConfigModel.ResultBean();
                resultBean.setDIRECT_PAY("");
                resultBean.setSHARE_PAY("");
                resultBean.setSTOCK("");
                resultBean.setSPECIFICATION("");
                resultBean.setPICTURE("");
                // Inserting at index size() appends, so rows appear in the order they were added.
                configlist.add(configlist.size(), resultBean);
                configAdapter.notifyDataSetChanged();
                break;
        }
    }
}
