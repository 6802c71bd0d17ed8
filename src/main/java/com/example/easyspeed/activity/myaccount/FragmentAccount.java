/*
 * Fragment that shows the user's saved payout accounts, or an empty panel with shortcuts to add
 * one. onCreateView inflates the layout, looks up views, wires clicks and at once POSTs a
 * getUserInfo request signed like the add screens. The reply callback fills accountList from the
 * parsed model and switches between the list panel and the empty panel. Clicks open the add-Alipay
 * form, the add-bank-card form, or the chooser offering both.
 */
package com.example.easyspeed.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.myaccount.AccountAdapter;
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

import org.json.JSONObject;

public class FragmentAccount extends Fragment implements View.OnClickListener{
	/**
	 * Root view inflated in onCreateView; every lookup in initview goes through it.
	 */
	private View parent;
	////////////////// 账户/////////////////////////
	private ListView account_listview;
	private Button account_btn_addother;
	/**
	 * Created anew in initview, so each time the view is rebuilt the list starts empty before the
	 * reply is added.
	 */
	private List<AccountModel.ResultBean.ALIPAYBean> accountList;
	private AccountAdapter accountAdapter;
	private RelativeLayout relative_addalipay;
	private RelativeLayout relative_bankcard;
	private RelativeLayout relative_content;
	private LinearLayout linear_content;
	
	/**
	 * Set from the reply; code decides whether the adapter is built.
	 */
	String code;
	String msg;
	String msgresult;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_account, null);
		initview();
		Listener();
		// The request starts before the view is returned. Its callback runs later, when the views
		// it touches already exist.
		GetUserInfo();
		return parent;
	}
	private void initview() {
		account_listview=(ListView)parent.findViewById(R.id.account_listview);
		account_btn_addother=(Button)parent.findViewById(R.id.account_btn_addother);
		accountList=new ArrayList<AccountModel.ResultBean.ALIPAYBean>();
		
		linear_content=(LinearLayout)parent.findViewById(R.id.account_linear_content);
		relative_content=(RelativeLayout)parent.findViewById(R.id.account_relative_content);
		relative_addalipay=(RelativeLayout)parent.findViewById(R.id.account_relative_addalipay);
		relative_bankcard=(RelativeLayout)parent.findViewById(R.id.account_relative_bankcard);
	}
	private void Listener() {
		account_btn_addother.setOnClickListener(this);
		relative_addalipay.setOnClickListener(this);
		relative_bankcard.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.account_relative_addalipay:
			intent.setClass(getActivity(), AddAlipayActivity.class);
			startActivity(intent);
			break;
		case R.id.account_relative_bankcard:
			intent.setClass(getActivity(), AddBankCardActivity.class);
			startActivity(intent);
			break;
		case R.id.account_btn_addother:
			intent.setClass(getActivity(), AddOtherAccountActivity.class);
			startActivity(intent);
			break;
		
		}
	}
	
	private void GetUserInfo() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname="userin";
		String method="getUserInfo";
		// Same daily key as the add screens: the MD5 of userin, today's yyyyMMdd digits and
		// ,easyspeed,.
		String fkey=paraname+date+",easyspeed,";
		String USER_ID=SPSharedUtil.getString(getActivity(),Common.useridkey);
		final String jsonparaname="{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
				"      \"method\" : \""+method+"\",\n" +
				"      \"paraname\" : \""+paraname+"\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"UID\" : \""+USER_ID+"\"\n" +
				"   }\n" +
				"}";
		RequestParams params=new RequestParams();
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http =new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,Urls.GetUserInfoURL,params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The fragment may be detached while the request is out. With no activity there is
				// nothing to toast into or update, so the reply is dropped.
				if (getActivity() == null) return;
				String accountresult = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(accountresult);
					// All three keys must be present. A missing one, or a non-JSON body, shows a
					// failure toast and returns before the model is touched.
					code = obj.getString("code");
					msg = obj.getString("msg");
					msgresult = obj.getString("result");
					
				} catch (Exception e) {
					ShowToast.showLong(getActivity(), "获取失败");
					return;
				}
				try{
					Gson gson=new Gson();
					// The full body is mapped again into AccountModel, and only the ALIPAY list
					// inside its result feeds the screen.
					AccountModel accountModel = AbJsonUtil.fromJson(accountresult, AccountModel.class);
					
					
					// A null list makes addAll throw, and the catch below then shows the empty
					// panel.
					accountList.addAll(accountModel.getResult().getALIPAY());
					
					// An empty ArrayList prints as [], so this is the empty test. It runs before
					// the code check, so the choice of panel depends only on whether any account
					// came back.
					if(accountList.toString().equals("[]")){
						
						linear_content.setVisibility(View.VISIBLE);
						relative_content.setVisibility(View.GONE);
					}else{
						
						linear_content.setVisibility(View.GONE);
						relative_content.setVisibility(View.VISIBLE);
					// If accounts are present but code is not 01, the list panel is shown without
					// an adapter and a failure toast appears.
					if (code.equals("01") ) {
						ShowToast.showLong(getActivity(), "获取成功");
						Log.e("accountresult", accountList.toString());
						// A new adapter is built for each reply, over the same list object the
						// fragment holds.
						accountAdapter=new AccountAdapter(getActivity(), accountList);
						account_listview.setAdapter(accountAdapter);
							accountAdapter.notifyDataSetChanged();
							} else {
							ShowToast.showLong(getActivity(), "获取失败");
							}
					}
				}catch (Exception e){
					// Any mapping error falls back to the empty panel, so the add shortcuts stay
					// reachable.
					linear_content.setVisibility(View.VISIBLE);
					relative_content.setVisibility(View.GONE);
					ShowToast.showLong(getActivity(), "获取失败");
					
				}
			}
			@Override
			public void onFailure(HttpException e, String errorMsg) {
				// Same detach guard as in onSuccess, so the toast never gets a null context.
				if (getActivity() == null) return;
				ShowToast.showLong(getActivity(), "获取失败");
			}
			
		});
		
	}

	
}
