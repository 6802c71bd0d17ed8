/*
 * Shows a success screen with the title bar hidden, which requestWindowFeature must do before
 * setContentView. Tapping the success text starts MainActivity and finishes this activity, so Back
 * does not return to it.
 */
package com.example.easyspeed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.easyspeed.MainActivity;
import com.example.easyspeed.R;

public class CashActivity extends Activity implements View.OnClickListener{
	private TextView cash_success_TV;
	private Intent intent;
       @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.activity_cash);
        cash_success_TV=(TextView) findViewById(R.id.cash_success_TV);
        cash_success_TV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	    switch (v.getId()){
        case R.id.cash_success_TV:
            intent =new Intent(this,MainActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack once the main screen is launched.
            finish();
            break;
        default:
            break;
    }
    }
}
