/*
 * Builds a network rule from an SSID, a free-time value, an optional password and the user's
 * devices. On creation EditNetwork posts editNetwork with the stored user id and an empty SSID_ID,
 * then parses the reply into AddNetSetModel and shows its devices through AddNetSettAdapter. The
 * encryption switch and its password dialog share the isJIAMI flag ("0" or "1") and the password
 * label, and SaveNetwork reads both. Saving first passes check, then posts saveNetwork with the
 * fields and Common.deviceslist, and opens NetsttingListActivity when the reply code is "01".
 * Flag_select only shows or hides the device panel.
 */
package com.example.easyspeed.activity.wechatwifi.netset;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.wechatwifi.AddNetSettAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.AddNetSetModel;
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

import org.json.JSONObject;

/**
 * ---------------------------------设置规则业务功能主界面---------------------------------
 */
public class AddNetSettingActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;
	private RelativeLayout netseting_relative_encryption,
			addnetset_relative_select;
	private LinearLayout addnetset_linear_selectdevice;
	private Button net_btn_save;
	private ListView addnet_listview;
	private AddNetSettAdapter addNetSettAdapter;
	/**
	 * Filled by addAll in EditNetwork's success handler and handed to the adapter.
	 */
	private List<AddNetSetModel.DevicesBean> list;
	private ImageView addnetset_img_select;

	private AlertDialog.Builder builder = null;
	boolean isChanged = false;
	private ImageView netseting_img_encryption;

	// 添加规则数据
	private EditText addnetset_et_ssid, addnetset_et_times;
	private TextView addnetset_tv_pwd;

	private TextView encryption_sure;
	View textEntryView;
	String code, msg, addcode;
	/**
	 * Starts as "" so that the save error toasts have text to show even when no message has been
	 * parsed yet.
	 */
	String addmsg = "";
	boolean Flag_select = false;

	/**
	 * Sent as JIAMI. It becomes "1" only when the dialog is confirmed with a non-blank password,
	 * and "0" when the switch is turned off.
	 */
	String isJIAMI = "0";

	int mposition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_setting_main);
		initView();
		Listener();
		// The device list is requested as soon as the views and listeners exist.
		EditNetwork();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.net_set);

		netseting_relative_encryption = (RelativeLayout) findViewById(R.id.netseting_relative_encryption);
		netseting_img_encryption = (ImageView) findViewById(R.id.netseting_img_encryption);

		net_btn_save = (Button) findViewById(R.id.net_btn_save);
		addnet_listview = (ListView) findViewById(R.id.addnet_listview);

		list = new ArrayList<AddNetSetModel.DevicesBean>();

		addnetset_img_select = (ImageView) findViewById(R.id.addnetset_img_select);
		addnetset_relative_select = (RelativeLayout) findViewById(R.id.addnetset_relative_select);
		addnetset_linear_selectdevice = (LinearLayout) findViewById(R.id.addnetset_linear_selectdevice);

		addnetset_tv_pwd = (TextView) findViewById(R.id.addnetset_tv_pwd);
		addnetset_et_ssid = (EditText) findViewById(R.id.addnetset_et_ssid);
		addnetset_et_times = (EditText) findViewById(R.id.addnetset_et_times);

	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		netseting_relative_encryption.setOnClickListener(this);
		net_btn_save.setOnClickListener(this);
		addnetset_relative_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.netseting_relative_encryption:// 加密
			// Turning the switch off clears the password label at once. Turning it on only opens
			// the dialog, and isJIAMI stays "0" until that dialog is confirmed.
			if (isJIAMI.equals("1")) {
				netseting_img_encryption.setImageResource(R.drawable.switch_off);
				addnetset_tv_pwd.setText("");
				isJIAMI = "0";
			} else {
				netseting_img_encryption.setImageResource(R.drawable.switch_on);
				CreatDialog();
			}
			break;
		case R.id.addnetset_relative_select:// 选择设备
			select();
			break;
		case R.id.net_btn_save:// 保存
			if (check()) {
				SaveNetwork();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存规则接口
	 */
	private void SaveNetwork() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "saveNetwork";
		String method = "saveNetwork";
		String fkey = paraname + date + ",easyspeed,";

		// Read from shared preferences. A missing value goes through String.valueOf and is sent as
		// the text "null".
		String USER_ID = SPSharedUtil.getString(AddNetSettingActivity.this,
				Common.useridkey);
		// Always sent as an empty string, so this request carries no existing rule id.
		String SSID_ID = "";
		String FREE_TIME = addnetset_et_times.getText().toString().trim();
		String PWD = addnetset_tv_pwd.getText().toString().trim();
		String SSID_ZH = addnetset_et_ssid.getText().toString().trim();
		

		// SSID_ZH, PWD and FREE_TIME are escaped by JSONObject.quote. isJIAMI and
		// Common.deviceslist are placed raw between quotes, so deviceslist has to be free of
		// quotes and backslashes for the body to stay valid JSON.
		String jsonparaname = "{\n   \"head\" : {\n      \"fkey\" : \""
				+ Md5Utils.getMD5Str(fkey) + "\",\n      \"method\" : \""
				+ method + "\",\n      \"paraname\" : \"" + paraname
				+ "\"\n   },\n   \"para\" : {\n      \"USER_ID\" : "
				+ JSONObject.quote(String.valueOf(USER_ID))
				+ ",\n      \"SSID_ID\" : \"" + SSID_ID
				+ "\",\n      \"SSID_ZH\" : " + JSONObject.quote(SSID_ZH)
				+ ",\n      \"JIAMI\" : \"" + isJIAMI
				+ "\",\n      \"PWD\" : " + JSONObject.quote(PWD)
				+ ",\n      \"FREE_TIME\" : " + JSONObject.quote(FREE_TIME)
				+ ",\n      \"devices\" : \"" + Common.deviceslist
				+ "\"\n   }\n}";

		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.SaveNetworkURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String addresult = responseInfo.result;// 得到返回值

						// A reply without "}" is not parsed at all; it only shows the current
						// addmsg, which is "" before any save has parsed a message.
						if (addresult.contains("}")) {
							try {
								JSONObject obj = new JSONObject(addresult);
								addcode = obj.getString("code");
								addmsg = obj.getString("msg");

								// On "01" the list screen is started, but this activity is not
								// finished and stays underneath it.
								if (addcode.equals("01")) {
									ShowToast.showLong(
											AddNetSettingActivity.this, addmsg);
									Intent intent = new Intent();
									intent.setClass(AddNetSettingActivity.this,
											NetsttingListActivity.class);
									startActivity(intent);

								} else {
									ShowToast.showLong(
											AddNetSettingActivity.this, addmsg);
								}
							} catch (Exception e) {
								// If parsing fails after msg was read, the toast shows that
								// message; if it fails earlier, the toast shows the previous or
								// empty one.
								ShowToast.showLong(AddNetSettingActivity.this,
										addmsg);
							}
						} else {
							ShowToast.showLong(AddNetSettingActivity.this,
									addmsg);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(AddNetSettingActivity.this, "网络数据获取失败···");
					}

				});
	}

	/**
	 * 编辑规则接口
	 */
	private void EditNetwork() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "editNetwork";
		String method = "editNetwork";
		String fkey = paraname + date + ",easyspeed,";

		String USER_ID = SPSharedUtil.getString(AddNetSettingActivity.this,
				Common.useridkey);
		String SSID_ID = "";

		String jsonparaname = "{\n   \"head\" : {\n      \"fkey\" : \""
				+ Md5Utils.getMD5Str(fkey) + "\",\n      \"method\" : \""
				+ method + "\",\n      \"paraname\" : \"" + paraname
				+ "\"\n   },\n   \"para\" : {\n      \"USER_ID\" : "
				+ JSONObject.quote(String.valueOf(USER_ID))
				+ ",\n      \"SSID_ID\" : \"" + SSID_ID + "\"\n   }\n}";

		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.EditNetworkURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String addnetsetresult = responseInfo.result;// 得到返回值
						// The raw reply is logged before parsing.
						Log.e("addnetsetresult", addnetsetresult);
						try {
							JSONObject obj = new JSONObject(addnetsetresult);
							code = obj.getString("code");
							msg = obj.getString("msg");

							// result is read as a string, then mapped to AddNetSetModel. The
							// devices are added before code is checked, and a null device list
							// makes addAll throw into the catch.
							String result = obj.getString("result");
							AddNetSetModel addNetSetModel = AbJsonUtil
									.fromJson(result, AddNetSetModel.class);
							list.addAll(addNetSetModel.getDevices());

							if (code.equals("01")) {
								ShowToast.showLong(AddNetSettingActivity.this,
										msg);
								//取到用户的设备列表
								addNetSettAdapter = new AddNetSettAdapter(
										AddNetSettingActivity.this, list);
								addnet_listview.setAdapter(addNetSettAdapter);
								addNetSettAdapter.notifyDataSetChanged();

							} else {
								ShowToast.showLong(AddNetSettingActivity.this,
										msg);
							}
						} catch (Exception e) {
							// msg is whatever was last parsed, and is null if this reply failed
							// before its msg was read.
							ShowToast.showLong(AddNetSettingActivity.this, msg);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(AddNetSettingActivity.this, msg);
					}

				});
	}

	/**
	 * 设置加密密码
	 */
	private void CreatDialog() {
		// 创建一个Diaog并为其创建一个View
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The layout is inflated as the dialog view, and after show() the window content is
		// replaced by the same layout. The findViewById calls below then return views from that
		// replacing content.
		dialog.setView(LayoutInflater.from(this).inflate(
				R.layout.netset_encryption, null));
		dialog.show();
		
		// 在dialog.show()之后设置内容布局
		dialog.getWindow().setContentView(R.layout.netset_encryption);
		// 获得Button的同时为其添加监听

		Button encryption_sure = (Button) dialog.findViewById(R.id.encryption_sure);
		final EditText etContent = (EditText) dialog
				.findViewById(R.id.netset_et_dialog);

		encryption_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String str = etContent.getText().toString();

				// Rejects null, empty and whitespace-only input. A password with surrounding
				// spaces is shown as typed, and SaveNetwork trims it when sending.
				if (isNullEmptyBlank(str)) {
					Toast.makeText(AddNetSettingActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					addnetset_tv_pwd.setText(str);
					isJIAMI = "1";
					netseting_img_encryption
							.setImageResource(R.drawable.switch_on);
					dialog.dismiss();
				}
			}
		});
		// The switch icon is set back to off right after the dialog opens, so it shows on only
		// after a valid password is confirmed.
		netseting_img_encryption.setImageResource(R.drawable.switch_off);
	}

	/**
	 * 判断输入框是否为空
	 * 
	 * @return 输入框不为空--false， 输入框中为空--true
	 */
	private static boolean isNullEmptyBlank(String str) {
		if (str == null || "".equals(str) || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * 选择设备
	 */
	private void select() {
		// Each tap flips the panel between VISIBLE and GONE and swaps the arrow icon to match.
		if (Flag_select) {
			addnetset_linear_selectdevice.setVisibility(View.GONE);
			addnetset_img_select.setImageResource(R.drawable.btn_right);
			Flag_select = false;
		} else {
			addnetset_linear_selectdevice.setVisibility(View.VISIBLE);
			addnetset_img_select.setImageResource(R.drawable.btn_down_night);
			Flag_select = true;
		}
	}

	/**
	 * 检查输入
	 */
	private boolean check() {
		// Only empty text is rejected, so whitespace-only entries pass. FREE_TIME gets no numeric
		// check and is sent as a string.
		boolean sm = false;
		String ssid = addnetset_et_ssid.getText().toString();
		String time = addnetset_et_times.getText().toString();
		if ("".equals(ssid)) {
			Toast.makeText(AddNetSettingActivity.this, "请输入SSID", Toast.LENGTH_SHORT).show();
		} else if ("".equals(time)) {
			Toast.makeText(AddNetSettingActivity.this, "请输入上网时间", Toast.LENGTH_SHORT).show();
		} else {
			sm = true;
		}
		return sm;
	}

}
