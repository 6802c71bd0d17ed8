/*
 * Shows a pending recharge order's amount and trade code, both taken from the launching intent;
 * subclasses change only the title and the extra key for the amount by overriding title() and
 * moneyKey(). The back button closes the screen, and the pay button only shows a toast.
 */
package com.example.easyspeed.activity.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.ShowToast;

/*
 * 账户充值：显示待支付的充值订单（金额、订单号）；短信充值沿用此界面
 * */

public class AccountRechargeActivity extends Activity implements View.OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private TextView accountrecharge_tv_money;
	private TextView accountrecharge_tv_tradecode;
	private Button accountrecharge_btn_pay;

	String money;
	String trade_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and Listener must run after
		// initView because it uses the views found there.
		setContentView(R.layout.activity_account_recharge);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		// title() is called from onCreate, so an override must return its value without relying on
		// any state that is set later.
		headtitle.setText(title());
		accountrecharge_tv_money = (TextView) findViewById(R.id.accountrecharge_tv_money);
		accountrecharge_tv_tradecode = (TextView) findViewById(R.id.accountrecharge_tv_tradecode);
		accountrecharge_btn_pay = (Button) findViewById(R.id.accountrecharge_btn_pay);

		// A missing extra gives null, which the TextView shows as empty text.
		money = getIntent().getStringExtra(moneyKey());
		trade_code = getIntent().getStringExtra("trade_code");
		accountrecharge_tv_money.setText(money);
		accountrecharge_tv_tradecode.setText(trade_code);
	}

	/** 标题 */
	protected String title() {
		return "账户充值";
	}

	/** 调用方放金额的键 */
	protected String moneyKey() {
		return "totalMoney";
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		accountrecharge_btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.accountrecharge_btn_pay:
			// 支付由计费服务完成，此处不可用，订单保持未支付
			ShowToast.showLong(this, "支付服务不可用，订单未支付");
			break;
		}
	}

}
