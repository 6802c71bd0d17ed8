/*
 * A screen holding only a titled header and a back button that closes it.
 */
package com.example.easyspeed.activity.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

public class SetPostageActivity extends Activity implements View.OnClickListener{
    private TextView headtitle;
    private ImageView btn_callback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_postage);
        initView();
        Listener();
    }
    /**
     * 初始化控件
     *
     */
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.set_postage);
    }

    /**
     * 监听器
     */
    private void Listener() {
        btn_callback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_callback registers this listener, so the switch has a single real case. Any
        // other ID falls through to default and does nothing.
        int what = v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            default:
                break;
        }
    }

}
