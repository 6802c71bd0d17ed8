/*
 * Loads the user's Alipay accounts from the server, lists them, and on confirm posts a withdrawal
 * request for the amount given in the intent extra "Money" to the chosen account. onCreate runs
 * initView, Listener and GetUserInfo in that order. GetUserInfo fills List and builds the adapter,
 * the item click stores the picked row in mposition, and TakeTheMoney reads both to pick the
 * account. Both requests share the envelope built by buildRequest and treat a response code of
 * "01" as success.
 */
package com.example.easyspeed.activity.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.CashActivity;
import com.example.easyspeed.adapter.myaccount.AccountListAdapter;
import com.example.easyspeed.model.myaccount.AccountModel;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	String code;
	String msg;
	/**
	 * Code and message from the last withdrawal response; takemsg stays null until one has been
	 * parsed.
	 */
	String takecode;
	String takemsg;
	String MONEY;
	/**
	 * 返回键
	 */
	private ImageView btn_callback;

	/**
	 * 标题
	 */
	private TextView headtitle;

	/**
	 * 列表
	 */
	private ListView list_listview;
	/**
	 * 确定按钮
	 */
	private Button list_btn_sure;

	/**
	 * 列表适配器
	 */
	private AccountListAdapter accountListAdapter;

	/**
	 * 账户列表集合
	 */
	private List<AccountModel.ResultBean.ALIPAYBean> List;

	/**
	 * 选个位置id
	 */

	int mposition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountlist_main);
		initView();
		Listener();
		GetUserInfo();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.my_account);
		list_listview = (ListView) findViewById(R.id.list_listview);
		list_btn_sure = (Button) findViewById(R.id.list_btn_sure);
		List = new ArrayList<>();
		MONEY = getIntent().getStringExtra("Money");
	}

	/**
	 * 监听
	 */

	private void Listener() {
		btn_callback.setOnClickListener(this);
		list_btn_sure.setOnClickListener(this);
		list_listview.setOnItemClickListener(this);
		// This call replaces the listener set on the line above, because a ListView holds only one
		// item click listener, so the activity's own onItemClick is not called.
		list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//刷新
				accountListAdapter.setSelectItem(position);
				// Only this handler records the selection that TakeTheMoney uses.
				mposition = position;
				accountListAdapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * id的判断
	 */

	@Override
	public void onClick(View arg0) {
		// 意图

		// 控件ID判断

		switch (arg0.getId()) {
		//列表确定
		case R.id.list_btn_sure:

			// Guards the List.get(mposition) in TakeTheMoney, which would throw for -1.
			if (mposition == -1) {
				ShowToast.showLong(AccountListActivity.this, "请选择账户");
			} else {
				TakeTheMoney();
			}
			break;

		//返回键
		case R.id.btn_callback:
			// Clears the shared Common.data to an empty array before leaving this screen.
			Common.data = new JSONArray();

			finish();
			break;

		default:
			break;

		}
	}

	//展示账户
	private void GetUserInfo() {

		// The date uses the device's current day in the pattern yyyyMMdd, so the key is "userin",
		// then eight digits, then ",easyspeed,"; buildRequest hashes it with MD5.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "userin";
		String method = "getUserInfo";
		String fkey = paraname + date + ",easyspeed,";
		String USER_ID = SPSharedUtil.getString(AccountListActivity.this, Common.useridkey);

		String jsonparaname;
		try {
			JSONObject para = new JSONObject();
			// String.valueOf on a null USER_ID sends the text "null" rather than failing.
			para.put("UID", String.valueOf(USER_ID));
			jsonparaname = buildRequest(fkey, method, paraname, para);
		} catch (JSONException e) {
			ShowToast.showLong(AccountListActivity.this, "获取店铺资料失败");
			return;
		}
		// 填充request
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		// http实例
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.GetUserInfoURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String accountresult = responseInfo.result;

				try {
					JSONObject obj = new JSONObject(accountresult);
					// getString throws if "code" or "msg" is absent, which lands in the outer
					// catch with the network error toast.
					code = obj.getString("code");
					msg = obj.getString("msg");
					try {
						Gson gson = new Gson();
						AccountModel accountModel = AbJsonUtil.fromJson(accountresult, AccountModel.class);
						// Accounts are appended before the code is checked. A missing result or
						// ALIPAY array throws here and shows the parsing error toast. A second
						// successful call would add duplicate rows.
						List.addAll(accountModel.getResult().getALIPAY());
						if (code.equals("01")) {
							ShowToast.showLong(AccountListActivity.this, "获取成功");
							Log.e("accountresult",List.toString());
							// The adapter is created only on success; until then the list has no
							// rows to tap.
							accountListAdapter = new AccountListAdapter(AccountListActivity.this, List);
							list_listview.setAdapter(accountListAdapter);
							accountListAdapter.notifyDataSetChanged();
						} else {
							ShowToast.showLong(AccountListActivity.this, "获取失败");
						}
					} catch (Exception e) {
						ShowToast.showLong(AccountListActivity.this, "数据解析异常···");
					}

				} catch (Exception e) {

					ShowToast.showLong(AccountListActivity.this, "网络数据获取失败···");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {

				ShowToast.showLong(AccountListActivity.this, "获取店铺资料失败");

			}
		});

	}

	/**
	 * list的监听
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Not reached while the anonymous listener set in Listener is installed.
		accountListAdapter.setSelectItem(position);
		accountListAdapter.getItem(position);
		accountListAdapter.notifyDataSetChanged();
	}
	/**
	 * 提现接口
	 */
	private void TakeTheMoney() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "makecash";
		String method = "takeTheMoney";
		String fkey = paraname + date + ",easyspeed,";
		String USER_ID = SPSharedUtil.getString(AccountListActivity.this, Common.useridkey);
		// Uses the row picked in the list; mposition must be a valid index into List, which
		// onClick's -1 check ensures only for the unpicked case.
		String account = List.get(mposition).getALICOUNT();

		String jsonparaname;
		try {
			JSONObject para = new JSONObject();
			para.put("UID", String.valueOf(USER_ID));
			// Sends the chosen account together with the amount that was passed in when the screen
			// opened; a missing extra is sent as "null".
			para.put("ALIPAY_ACOUNT", String.valueOf(account));
			para.put("MONEY", String.valueOf(MONEY));
			jsonparaname = buildRequest(fkey, method, paraname, para);
		} catch (JSONException e) {
			// takemsg is still null here unless an earlier withdrawal response set it.
			ShowToast.showLong(AccountListActivity.this, takemsg);
			return;
		}
		// 填充request
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		// http实例
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.TakeTheMoneyURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;

				try {
					JSONObject obj = new JSONObject(result);
					takecode = obj.getString("code");
					takemsg = obj.getString("msg");
					// On success the server message is shown, CashActivity is opened and this
					// screen closes; any other code only shows the message and leaves the
					// selection in place.
					if (takecode.equals("01")) {
						ShowToast.showLong(AccountListActivity.this, takemsg);
						startActivity(new Intent(AccountListActivity.this, CashActivity.class));
						finish();
					} else {
						ShowToast.showLong(AccountListActivity.this, takemsg);
					}
				} catch (Exception e) {

					ShowToast.showLong(AccountListActivity.this, "数据解析异常···");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {

				ShowToast.showLong(AccountListActivity.this, "网络数据获取失败···");

			}
		});

	}

	/**
	 * Wraps the call in {"head":{fkey,method,paraname},"para":para}. fkey carries the MD5 of the
	 * given key string, not the key itself, and toString(3) pretty-prints with three-space
	 * indentation before the text is posted as the "request" body field.
	 */
	private static String buildRequest(String fkey, String method, String paraname, JSONObject para) throws JSONException {
		JSONObject head = new JSONObject();
		head.put("fkey", String.valueOf(Md5Utils.getMD5Str(fkey)));
		head.put("method", method);
		head.put("paraname", paraname);
		JSONObject request = new JSONObject();
		request.put("head", head);
		request.put("para", para);
		return request.toString(3);
	}
}
