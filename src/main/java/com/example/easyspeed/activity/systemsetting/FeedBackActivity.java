/*
 * Collects feedback text and a phone number and posts them to the feedback URL. A submit click
 * passes three gates in order: network availability, then check on both fields, and only then
 * feedback builds a JSON request and sends it with xUtils HttpUtils. The reply is parsed in the
 * callback into the code, msg and msgcode fields. A code of 01 shows a success toast and closes
 * the screen.
 */
package com.example.easyspeed.activity.systemsetting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 意见反馈
 * */

public class FeedBackActivity extends Activity implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private Button feedback_sure;
	private EditText feedback_et_content;
	private EditText feedback_et_tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
		Listener();
	}
	
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.feedback);
		feedback_sure = (Button) findViewById(R.id.feedback_sure);
		feedback_et_content = (EditText) findViewById(R.id.feedback_et_content);
		feedback_et_tel = (EditText) findViewById(R.id.feedback_et_tel);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		feedback_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.feedback_sure:
			// When the network is unavailable, the click does nothing and shows no message.
			if(NetWorkUtil.isNetworkAvailable(this)){
				if(check()){
					feedback();
				}
				
			}
			break;
		}
	}
	
	
	/**
	 * Filled from the server reply in onSuccess; only code is read afterwards.
	 */
	String code;
	String msg;
	String msgcode;
	
	private void feedback() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname="setfeedback";
		String method="feedback";
		String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
		// The key joins setfeedback, the device date as yyyyMMdd and ",easyspeed," with no
		// separator, and is then hashed by Md5Utils.getMD5Str, so it changes with each calendar
		// day.
		String fkey=paraname+date+",easyspeed,";
		String PHONE=feedback_et_tel.getText().toString();
		String SUBSTANCE=feedback_et_content.getText().toString();
		// The values are placed into the JSON text directly. Only SUBSTANCE goes through
		// JSONObject.quote, which adds the surrounding quotes and escapes quotes, backslashes and
		// control characters.
		String jsonparaname="{\n"+
	        "   \"head\" : {\n"+
	        "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n"+
	        "      \"method\" : \""+method+"\",\n"+
	        "      \"paraname\" : \""+paraname+"\"\n"+
	        "   },\n"+
	        "   \"para\" : {\n"+
	        "      \"USER_ID\" : \""+USER_ID+"\",\n"+ 
	        "      \"PHONE\" : \""+PHONE+"\",\n"+
	        "      \"SUBSTANCE\" : "+JSONObject.quote(SUBSTANCE)+"\n"+       
	        "   }\n"+
                "}";
		
		RequestParams params = new RequestParams();
		// The whole JSON text is sent as one form body field named request.
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.FeedbackURL, params, new RequestCallBack<String>() {

			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("feedback", responseInfo.result);
				// A reply with any other status code is only logged, with no toast.
				if(responseInfo.statusCode == 200) {
					//直接获取http请求返回的字符串
					String result = responseInfo.result;
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						code = obj.getString("code");
						msg = obj.getString("msg");
						msgcode = obj.getString("result");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// If parsing threw, code still holds its earlier value, which is null before
					// the first reply, and that leads to the failure toast.
					if("01".equals(code)){
						ShowToast.showLong(FeedBackActivity.this, "意见反馈成功");
						finish();
					}else{
						ShowToast.showLong(FeedBackActivity.this, "意见反馈失败");
					}
					
				}
			}

			// Shows a different message from the server-rejection branch and leaves the form open.
			public void onFailure(HttpException e, String s) {
				ShowToast.showLong(FeedBackActivity.this, "提交意见失败");
			}
		});
		
	}
	
	/**
	 * Checks in order and stops at the first problem with a single toast: empty content, then an
	 * empty phone, then a phone that fails isMobileNO. Content made only of spaces counts as not
	 * empty.
	 */
	private boolean check() {
		boolean flag = false;
		String PHONE = feedback_et_tel.getText().toString();
		String SUBSTANCE = feedback_et_content.getText().toString();
		if ("".equals(SUBSTANCE)) {
			Toast.makeText(this, "反馈内容不能为空!", Toast.LENGTH_SHORT).show();
		} else if ("".equals(PHONE)) {
			Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(PHONE)) {
			Toast.makeText(this, "手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * matches needs the whole string to fit, so only exactly 11 digits with 1 first and 3 to 9
	 * second pass. A number whose second digit is 2, or one with a space or a leading +86, is
	 * rejected. Null or empty input returns false before the regex runs.
	 */
	public static boolean isMobileNO(String userName) {
		/**
		  * 电话号码验证
		  * 判断手机号码是否合法  开头第一位必须为1  第二位可能是3-9,  剩下的都是0-9
		*/
	    String num = "[1][3-9]\\d{9}";
	    if (TextUtils.isEmpty(userName)) {
	        return false;
	    } else {
	        return userName.matches(num);
	    }
	}
	
}
