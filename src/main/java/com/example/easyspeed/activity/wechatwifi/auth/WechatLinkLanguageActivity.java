/*
 * Single-field editor for the promotional text of the seamless wechat link, started for a result.
 * The caller's value comes in the propaganda extra and fills the box. Save returns the trimmed
 * text under the key propagandaname in the launching intent with RESULT_OK. Back finishes without
 * a result, so the caller receives RESULT_CANCELED and keeps its old text.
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
 * @说明：微信无缝链接宣传语
 */
public class WechatLinkLanguageActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private EditText propaganda_et_name;
    private Button propaganda_btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_linklanguage);
        initView();
        Listener();
    }
    private void initView(){
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.promotion_language);
        propaganda_et_name = (EditText) findViewById(R.id.propaganda_et_name);
        propaganda_btn_save = (Button) findViewById(R.id.propaganda_btn_save);
        Intent intent=getIntent();
        // When the caller omits this extra the value is null and the field simply starts empty.
        String propaganda=intent.getStringExtra("propaganda");
        propaganda_et_name.setText(propaganda);
    }
    private void Listener(){
        btn_callback.setOnClickListener(this);
        propaganda_btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.propaganda_btn_save:
                String propagandaname=propaganda_et_name.getText().toString().trim();
                Intent intent=WechatLinkLanguageActivity.this.getIntent();
                // The bundle is a copy of the intent's extras, and null if the caller passed none.
                // After editing, putExtras merges it back, so the result intent carries both
                // propaganda and propagandaname.
                Bundle bundle=intent.getExtras();
                bundle.putString("propagandaname",propagandaname);
                intent.putExtras(bundle);
                WechatLinkLanguageActivity.this.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
