/*
 * Lets the user pick a template colour from a fixed list of hex colour strings shown in a grid,
 * and returns the choice to the screen that started it. The colour passed in under "mubancolor" is
 * preselected. If that colour is missing or not in the list, the first entry is preselected
 * instead. Taps on the grid only move the highlight and update mposition. Save returns
 * ids[mposition] under "template_color" with RESULT_OK, and back closes the screen without setting
 * a result.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.adapter.wechatwifi.TemplateColorrAdapter;

import java.util.Arrays;

public class WechatTemplateColorActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private GridView templatecolor_gridview;
    private Button color_btn_save;
    private ImageView img;
    private TemplateColorrAdapter templateColorrAdapter;

    /**
     * The order of this array is the grid order, so a grid position and mposition both index
     * straight into it.
     */
    String[] ids = {
            "#C80000",
            "#259EF7",
            "#EA5455",
            "#F05A9A",
            "#C050D8",
            "#9453ED",
            "#4A68E4",
            "#05BCCE",
            "#1A5A9A",
            "#F2744C",
            "#F8A92A",
            "#69C94E",
            "#1FBA76",
            "#A1A1A1",
            "#D675D6",
            "#F16A8A",
            "#D4AD72",
            "#BFC771",
            "#77D5D5",
            "#349077",
            "#F36C72",
            "#7E0506",
            "#FFFFFF",
            "#000000",
    };

    /**
     * Always a valid index into ids, because it comes either from the clamped indexOf in initView
     * or from a tapped grid position.
     */
    int mposition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_color);
        initView();
        Listener();
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img);
        btn_callback=(ImageView) findViewById(R.id.btn_callback);
        color_btn_save=(Button) findViewById(R.id.color_btn_save);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.template_color);
        templatecolor_gridview=(GridView) findViewById(R.id.templatecolor_gridview);

        templateColorrAdapter=new TemplateColorrAdapter(this, ids);
        templatecolor_gridview.setAdapter(templateColorrAdapter);

        // indexOf gives -1 when the extra is absent (null) or not one of the listed strings, and
        // Math.max turns that into 0. For example, "#EA5455" gives 2, while an unknown value gives
        // 0, which is "#C80000".
        mposition = Math.max(0, Arrays.asList(ids).indexOf(getIntent().getStringExtra("mubancolor")));
        templateColorrAdapter.setSelectedPosition(mposition);

    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        color_btn_save.setOnClickListener(this);
        templatecolor_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stored so that the save button later reads the last tapped colour rather than
                // the preselected one.
                mposition = position;
                templateColorrAdapter.setSelectedPosition(position);
                // Redraws the grid so the highlight moves to the newly tapped cell.
                templateColorrAdapter.notifyDataSetChanged();
            }

        });

    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                // No result is set here, so the caller receives RESULT_CANCELED and no colour
                // extra.
                finish();
                break;
            case R.id.color_btn_save:
                String template_color = ids[mposition];
                Intent mIntent = new Intent();
                mIntent.putExtra("template_color", template_color);
                setResult(RESULT_OK, mIntent);
                finish();
                break;

        }
    }

}
