/*
 * A menu screen for the authentication data section. Each of the three rows opens its own analysis
 * screen: authenticated-user counts, the static-user analysis, or the user-attribute breakdown.
 * The back image closes this screen. No data is passed to the opened screens, and nothing is
 * returned from them.
 */
package com.example.easyspeed.activity.wechatwifi.authdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;

public class AuthDataActivity extends Activity implements View.OnClickListener {


    private ImageView btn_callback;
    private TextView headtitle;
    private LinearLayout auth_linear_user;
    private LinearLayout static_linear_user;
    private LinearLayout user_linear_attribute;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authdata_main);
        initView();
        Listener();
    }

    private void initView() {
        btn_callback=(ImageView) findViewById(R.id.btn_callback);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.auth_data);

        auth_linear_user=(LinearLayout) findViewById(R.id.auth_linear_user);
        static_linear_user=(LinearLayout) findViewById(R.id.static_linear_user);
        user_linear_attribute=(LinearLayout) findViewById(R.id.user_linear_attribute);


    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        auth_linear_user.setOnClickListener(this);
        static_linear_user.setOnClickListener(this);
        user_linear_attribute.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // One empty Intent is built per click and given its target class in whichever branch
        // matches; the back branch never uses it.
        Intent intent = new Intent();
        int what = v.getId();

        // Every opened screen is started without extras, so each of them must load its own data.
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.auth_linear_user:
                intent.setClass(this, AuthUserAnalysisActivity.class);
                startActivity(intent);
                break;
            // Leads to the static-user analysis screen, with no filter or user data attached.
            case R.id.static_linear_user:
                intent.setClass(this, StaticUserAnalysisActivity.class);
                startActivity(intent);
                break;
            case R.id.user_linear_attribute:
                intent.setClass(this, AuthUserAttributeActivity.class);
                startActivity(intent);
                break;


        }
    }

}
