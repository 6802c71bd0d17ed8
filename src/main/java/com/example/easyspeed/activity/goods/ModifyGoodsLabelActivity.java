/*
 * Shows a grid of label slots backed by an in-memory list of strings that starts with one empty
 * entry; the add button appends another empty entry and refreshes the grid, while back and confirm
 * both just close the screen. On creation it also posts a signed JSON request carrying the stored
 * good id. The reply's code and msg go into fields, and a toast appears only for a non-"01" code,
 * a body without '{', a parse error or a failed request.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.goods.GoodsLabelAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 修改商品标签
 */
public class ModifyGoodsLabelActivity extends Activity implements View.OnClickListener{
	private ImageView btn_callback;
	private TextView headtitle;
	private Button goodslabel_btn_add;
	private Button goodslabel_btn_sure;
	private GoodsLabelAdapter goodsLabelAdapter;
	private GridView label_girdview;
	/**
	 * Backing data for the grid, one string per label slot; the add button grows it and then
	 * notifies the adapter.
	 */
	private ArrayList<String> list;
	/**
	 * Filled from the reply in onSuccess.
	 */
	String code;
	String msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_label_main);
		// initView must run before Listener, because Listener registers clicks on the fields that
		// initView assigns.
		initView();
		Listener();
		GetGoodData();
	}

	private void initView(){
		btn_callback= (ImageView) findViewById(R.id.btn_callback);
		headtitle=(TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.goods_label);
		goodslabel_btn_add= (Button) findViewById(R.id.goodslabel_btn_add);
		goodslabel_btn_sure= (Button) findViewById(R.id.goodslabel_btn_sure);
		label_girdview= (GridView) findViewById(R.id.label_girdview);
		list=new ArrayList<String>();
		// Starts with one blank entry so the grid shows a single empty slot before any add.
		list.add("");
		goodsLabelAdapter=new GoodsLabelAdapter(this,list);
		label_girdview.setAdapter(goodsLabelAdapter);


	}

	private void Listener(){
		btn_callback.setOnClickListener(this);
		goodslabel_btn_add.setOnClickListener(this);
		goodslabel_btn_sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int what=v.getId();
		switch (what){
			case R.id.btn_callback:
				this.finish();
				break;
			case R.id.goodslabel_btn_add:
				// Appends a blank slot, then notifyDataSetChanged makes the grid re-read its
				// adapter so the new slot appears.
				list.add("");
				goodsLabelAdapter.notifyDataSetChanged();
				break;
			case R.id.goodslabel_btn_sure:
				// Confirm closes the screen without sending anything from this class.
				this.finish();
				break;

		}
	}

	private  void GetGoodData(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname="getGooddata";
		String method="getGoodData";
		String GOOD_ID= SPSharedUtil.getString(ModifyGoodsLabelActivity.this, Common.GOOD_ID);
		// The key is paraname, then today's 8-digit yyyyMMdd date, then ",easyspeed,"; its MD5
		// goes into the request head, so the key changes every day.
		String fkey=paraname+date+",easyspeed,";
		// The request JSON is built by string concatenation: head holds the hashed key, method and
		// paraname, and para holds the GOOD_ID read from shared preferences.
		String jsonparaname="{\n   \"head\" : {\n      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n      \"method\" : \""+method+"\",\n      \"paraname\" : \""+paraname+"\"\n   },"
				+ "\n   \"para\" : {"
				+ "\n      \"GOOD_ID\" : \""+GOOD_ID+"\""
				+ "\n   }\n}";
		RequestParams params = new RequestParams();
		// The whole JSON text is sent as the single form field "request".
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Urls.GetGoodDataURL,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is treated as JSON only if it contains '{'; any other body
						// shows the network-failure toast.
						if (responseInfo.result.contains("{")){
							Log.e("modifygoods",responseInfo.result);
							String resultgoodslist=responseInfo.result;
							try {
								JSONObject obj=new JSONObject(resultgoodslist);
								// getString throws if code or msg is missing, which lands in the
								// catch and shows the parse-error toast.
								code=obj.getString("code");
								msg=obj.getString("msg");
								// "01" is the success code; any other value shows the failure
								// toast.
								if (!code.equals("01")){
									ShowToast.showLong(ModifyGoodsLabelActivity.this,"获取失败");
								}

							}catch (Exception e){
								ShowToast.showLong(ModifyGoodsLabelActivity.this,"数据解析异常···");
							}
						}else {
							ShowToast.showLong(ModifyGoodsLabelActivity.this,"网络数据获取失败···");
						}
					}

					@Override

					public void onFailure(HttpException e, String s) {
						// Called for transport or HTTP errors, before any body is parsed.
						ShowToast.showLong(ModifyGoodsLabelActivity.this,"获取商品列表失败");

					}
				});
	}
}
