/*
 * Edits one total-quantity switch and its count, starting from the ZL_STATUS and ZL_NUM intent
 * extras, and returns them to the caller as the activity result. The switch state lives in
 * isChanged as "0" or "1". onClick flips it together with its icon and input row, and save puts
 * "alltotal" and "couponset" into the launching intent's extras.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;

public class CouponSettingActivity extends Activity implements View.OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private ImageView couponset_img_total;
	private LinearLayout couponset_linear_alltotal;
	private EditText couponset_et_alltotal;
	private Button couponset_btn_save;

	/**
	 * Holds "0" (off) or "1" (on). Listener replaces this default with the ZL_STATUS extra, which
	 * must be present because it is compared with equals.
	 */
	String isChanged = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_set);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.coupon_total);
		couponset_img_total = (ImageView) findViewById(R.id.couponset_img_total);
		couponset_linear_alltotal = (LinearLayout) findViewById(R.id.couponset_linear_alltotal);
		couponset_et_alltotal = (EditText) findViewById(R.id.couponset_et_alltotal);
		couponset_btn_save = (Button) findViewById(R.id.couponset_btn_save);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		couponset_img_total.setOnClickListener(this);
		couponset_btn_save.setOnClickListener(this);

		// The intent is read only after initView has found the views. A ZL_NUM of "0" is shown as
		// an empty field rather than zero.
		Intent intent = this.getIntent();
		isChanged = intent.getStringExtra("ZL_STATUS");
		String ZL_NUM = intent.getStringExtra("ZL_NUM");

		if (isChanged.equals("1")) {
			couponset_img_total.setImageResource(R.drawable.switch_on);
			couponset_linear_alltotal.setVisibility(View.VISIBLE);
		} else {
			couponset_img_total.setImageResource(R.drawable.switch_off);
			couponset_linear_alltotal.setVisibility(View.GONE);
		}
		if(ZL_NUM.equals("0")){
			couponset_et_alltotal.setText("");
		}else{
			couponset_et_alltotal.setText(ZL_NUM);
		}

	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.couponset_img_total:
			if (isChanged.equals("0")) {
				couponset_img_total.setImageResource(R.drawable.switch_on);
				couponset_linear_alltotal.setVisibility(View.VISIBLE);
				isChanged = "1";
			} else {
				couponset_img_total.setImageResource(R.drawable.switch_off);
				couponset_linear_alltotal.setVisibility(View.GONE);
				// Clearing the field means that saving while the switch is off returns "" as
				// alltotal.
				couponset_et_alltotal.setText("");
				isChanged = "0";
			}
			break;
		case R.id.couponset_btn_save:
			String alltotal = couponset_et_alltotal.getText().toString().trim();

			// With the switch on, an empty or exactly "0" count shows a toast and keeps the screen
			// open, while any other text, such as "12", is returned. With the switch off, the
			// current text is returned without checks.
			if (isChanged.equals("1")) {
				switch (alltotal) {
				case "":
					Toast.makeText(this, "请输入的总数量", Toast.LENGTH_SHORT).show();
					break;
				case "0":
					Toast.makeText(this, "请输入正确的总数量", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					Intent intent = this.getIntent();
					Bundle bundle = intent.getExtras();
					bundle.putString("alltotal", alltotal);
					bundle.putString("couponset", isChanged);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
					break;
				}
			} else {
				Intent intent = this.getIntent();
				Bundle bundle = intent.getExtras();
				bundle.putString("alltotal", alltotal);
				bundle.putString("couponset", isChanged);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}

			break;
		default:
			break;
		}
	}
}
