/*
 * Static explanation screen for template authentication: it loads a fixed layout and sets the
 * header title, and the back image, its only control, finishes the activity.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

/**
 * @说明：wifi模板认证说明
 */
public class 	TemplateExplainActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authwifi_template);
        initView();
        Listener();
    }
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.template_intro);
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image has this listener, so no other id ever reaches the switch.
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
        }
    }
}
