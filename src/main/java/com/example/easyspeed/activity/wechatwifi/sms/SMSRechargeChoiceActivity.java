/*
 * Reuses the recharge order screen with its own title, and reads the amount from the money extra
 * instead of totalMoney.
 */
package com.example.easyspeed.activity.wechatwifi.sms;

import com.example.easyspeed.activity.myaccount.AccountRechargeActivity;

/*
 * 短信充值：显示待支付的短信充值订单（金额、订单号）
 * */

public class SMSRechargeChoiceActivity extends AccountRechargeActivity {

	@Override
	protected String title() {
		return "短信充值";
	}

	@Override
	protected String moneyKey() {
		return "money";
	}
}
