/*
 * Single-field editor for business hours, started for a result. The caller's value arrives in the
 * time extra and fills the text box. Save writes the trimmed text back into the same launching
 * intent under a different key, timehour, and returns it with RESULT_OK. The back image finishes
 * without setting a result, so the caller gets RESULT_CANCELED.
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
 * @说明：微信无缝上网 营业时间
 */
public class WechatBusinessHoursActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private EditText business_et_time;
    private Button business_btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_businesshours);
        initView();
        Listener();
    }
    private void initView(){
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.business_hours);
        business_et_time = (EditText) findViewById(R.id.business_et_time);
        business_btn_save = (Button) findViewById(R.id.business_btn_save);
        Intent intent=getIntent();
        // A missing extra gives null, which setText shows as an empty field.
        String time =intent.getStringExtra("time");
        business_et_time.setText(time);
    }
    private void Listener(){
        btn_callback.setOnClickListener(this);
        business_btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch(what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.business_btn_save:
                String timehour=business_et_time.getText().toString().trim();
                Intent intent=this.getIntent();
                // getExtras returns a copy of the extras, or null when the intent carries none, so
                // the caller must pass at least one extra. The copy is edited and merged back with
                // putExtras, so the returned intent holds both time and timehour.
                Bundle bundle=intent.getExtras();
                bundle.putString("timehour",timehour);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
