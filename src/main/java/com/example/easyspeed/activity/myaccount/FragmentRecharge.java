/*
 * Drives a recharge screen. On creation it posts a signed request for the user's phone number and
 * payment options, fills three plan tabs from the first result group and two add-on services from
 * the second, and lets the user pick one plan and switch each service on with a quantity. Every
 * selection is mirrored into the shared Common.data JSON array as an entry told apart by its id
 * ("1", "6" or "7" for the plan tabs, "2" and "3" for the services), and is also copied into
 * Common.marketinservice. The displayed sums are recomputed from view text by servicemoney() and
 * then total(), so the text views double as state. Pressing pay posts Common.data to the order
 * endpoint; on success the array is reset and the payment screen opens with the returned amount
 * and trade code.
 */
package com.example.easyspeed.activity.myaccount;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.myaccount.FragmentRechargeModel;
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

/**
 * Handles most clicks itself through onClick, dispatching on view id; the service +/- images
 * instead get their own anonymous listeners once the matching service is switched on.
 */
public class FragmentRecharge extends Fragment implements View.OnClickListener {

	private RelativeLayout recharge_relative_record;
	private View parent;
	private LinearLayout linear_editon;//套餐
	private LinearLayout linear_service;//服务

	private LinearLayout membercontent;
	private LinearLayout servicecontent;

	private TextView tv_member_money;//月付融合
	private TextView tv_totalmoney;//总价
	private TextView recharge_tv_num;//手机号码

	private TextView tv_service_money;//服务总金额


	private Button recharge_btn_pay_immediately;//立即支付
	private ImageView recharge_img_editionmember;//说明图片

	private ImageView recharge_img_service;

	private ImageView recharge_img_wifireduce;//wifi减
	private ImageView recharge_img_add;  //wifi加
	private LinearLayout recharge_linear_wifi;//wifi布局
	boolean visibility_Flag = false;
	boolean visibility_Flag1 = false;
	private LinearLayout rechargeyx_linear_service;
	/**
	 * Both collapse flags start false, so the first click on each section header hides its
	 * content.
	 */
	boolean Flag_plan = false;
	boolean Flag_wechat = false;//微信平台

	private TextView recharge_tv_month;//月付
	private TextView recharge_tv_monthmoney;//月付金额
	private TextView recharge_tv_monthdv;//月付单位
	private TextView recharge_tv_monthbz;//月付备注

	private TextView recharge_tv_halfyear;//半年付
	private TextView recharge_tv_halfyearmoney;//半年付金额
	private TextView recharge_tv_halfyeardv;//半年付单位
	private TextView recharge_tv_halfyearbz;//半年付备注

	private TextView recharge_tv_year;//包月
	private TextView recharge_tv_yearmoney;//包月金额
	private TextView recharge_tv_yearmoneydv;//包月单位
	private TextView recharge_tv_yearmoneybz;//包月备注
	private TextView tv_planonce;
	private TextView tv_twohundred_month;
	private TextView tv_wechatplatform;
	//微信平台
	private TextView recharge_tv_wechatwifi;
	private TextView recharge_tv_money;
	private TextView recharge_tv_dw;
	private TextView recharge_tv_wifinum;
	private TextView recharge_tv_bz;

	private TextView recharge_tv_water;
	private TextView rechargewater_tv_money;
	private TextView rechargewater_tv_DW;
	private TextView rechargewater_tv_num;
	private TextView rechargewater_tv_bz;
	private ImageView rechargewater_img_reduce;//水加油卡减
	private ImageView rechargewater_img_add;  //加油卡加

	/**
	 * Plan options from the first element of the response's result array; indexes 0, 1 and 2 fill
	 * the month, half-year and year tabs, and clearTab reads the same indexes.
	 */
	private List<FragmentRechargeModel.ResultBean.PayBean> payBeanList;
	/**
	 * Service options from the second result element; index 0 backs the wifi row (entry id "2")
	 * and index 1 the other service row (entry id "3"). Emptied again if parsing fails, which is
	 * why the click handlers check its size first.
	 */
	private List<FragmentRechargeModel.ResultBean.PayBean> payBeanList1;

	String result;
	String takecode,takemsg,phone,code,msg,trade_code,money;
	String choiceflag = "-1";
	int mposition = -1;
	/*
	 *图标点击
	 */

	private LinearLayout recharge_linear_month;//月付
	private LinearLayout recharge_linear_halfyear;//半年
	private LinearLayout recharge_linear_year;//包月

	/**
	 * Selection flags kept as the strings "0" and "1"; servicemoney branches on them, so any other
	 * value falls through to its zero case.
	 */
	String wechawifi = "0";
	String water = "0";


	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so layout parameters from the container are not applied; the
		// view is kept in parent, which initview searches.
		parent = LayoutInflater.from(getActivity()).inflate(R.layout.frag_recharge, null);

		// Must run first: Listener and the network callbacks started by GoChongzhi write to the
		// views and lists it creates.
		initview();//初始化布局
		Listener();//点击事件
		// The request is asynchronous, so the view is returned before any option text is filled.
		GoChongzhi();//充值接口
		return parent;
	}

	/*
	 * 初始化布局
	 */
	private void initview() {


		// Created here rather than at declaration, so each new view starts with empty option lists
		// before GoChongzhi appends to them.
		payBeanList = new ArrayList<>();
		payBeanList1 = new ArrayList<>();

		recharge_relative_record = (RelativeLayout) parent.findViewById(R.id.recharge_relative_record);//记录详情按钮
		linear_editon = (LinearLayout) parent.findViewById(R.id.recharge_linear_editon);//版本点击事件
		linear_service = (LinearLayout) parent.findViewById(R.id.recharge_linear_service);//微信平台

		membercontent = (LinearLayout) parent.findViewById(R.id.recharge_linear_membercontent);
		servicecontent = (LinearLayout) parent.findViewById(R.id.recharge_linear_servicecontent);

		tv_member_money = (TextView) parent.findViewById(R.id.recharge_tv_member_money);//月付融合金额
		tv_service_money = (TextView) parent.findViewById(R.id.recharge_tv_service_money);//服务金额
		tv_totalmoney = (TextView) parent.findViewById(R.id.recharge_tv_totalmoney);//总金额
		recharge_tv_num = (TextView) parent.findViewById(R.id.recharge_tv_num);



		recharge_btn_pay_immediately = (Button) parent.findViewById(R.id.recharge_btn_pay_immediately);



		recharge_img_editionmember = (ImageView) parent.findViewById(R.id.recharge_img_editionmember);//套餐图
		recharge_img_service = (ImageView) parent.findViewById(R.id.recharge_img_service);//服务图

		recharge_linear_wifi = (LinearLayout) parent.findViewById(R.id.recharge_linear_wifi);//WiFi路由器
		rechargeyx_linear_service = (LinearLayout) parent.findViewById(R.id.rechargeyx_linear_service);//服务易系登

		recharge_img_wifireduce = (ImageView) parent.findViewById(R.id.recharge_img_wifireduce);//wifi减

		recharge_img_wifireduce.setTag("-");
		recharge_img_add = (ImageView) parent.findViewById(R.id.recharge_img_add);//wifi加

		recharge_img_add.setTag("+");
		rechargewater_img_reduce = (ImageView) parent.findViewById(R.id.rechargewater_img_reduce);//水加油卡减
		rechargewater_img_reduce.setTag("-");

		rechargewater_img_add = (ImageView) parent.findViewById(R.id.rechargewater_img_add); //水加油卡加
		rechargewater_img_add.setTag("+");


		//微信平台文本
		recharge_tv_wechatwifi = (TextView) parent.findViewById(R.id.recharge_tv_wechatwifi);//列表名称
		recharge_tv_money = (TextView) parent.findViewById(R.id.recharge_tv_money);//列表金额
		recharge_tv_dw = (TextView) parent.findViewById(R.id.recharge_tv_dw);//列表单位
		recharge_tv_wifinum = (TextView) parent.findViewById(R.id.recharge_tv_wifinum);//wifi数值
		recharge_tv_bz = (TextView) parent.findViewById(R.id.recharge_tv_bz);//列表备注

		recharge_tv_water = (TextView) parent.findViewById(R.id.recharge_tv_water);//服务水文本
		rechargewater_tv_money = (TextView) parent.findViewById(R.id.rechargewater_tv_money);//水列表金额
		rechargewater_tv_DW = (TextView) parent.findViewById(R.id.rechargewater_tv_DW);//水列表单位
		rechargewater_tv_num = (TextView) parent.findViewById(R.id.rechargewater_tv_num);//水列表数值
		rechargewater_tv_bz = (TextView) parent.findViewById(R.id.rechargewater_tv_bz);//水列表备注


		//月付文本
		recharge_tv_month = (TextView) parent.findViewById(R.id.recharge_tv_month);//月付名称
		recharge_tv_monthmoney = (TextView) parent.findViewById(R.id.recharge_tv_monthmoney);//月付金额
		recharge_tv_monthdv = (TextView) parent.findViewById(R.id.recharge_tv_monthdv);//月付单位
		recharge_tv_monthbz = (TextView) parent.findViewById(R.id.recharge_tv_monthbz);//月付备注
		//半年文本
		recharge_tv_halfyear = (TextView) parent.findViewById(R.id.recharge_tv_halfyear);//半年名称
		recharge_tv_halfyearmoney = (TextView) parent.findViewById(R.id.recharge_tv_halfyearmoney);//半年金额
		recharge_tv_halfyeardv = (TextView) parent.findViewById(R.id.recharge_tv_halfyeardv);//半年单位
		recharge_tv_halfyearbz = (TextView) parent.findViewById(R.id.recharge_tv_halfyearbz);//半年备注
		//包月文本
		recharge_tv_year = (TextView) parent.findViewById(R.id.recharge_tv_year);//包月名称
		recharge_tv_yearmoney = (TextView) parent.findViewById(R.id.recharge_tv_yearmoney);//包月金额
		recharge_tv_yearmoneydv = (TextView) parent.findViewById(R.id.recharge_tv_yearmoneydv);//包月单位
		recharge_tv_yearmoneybz = (TextView) parent.findViewById(R.id.recharge_tv_yearmoneybz);//包月备注

		recharge_linear_month = (LinearLayout)parent.findViewById(R.id.recharge_linear_month);
		recharge_linear_halfyear = (LinearLayout)parent.findViewById(R.id.recharge_linear_halfyear);
		recharge_linear_year = (LinearLayout)parent.findViewById(R.id.recharge_linear_year);



	}

	/**
	 * Routes clicks on the record link, both section headers, the three plan tabs, both service
	 * rows and the pay button to onClick; the +/- images are wired later, only when a service is
	 * switched on.
	 */
	private void Listener() {
		recharge_relative_record.setOnClickListener(this);
		linear_editon.setOnClickListener(this);
		linear_service.setOnClickListener(this);
		recharge_btn_pay_immediately.setOnClickListener(this);
		recharge_linear_wifi.setOnClickListener(this);
		rechargeyx_linear_service.setOnClickListener(this);
		recharge_linear_month.setOnClickListener(this);
		recharge_linear_halfyear.setOnClickListener(this);
		recharge_linear_year.setOnClickListener(this);
	}

	/**
	 * JSONArray.remove(int), used below to drop entries from Common.data, exists only from API
	 * level 19.
	 */
	@TargetApi(19)
	@Override
	public void onClick(View v) {
		// A fresh Intent is built on every click but only used by the record case.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.recharge_relative_record://详情记录
				intent.setClass(getActivity(), RechargeRecordDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.recharge_linear_editon: //套餐
				plan();
				break;
			case R.id.recharge_linear_month:
				clearTab(0);
				break;
			case R.id.recharge_linear_halfyear:
				clearTab(1);
				break;
			case R.id.recharge_linear_year:
				clearTab(2);
				break;
			case R.id.recharge_linear_service://服务
				wechat();
				break;

			case R.id.recharge_linear_wifi://WiFi路由器
				// Switching the wifi service off: resets the row background, clears the flag,
				// drops the first entry with id "2" from Common.data and puts the quantity back to
				// 1 before the sums are recomputed.
				if(wechawifi.equals("1")){
					recharge_linear_wifi.setBackgroundResource(R.drawable.account_box_nighjt);
					wechawifi = "0";//判断是否开关
					JSONArray data = Common.data;
					for(int i = 0;i<data.length();i++){
						try {
							final JSONObject d = data.getJSONObject(i);
							if(d.getString("id").equals("2")){
								// Breaking right after remove keeps the loop from skipping the
								// element that shifts into index i.
								data.remove(i);
								recharge_tv_wifinum.setText("1");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// The flag is cleared before servicemoney runs, so it takes a branch without
					// the wifi amount.
					servicemoney();
					total();


				}else{
					// No service options are loaded (request pending or parsing failed), so the
					// toggle does nothing and the flag stays "0".
					if (payBeanList1.isEmpty()) break;
					recharge_linear_wifi.setBackgroundResource(R.drawable.account_box_press);

					String NUM = recharge_tv_wifinum.getText().toString();
					String PID = payBeanList1.get(0).getCID();
					String PAY_ID = payBeanList1.get(0).getPAY_ID();
					String MONEY = payBeanList1.get(0).getMONEY();
					// Example: unit MONEY "15" and quantity "2" give 2 * 15.0 = 30.0, stored as
					// "30.0" in marketinservice; the new Common.data entry keeps the unit price
					// "15" instead, until a +/- click rewrites its MONEY with the product.
					double m = Double.parseDouble(MONEY);
					int n = Integer.parseInt(NUM);
					final String totalmoney1 = String.valueOf(n*m);
					try {
						Common.marketinservice.put("PID",PID);
						Common.marketinservice.put("NUM",NUM);
						Common.marketinservice.put("PAY_ID",PAY_ID);
						Common.marketinservice.put("MONEY",totalmoney1);
						// Entries in Common.data are told apart by their id string; "2" marks the
						// wifi service and is what the removal and +/- loops search for.
						JSONObject d = new JSONObject();
						d.put("id","2");
						d.put("PID",PID);
						d.put("NUM",NUM);
						d.put("PAY_ID",PAY_ID);
						d.put("MONEY",MONEY);
						JSONArray data = Common.data;
						data.put(d);
						Common.data = data;

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Attached only once the service is first switched on; each later switch-on
					// replaces the listener. The handler checks the flag again, so clicks while
					// the service is off change nothing.
					recharge_img_wifireduce.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(wechawifi.equals("1")) {
								int num = Integer.parseInt(recharge_tv_wifinum.getText().toString());
								// The quantity never drops below 1; at 1 the click is ignored.
								if (num > 1) {
									num--;
									recharge_tv_wifinum.setText(num + "");

									JSONArray data = Common.data;
									// Updates the first "2" entry in place with the new quantity
									// and quantity times unit price, e.g. 3 * 15.0 gives "45.0".
									for(int i = 0;i<data.length(); i++){
										try {
											JSONObject d = data.getJSONObject(i);
											if(d.getString("id").equals("2")){
												String NUM = recharge_tv_wifinum.getText().toString();
												String MONEY = payBeanList1.get(0).getMONEY();
												double m = Double.parseDouble(MONEY);
												int n = Integer.parseInt(NUM);
												String totalmoney1 = String.valueOf(n*m);

												d.put("NUM",NUM);
												d.put("MONEY",totalmoney1);
												break;
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									servicemoney();
									total();
								}
							}
						}
					});

					recharge_img_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(wechawifi.equals("1")) {
								// No upper bound is applied; each click adds one and rewrites the
								// matching entry the same way as the decrement.
								int num = Integer.parseInt(recharge_tv_wifinum.getText().toString());
								num = num + 1;
								recharge_tv_wifinum.setText(num + "");

								JSONArray data = Common.data;
								for (int i = 0; i < data.length(); i++) {
									try {
										JSONObject d = data.getJSONObject(i);
										if (d.getString("id").equals("2")) {
											String NUM = recharge_tv_wifinum.getText().toString();
											String MONEY = payBeanList1.get(0).getMONEY();
											double m = Double.parseDouble(MONEY);
											int n = Integer.parseInt(NUM);
											String totalmoney1 = String.valueOf(n * m);

											d.put("NUM", NUM);
											d.put("MONEY", totalmoney1);
											break;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								servicemoney();
								total();
							}

						}
					});


				// Set after the listeners so servicemoney below includes the wifi amount from the
				// row's money and quantity text.
				wechawifi =  "1";//判断是否开关
				servicemoney();
				total();

				}
			break;


			case R.id.rechargeyx_linear_service://服务易系登
				// Same on/off pattern as the wifi row, but for the second service option and
				// entries with id "3".
				if(water.equals("1")){
					rechargeyx_linear_service.setBackgroundResource(R.drawable.account_box_nighjt);
					JSONArray data = Common.data;
					for(int i = 0;i<data.length();i++){
						try {
							final JSONObject d = data.getJSONObject(i);
							if(d.getString("id").equals("3")){
								data.remove(i);
								rechargewater_tv_num.setText("1");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					water = "0";
					servicemoney();
					total();

				}else{
					// Needs the second service option; with fewer than two loaded the row cannot
					// be switched on.
					if (payBeanList1.size() < 2) break;
					rechargeyx_linear_service.setBackgroundResource(R.drawable.account_box_press);
					// Set before the handlers and the entry are created, unlike the wifi branch;
					// servicemoney at the end sees it either way.
					water = "1";
					rechargewater_img_reduce.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(water.equals("1")) {
								int num = Integer.parseInt(rechargewater_tv_num.getText().toString());
								if (num > 1) {
									num--;
									rechargewater_tv_num.setText(num + "");

									JSONArray data = Common.data;
									for(int i = 0;i<data.length(); i++){
										try {
											final JSONObject d = data.getJSONObject(i);
											if(d.getString("id").equals("3")){
												String NUM = rechargewater_tv_num.getText().toString();
												String MONEY = payBeanList1.get(1).getMONEY();
												double m = Double.parseDouble(MONEY);
												int n = Integer.parseInt(NUM);
												String totalmoney1 = String.valueOf(n*m);

												d.put("NUM",NUM);
												d.put("MONEY",totalmoney1);
												break;
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									servicemoney();
									total();

								}
							}
						}
					});

					rechargewater_img_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(water.equals("1")) {
								int num = Integer.parseInt(rechargewater_tv_num.getText().toString());
								num = num + 1;
								rechargewater_tv_num.setText(num + "");
								JSONArray data = Common.data;
								for(int i = 0;i<data.length(); i++){
									try {
										final JSONObject d = data.getJSONObject(i);
										if(d.getString("id").equals("3")){
											String NUM = rechargewater_tv_num.getText().toString();
											String MONEY = payBeanList1.get(1).getMONEY();
											double m = Double.parseDouble(MONEY);
											int n = Integer.parseInt(NUM);
											String totalmoney1 = String.valueOf(n*m);

											d.put("NUM",NUM);
											d.put("MONEY",totalmoney1);
											break;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								servicemoney();
								total();
							}
						}
					});

				// Quantity is read from the row's text; switching the service off resets that text
				// to "1".
				String NUM = rechargewater_tv_num.getText().toString();
					String PID = payBeanList1.get(1).getCID();
					String PAY_ID = payBeanList1.get(1).getPAY_ID();
					String MONEY = payBeanList1.get(1).getMONEY();
					double m = Double.parseDouble(MONEY);
					int n = Integer.parseInt(NUM);
					String totalmoney = String.valueOf(n * m);

					try {
						Common.marketinservice.put("PID",PID);
						Common.marketinservice.put("NUM",NUM);
						Common.marketinservice.put("PAY_ID",PAY_ID);
						Common.marketinservice.put("MONEY",totalmoney);
						// Appended with id "3"; like the wifi entry it stores the unit price, not
						// the product held in marketinservice.
						JSONObject d = new JSONObject();
						d.put("id","3");
						d.put("PID",PID);
						d.put("NUM",NUM);
						d.put("PAY_ID",PAY_ID);
						d.put("MONEY",MONEY);
						JSONArray data = Common.data;
						data.put(d);
						Common.data = data;

					} catch (JSONException e) {
						e.printStackTrace();
					}

					servicemoney();
					total();


				}
				break;


			// Submits whatever entries Common.data holds at this moment; no check is made here
			// that a plan was chosen.
			case R.id.recharge_btn_pay_immediately://立即充值
				GenerateChongzhiOrder();
			break;
		}
	}


	/*
		充值
	 */
	private void GoChongzhi() {
		// Signs the request with Md5Utils.getMD5Str of the method name, today's yyyyMMdd date and
		// a fixed suffix, so the key value changes each day by the device clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "goChongzhi";
		String method = "goChongzhi";
		String fkey = paraname + date + ",easyspeed,";
		final String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
		final String androidvalue = "0";
		// The JSON body is built by string concatenation with USER_ID as read from shared
		// preferences; the whole text is sent as the single form field "request".
		String jsonparaname = "{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
				"      \"method\" : \"" + method + "\",\n" +
				"      \"paraname\" : \"" + paraname + "\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"USER_ID\" : \"" + USER_ID + "\",\n" +
				"      \"android\" : \"" + androidvalue + "\"\n" +
				"   }\n" +
				"}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.GoChongzhiURL, params,

				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The fragment may have been detached while the request ran; without an
						// activity there is no context for toasts, so the response is dropped.
						if (getActivity() == null) return;
						String result = responseInfo.result;
						// Cleared first so the catch block can tell whether msg was read from this
						// response.
						takemsg = null;


						try {
							JSONObject obj = new JSONObject(result);
							takecode = obj.getString("code");  //返回码
							takemsg = obj.getString("msg");
							phone = obj.getString("PHONE");//电话号码
							// Reads NAME from every result entry; the value is not kept, but an
							// entry without NAME throws here and lands in the catch block.
							JSONArray message = obj.getJSONArray("result");
							for (int i = 0; i < message.length(); i++) {
								JSONObject object = message.getJSONObject(i);
								String NAME = object.getString("NAME");
							}
							// The same text is mapped into the model twice; result[0].pay fills
							// the plan list and result[1].pay the service list, appended to
							// whatever the lists already hold.
							FragmentRechargeModel accountModel = AbJsonUtil.fromJson(result, FragmentRechargeModel.class);
							payBeanList.addAll(accountModel.getResult().get(0).getPay());

							FragmentRechargeModel accountModel1 = AbJsonUtil.fromJson(result, FragmentRechargeModel.class);
							payBeanList1.addAll(accountModel1.getResult().get(1).getPay());


							// Only code "01" fills the option views; this needs at least three
							// plan options and two service options, otherwise the index error is
							// caught below and both lists are emptied.
							if (takecode.equals("01")) {
								recharge_tv_num.setText(phone);//手机号码
								ShowToast.showLong(getActivity(), takemsg);
								recharge_tv_month.setText(payBeanList.get(0).getPAY_NAME());//名称
								recharge_tv_monthdv.setText(payBeanList.get(0).getDW());//单位
								recharge_tv_monthbz.setText(payBeanList.get(0).getBZ());//备注
								recharge_tv_monthmoney.setText(payBeanList.get(0).getMONEY());//金额

								recharge_tv_halfyear.setText(payBeanList.get(1).getPAY_NAME());//名称
								recharge_tv_halfyeardv.setText(payBeanList.get(1).getDW());//单位
								recharge_tv_halfyearbz.setText(payBeanList.get(1).getBZ());//备注
								recharge_tv_halfyearmoney.setText(payBeanList.get(1).getMONEY());//金额

								recharge_tv_year.setText(payBeanList.get(2).getPAY_NAME());//名称
								recharge_tv_yearmoneydv.setText(payBeanList.get(2).getDW());//单位
								recharge_tv_yearmoneybz.setText(payBeanList.get(2).getBZ());//备注
								recharge_tv_yearmoney.setText(payBeanList.get(2).getMONEY());//金额

								//微信平台
								recharge_tv_wechatwifi.setText(payBeanList1.get(0).getPAY_NAME());//名称
								recharge_tv_dw.setText(payBeanList1.get(0).getDW());//单位
								recharge_tv_bz.setText(payBeanList1.get(0).getBZ());//备注
								recharge_tv_money.setText(payBeanList1.get(0).getMONEY());//金额

								//易系登
								recharge_tv_water.setText(payBeanList1.get(1).getPAY_NAME());//名称
								rechargewater_tv_money.setText(payBeanList1.get(1).getMONEY());//金额
								rechargewater_tv_DW.setText(payBeanList1.get(1).getDW());//单位
								rechargewater_tv_bz.setText(payBeanList1.get(1).getBZ());//备注
							} else {
								ShowToast.showLong(getActivity(), takemsg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Emptying the lists makes the wifi, second-service and plan-tab
							// handlers return early, since they all check list sizes first.
							payBeanList.clear();
							payBeanList1.clear();
							// Shows the server msg when one was read and the code was not "01";
							// otherwise, including a failure after a "01" code, the generic
							// parse-error text.
							ShowToast.showLong(getActivity(), takemsg != null && !"01".equals(takecode) ? takemsg : "数据解析异常···");
						}

					}


					@Override
					public void onFailure(HttpException e, String s) {
						// A transport failure shows a fixed failure toast; the option lists stay
						// empty, so the selection handlers do nothing.
						if (getActivity() == null) return;
						ShowToast.showLong(getActivity(), "获取失败");
					}
				});


	}

	/*
	套餐
	 */

	private void plan() {
		// Flag_plan true means the plan section is collapsed; each click flips it, so the first
		// click hides the section and shows the right-pointing icon.
		if (Flag_plan) {
			recharge_img_editionmember.setImageResource(R.drawable.recharge_down);
			membercontent.setVisibility(View.VISIBLE);
			Flag_plan = false;
		} else {
			recharge_img_editionmember.setImageResource(R.drawable.recharge_right);
			membercontent.setVisibility(View.GONE);
			Flag_plan = true;
		}
	}

	/**
	 * Same collapse toggle as plan(), applied to the service section and its arrow icon.
	 */
	private void wechat() {
		if (Flag_wechat) {
			recharge_img_service.setImageResource(R.drawable.recharge_down);
			servicecontent.setVisibility(View.VISIBLE);
			Flag_wechat = false;
		} else {
			recharge_img_service.setImageResource(R.drawable.recharge_right);
			servicecontent.setVisibility(View.GONE);
			Flag_wechat = true;
		}
	}

	//服务总金额
	public void servicemoney(){

		// The service subtotal is rebuilt from display text rather than from Common.data: each
		// active service adds money times quantity. Example: wifi "15" x "3" and the other service
		// "20" x "2" give 45.0 + 40.0 = "85.0".
		if(wechawifi.equals("1") && water.equals("1")){
			String wifimoney = recharge_tv_money.getText().toString();
			String wifinum = recharge_tv_wifinum.getText().toString();
			String watermoney = rechargewater_tv_money.getText().toString();
			String waternum = rechargewater_tv_num.getText().toString();

			Double wifiallmoney = Double.valueOf(wifimoney) * Double.valueOf(wifinum);
			Double waterallmoney = Double.valueOf(watermoney) * Double.valueOf(waternum);
			String sum = String.valueOf(wifiallmoney+waterallmoney);
			tv_service_money.setText(sum);
		}else if(wechawifi.equals("1") && water.equals("0")){
			String wifimoney = recharge_tv_money.getText().toString();
			String wifinum = recharge_tv_wifinum.getText().toString();

			Double wifiallmoney = Double.valueOf(wifimoney) * Double.valueOf(wifinum);
			String sum = String.valueOf(wifiallmoney);
			tv_service_money.setText(sum);
		}else if(wechawifi.equals("0") && water.equals("1")){
			String watermoney = rechargewater_tv_money.getText().toString();
			String waternum = rechargewater_tv_num.getText().toString();
			Double waterallmoney = Double.valueOf(watermoney) * Double.valueOf(waternum);
			String sum = String.valueOf(waterallmoney);
			tv_service_money.setText(sum);
		}else{
			// Both flags "0", or any other value, leave a subtotal of "0", which total() parses as
			// 0.0.
			tv_service_money.setText("0");
		}
	}

	//总金额
	public void total(){
		// Both text views must hold numbers Double.parseDouble accepts. Example: plan "99.0" plus
		// services "85.0" shows "184.0"; String.valueOf always adds a decimal part, so "0" plus
		// "0" shows "0.0".
		final double menbermoney = Double.parseDouble(tv_member_money.getText().toString());
		final double servicemoney = Double.parseDouble(tv_service_money.getText().toString());
		final Double alltotal = menbermoney + servicemoney;
		final String total = String.valueOf(alltotal);
		tv_totalmoney.setText(total);
	}
/*
充值订单生成
 */
	private void GenerateChongzhiOrder() {
		// Signed the same way as GoChongzhi, with this method's name in the key.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "generateChongzhiOrder";
		String method = "generateChongzhiOrder";
		String fkey = paraname + date + ",easyspeed,";
		String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
		// Common.data is inserted through its toString inside single quotes, so the selection
		// entries travel as one quoted value rather than a nested array.
		String jsonparaname = "{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
				"      \"method\" : \"" + method + "\",\n" +
				"      \"paraname\" : \"" + paraname + "\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"USER_ID\" : \"" + USER_ID + "\",\n" +
				"      \"data\" : '"+Common.data+"'\n" +
				"   }\n" +
				"}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.GenerateChongzhiOrderURL, params,

				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;
						// A body without a brace is not parsed; the toast then shows the msg field
						// as left by any earlier response.
						if (responseInfo.result.contains("{")) {
							try {
								String smsrecharge = responseInfo.result;
								JSONObject obj = new JSONObject(smsrecharge);
								code = obj.getString("code");
								msg = obj.getString("msg");
								JSONObject message = obj.getJSONObject("result");
								money = message.getString("totalMoney");
								trade_code = message.getString("trade_code");
								// Only code "01" with a result object moves on to payment; any
								// other code shows msg and keeps the selection.
								if (code.equals("01")) {
									ShowToast.showLong(getActivity(), msg);
									Intent intent = new Intent();
									intent.setClass(getActivity(), AccountRechargeActivity.class);
									intent.putExtra("totalMoney", money);
									intent.putExtra("trade_code", trade_code);
									// Common.data is replaced by an empty array so the next
									// selection starts empty; Common.marketinservice is left as it
									// is.
									Common.data = new JSONArray();

									startActivity(intent);
									// Finishing the host activity closes this screen once the
									// payment screen starts.
									getActivity().finish();
								} else {
									ShowToast.showLong(getActivity(), msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ShowToast.showLong(getActivity(), msg); // a refusal carries no result object
							}
						} else {
							ShowToast.showLong(getActivity(), msg);
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (getActivity() == null) return;
						ShowToast.showLong(getActivity(), "网络数据获取失败···");
					}
				});
	}
	/*
	选择套餐时 设置 高亮
	 */

	@TargetApi(19)
	private void clearTab(int index) {
		// Ignores a tab clicked before the plan list has that many options, e.g. index 2 with only
		// two loaded returns with no change.
		if (payBeanList.size() <= index) return;
		// All three tabs are reset first and the chosen one is highlighted below, so at most one
		// tab shows as pressed.
		recharge_linear_month.setBackgroundResource(R.drawable.account_box_nighjt);
		recharge_linear_halfyear.setBackgroundResource(R.drawable.account_box_nighjt);
		recharge_linear_year.setBackgroundResource(R.drawable.account_box_nighjt);
		JSONArray data1 = Common.data;
		// Removes only the first entry with id "7", "6" or "1" (the three plan tabs), then stops;
		// breaking right after remove keeps indexes valid.
		for(int i = 0;i<data1.length();i++){
			try {
				JSONObject d = data1.getJSONObject(i);
				if(d.getString("id").equals("7")){
					data1.remove(i);
					break;
				}else if (d.getString("id").equals("6")){
					data1.remove(i);
					break;
				}else if (d.getString("id").equals("1")){
					data1.remove(i);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Each branch records the chosen plan with quantity 1, so the plan amount equals its unit
		// price, e.g. MONEY "99" puts "99.0" in the plan text view before total() refreshes the
		// sum.
		if(index == 0){
			recharge_linear_month.setBackgroundResource(R.drawable.account_box_press);

			String NUM = "1";
			String PID = payBeanList.get(0).getCID();
			String PAY_ID = payBeanList.get(0).getPAY_ID();
			String MONEY = payBeanList.get(0).getMONEY();
			double m = Double.parseDouble(MONEY);
			int n = Integer.parseInt(NUM);
			String totalmoney1 = String.valueOf(n*m);
			tv_member_money.setText(totalmoney1);
			// total() runs before the entry is appended; the sum depends only on the text views,
			// so this order does not change it.
			total();
			try {
				Common.marketinservice.put("PID",PID);
				Common.marketinservice.put("NUM",NUM);
				Common.marketinservice.put("PAY_ID",PAY_ID);
				Common.marketinservice.put("MONEY",totalmoney1);
				JSONObject d = new JSONObject();
				d.put("id","1");
				d.put("PID",PID);
				d.put("NUM",NUM);
				d.put("PAY_ID",PAY_ID);
				d.put("MONEY",MONEY);
				JSONArray data = Common.data;
				data.put(d);
				Common.data = data;

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// After appending "1", drops the first leftover entry with id "7" or "6"; with the
			// loop above this clears up to two other plan entries.
			JSONArray data = Common.data;
			for(int i = 0;i<data.length();i++){
				try {
					final JSONObject d = data.getJSONObject(i);
					if(d.getString("id").equals("7")){
						data.remove(i);
						break;
					}else if (d.getString("id").equals("6")){
						data.remove(i);
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}else if(index == 1){
			// Half-year tab: same steps as index 0 with plan option 1 and entry id "6".
			recharge_linear_halfyear.setBackgroundResource(R.drawable.account_box_press);

			String NUM = "1";
			String PID = payBeanList.get(1).getCID();
			String PAY_ID = payBeanList.get(1).getPAY_ID();
			String MONEY = payBeanList.get(1).getMONEY();
			double m = Double.parseDouble(MONEY);
			int n = Integer.parseInt(NUM);
			String totalmoney1 = String.valueOf(n*m);
			tv_member_money.setText(totalmoney1);
			total();
			try {
				Common.marketinservice.put("PID",PID);
				Common.marketinservice.put("NUM",NUM);
				Common.marketinservice.put("PAY_ID",PAY_ID);
				Common.marketinservice.put("MONEY",totalmoney1);
				JSONObject d = new JSONObject();
				d.put("id","6");
				d.put("PID",PID);
				d.put("NUM",NUM);
				d.put("PAY_ID",PAY_ID);
				d.put("MONEY",MONEY);
				JSONArray data = Common.data;
				data.put(d);
				Common.data = data;

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Keeps the new "6" entry and drops the first "1" or "7" entry still present.
			JSONArray data = Common.data;
			for(int i = 0;i<data.length();i++){
				try {
					JSONObject d = data.getJSONObject(i);
					if(d.getString("id").equals("1")){
						data.remove(i);
						break;
					}else if (d.getString("id").equals("7")){
						data.remove(i);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}else if(index == 2){
			// Year tab: same steps with plan option 2 and entry id "7".
			recharge_linear_year.setBackgroundResource(R.drawable.account_box_press);

			String NUM = "1";
			String PID = payBeanList.get(2).getCID();
			String PAY_ID = payBeanList.get(2).getPAY_ID();
			String MONEY = payBeanList.get(2).getMONEY();
			double m = Double.parseDouble(MONEY);
			int n = Integer.parseInt(NUM);
			String totalmoney1 = String.valueOf(n*m);
			tv_member_money.setText(totalmoney1);
			total();
			try {
				Common.marketinservice.put("PID",PID);
				Common.marketinservice.put("NUM",NUM);
				Common.marketinservice.put("PAY_ID",PAY_ID);
				Common.marketinservice.put("MONEY",totalmoney1);
				JSONObject d = new JSONObject();
				d.put("id","7");
				d.put("PID",PID);
				d.put("NUM",NUM);
				d.put("PAY_ID",PAY_ID);
				d.put("MONEY",MONEY);
				JSONArray data = Common.data;
				data.put(d);
				Common.data = data;

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Keeps the new "7" entry and drops the first "1" or "6" entry still present.
			JSONArray data = Common.data;
			for(int i = 0;i<data.length();i++){
				try {
					final JSONObject d = data.getJSONObject(i);
					if(d.getString("id").equals("1")){
						data.remove(i);
						break;
					}else if (d.getString("id").equals("6")){
						data.remove(i);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


}
