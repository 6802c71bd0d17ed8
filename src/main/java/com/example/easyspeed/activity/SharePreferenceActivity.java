/*
 * Shows the settings screen from the share_preference layout, with its header title set from a
 * string resource. The only handled interaction is the back image, which finishes the activity.
 */
package com.example.easyspeed.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

//配置信息的Activity
public class SharePreferenceActivity extends Activity implements View.OnClickListener{

    private ImageView btn_callback;//返回
    private TextView headtitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_preference);
        initView();
        Listener();
    }
    /*
    初始化组建
     */
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);//返回
        headtitle = (TextView) findViewById(R.id.headtitle);//标题
        headtitle.setText(R.string.share_preference);
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                // finish() removes this activity from the stack, so the screen that started it
                // resumes with its state intact, and no new instance is created.
                finish();
                break;
            default:
                break;
        }
    }
}
