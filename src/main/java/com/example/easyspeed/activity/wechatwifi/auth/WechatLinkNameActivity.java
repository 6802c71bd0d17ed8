/*
 * Single-field editor for the name shown on the seamless wechat link button, started for a result.
 * The current name arrives in the namebutton extra and fills the box. Save sends the trimmed text
 * back under the key buttonname, using the launching intent with RESULT_OK. Back finishes with no
 * result set, so the caller gets RESULT_CANCELED.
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
 * @说明：微信无缝链接 名称
 */
public class WechatLinkNameActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private EditText namebutton_et_name;
    private Button namebutton_btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_linkname);
        initView();
        Listener();
    }
    private void initView(){
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.link_name_button);
        namebutton_btn_save = (Button) findViewById(R.id.namebutton_btn_save);
        namebutton_et_name = (EditText) findViewById(R.id.namebutton_et_name);
        Intent intent=getIntent();
        // A null extra leaves the field empty rather than failing.
        String namebutton =intent.getStringExtra("namebutton");
        namebutton_et_name.setText(namebutton);
    }
    private void Listener(){
        btn_callback.setOnClickListener(this);
        namebutton_btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch(what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.namebutton_btn_save:
                String buttonname=namebutton_et_name.getText().toString().trim();
                Intent intent=this.getIntent();
                // getExtras yields a copy, or null for an intent without extras, so saving depends
                // on the caller having put at least one extra. putExtras writes the copy back, so
                // the result holds namebutton and buttonname side by side.
                Bundle bundle=intent.getExtras();
                bundle.putString("buttonname",buttonname);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
