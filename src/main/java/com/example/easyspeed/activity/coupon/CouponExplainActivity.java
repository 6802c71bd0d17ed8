/*
 * Edits a coupon's description. The "explain" extra is rendered from HTML into the text box, and
 * Save returns the trimmed plain text to the caller as the "explainstr" extra with RESULT_OK. Back
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

public class CouponExplainActivity extends Activity implements View.OnClickListener {

    private ImageView btn_callback;
    private TextView headtitle;
    private EditText couponexplain_et_explain;
    private Button couponexplain_btn_save;   //保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_explain);
        initView();
        Listener();
    }

    //找控件
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.coupon_intro);
        couponexplain_et_explain = (EditText) findViewById(R.id.couponexplain_et_explain);
        couponexplain_btn_save = (Button) findViewById(R.id.couponexplain_btn_save);
        Intent intent = getIntent();
        String explain = intent.getStringExtra("explain");     //接收传递过来的优惠券说明内容
        // Html.fromHtml turns tags into styling, so the later getText().toString() yields the text
        // without the markup.
        couponexplain_et_explain.setText(Html.fromHtml(explain));



    }

    //监听
    private void Listener() {
        btn_callback.setOnClickListener(this);
        couponexplain_btn_save.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.couponexplain_btn_save:
                String explainstr=couponexplain_et_explain.getText().toString().trim();
                Intent intent=getIntent();
                // Reuses the launching intent and its extras, so the returned intent still carries
                // "explain" alongside the new "explainstr".
                Bundle bundle=intent.getExtras();
                bundle.putString("explainstr",explainstr);
                intent.putExtras(bundle);
                // The caller receives this in its onActivityResult once finish() completes.
                setResult(RESULT_OK,intent);   //返回到前一个页面
                finish();
                break;

        }
    }
}
