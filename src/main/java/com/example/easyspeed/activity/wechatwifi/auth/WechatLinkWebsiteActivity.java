/*
 * Single-field editor for the website address of the seamless wechat link, started for a result.
 * The address comes in the link extra and fills the box. Save returns the trimmed text under the
 * key website in the launching intent with RESULT_OK. The back image finishes without a result, so
 * the caller sees RESULT_CANCELED. The text is not checked for being a well-formed address.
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
 * @说明：微信无缝链接--网站地址
 */
public class WechatLinkWebsiteActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private EditText linkwebsite_et_link;
    private Button linkwebsite_btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_linkwebsite);
        initView();
        Listener();
    }
    private void initView(){
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.link_website);
        linkwebsite_et_link = (EditText) findViewById(R.id.linkwebsite_et_link);
        linkwebsite_btn_save = (Button) findViewById(R.id.linkwebsite_btn_save);
        Intent intent=getIntent();
        // If link is absent the value is null and the box starts empty.
        String link =intent.getStringExtra("link");
        linkwebsite_et_link.setText(link);
    }
    private void Listener(){
        btn_callback.setOnClickListener(this);
        linkwebsite_btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch(what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.linkwebsite_btn_save:
                String website=linkwebsite_et_link.getText().toString().trim();
                Intent intent=WechatLinkWebsiteActivity.this.getIntent();
                // Edits a copy of the extras, which is null if the launching intent has none.
                // putExtras merges the copy back, so the returned intent carries both link and
                // website.
                Bundle bundle=intent.getExtras();
                bundle.putString("website",website);
                intent.putExtras(bundle);
                WechatLinkWebsiteActivity.this.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
