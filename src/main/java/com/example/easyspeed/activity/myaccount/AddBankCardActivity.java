/*
 * Screen where the signed-in user enters a bank card number, cardholder name and bank name and
 * sends them to the server. Confirm runs check(), then AddYHCount() signs and POSTs a JSON request
 * the same way the Alipay form does. The reply callback stores code and msg and either opens
 * MyAccountActivity and finishes, or shows a toast and leaves the form open.
 */
package com.example.easyspeed.activity.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AddBankCardActivity extends Activity implements View.OnClickListener{

	private ImageView btn_callback;
	private TextView headtitle;
	
	private EditText et_num;
	private EditText et_name;
	private EditText et_account;
	private Button btn_sure;
	
	/**
	 * Written by the reply callback once the body parses; null before any reply.
	 */
	String code;
	String msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bankcard);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback=(ImageView)findViewById(R.id.btn_callback);
		headtitle = (TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.my_account);
		btn_sure=(Button)findViewById(R.id.bankcard_btn_sure);
		et_num=(EditText)findViewById(R.id.bankcard_et_num);
		et_name=(EditText)findViewById(R.id.bankcard_et_name);
		et_account=(EditText)findViewById(R.id.bankcard_et_account);
	}
	private void Listener() {
		btn_callback.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch(view.getId()){
		case R.id.btn_callback:
			finish();
			break;
		case R.id.bankcard_btn_sure:
			if(check()){
				AddYHCount();
			}
			break;
		}
		
	}
	/**
	 * Same daily key scheme as the Alipay form, but with paraname bankcard and method addYHCount.
	 */
	private void AddYHCount() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname="bankcard";
		String method="addYHCount";
		// Example: bankcard, then today's eight yyyyMMdd digits, then ,easyspeed,; the server
		// receives only the MD5 of this text.
		String fkey=paraname+date+",easyspeed,";
		String USER_ID= SPSharedUtil.getString(AddBankCardActivity.this, Common.useridkey);
		
		// The card number is sent under the ALIPAY_ACOUNT key and the holder name under
		// ALIPAY_NAME, reusing the Alipay field names. The bank name goes under YHKHH.
		String ALIPAY_ACOUNT=et_num.getText().toString();
		String ALIPAY_NAME=et_name.getText().toString();
		String YHKHH=et_account.getText().toString();
		// user input is quoted so it cannot break out of its JSON string
		final String jsonparaname="{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
				"      \"method\" : \""+method+"\",\n" +
				"      \"paraname\" : \""+paraname+"\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"USER_ID\" : \""+USER_ID+"\",\n" +
				"      \"ALIPAY_NAME\" : "+JSONObject.quote(ALIPAY_NAME)+",\n" +
				"      \"ALIPAY_ACOUNT\" : "+JSONObject.quote(ALIPAY_ACOUNT)+",\n" +
				"      \"YHKHH\" : "+JSONObject.quote(YHKHH)+"\n" +
				"   }\n" +
				"}";
		RequestParams params=new RequestParams();
		// The JSON text is posted as the single form field request.
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http =new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,Urls.AddYHCountURL,params, new RequestCallBack<String>() {

			@Override
            public void onStart() {
				
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	String result = responseInfo.result;
				try{
					JSONObject obj = new JSONObject(result);
					// A missing code or msg key, or a body that is not JSON, throws into the catch
					// below, which shows the connection-failure toast.
					code = obj.getString("code");
					msg = obj.getString("msg");
					// 01 means the card was added and this form is finished after
					// MyAccountActivity is started. 05 means the card already exists, and any
					// other code is a generic failure; in both cases the form stays open.
					if(code.equals("01")){
						ShowToast.showLong(AddBankCardActivity.this, "添加成功");
						Intent intent=new Intent();
						intent.setClass(AddBankCardActivity.this,MyAccountActivity.class);
						startActivity(intent);
						finish();
					}else if(code.equals("05")){
						ShowToast.showLong(AddBankCardActivity.this, "已存在的银行卡账号");
						
					}
					else{
						ShowToast.showLong(AddBankCardActivity.this, "添加失败");
					}
				}catch (Exception e){
					ShowToast.showLong(AddBankCardActivity.this, "网络连接失败...");
				}
            }
            @Override
            public void onFailure(HttpException e, String errorMsg) {
            	// Request-level failure: only a toast is shown and the entered text is kept.
            	ShowToast.showLong(AddBankCardActivity.this, "获取店铺资料失败");
            }

		});
		
	}
	
	
	/**
	 * Fields are tested in screen order (number, holder name, bank name), and only the first empty
	 * one is prompted for. Returns true only when all three are non-empty; spaces count as text.
	 */
	private boolean check(){
		boolean valid=false;
		String number=et_num.getText().toString();
		String name=et_name.getText().toString();
		String account=et_account.getText().toString();
		if("".equals(number)){
			Toast.makeText(this, "请输入银行卡号!", Toast.LENGTH_SHORT).show();
		}else if("".equals(name)){
			Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
		}
		else if("".equals(account)){
			Toast.makeText(this, "请输入开户银行名称", Toast.LENGTH_SHORT).show();
		}
		else{
			valid=true;
		}
		
		return valid;
	}
}
