/*
 * Single-field editor for the scrolling main text of seamless wifi, started for a result. The
 * current text comes in the WIFI_GUNDONG extra and fills the box. Save returns the trimmed text
 * under the key rollsub in the launching intent with RESULT_OK. Back finishes without a result,
 * leaving the caller with RESULT_CANCELED.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

/**
 * @说明：wifi无缝上网  滚动主文
 */
public class WechatRollSubActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private EditText rollsub_et_name;
    private Button rollsub_btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_rollsub);
        initView();
        Listener();
    }
    private void initView(){
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.roll_sub);
        rollsub_btn_save = (Button) findViewById(R.id.rollsub_btn_save);
        rollsub_et_name = (EditText) findViewById(R.id.rollsub_et_name);
        Intent intent=getIntent();
        // An absent extra yields null and an empty field.
        String WIFI_GUNDONG =intent.getStringExtra("WIFI_GUNDONG");
        rollsub_et_name.setText(WIFI_GUNDONG);
    }
    private void Listener(){
        btn_callback.setOnClickListener(this);
        rollsub_btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch(what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.rollsub_btn_save:
                String rollsub=rollsub_et_name.getText().toString().trim();
                Intent intent=this.getIntent();
                // The extras bundle is a copy, or null when the intent has no extras. putExtras
                // writes it back, so the returned intent holds both WIFI_GUNDONG and rollsub.
                Bundle bundle=intent.getExtras();
                bundle.putString("rollsub",rollsub);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
