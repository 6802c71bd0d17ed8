/*
 * Fetches the signed-in user's orders with OSTATUS "3" and lists them in a pull-to-refresh
 * XListView, where tapping a row opens ShipDetailActivity with that order's TRADE_ID. The first
 * page is requested once, from onActivityCreated. Refresh reloads page 0 after 2 seconds, and
 * load-more requests the next page. Every successful reply appends its orders to shiplist and
 * rebinds a new adapter over all of them. The fragment has no onResume override, so the list keeps
 * its rows when the fragment is paused and resumed.
 */
package com.example.easyspeed.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.myorder.AlreadyShipAdapter;
import com.example.easyspeed.model.myorder.AlreadyShipModel;
import com.example.easyspeed.view.XListView;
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
 * @ Information 类的信息: 已发货的订单
 */
public class FragmentAlreadyShip extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Copied from each reply: COUNT fills ship_tv_count and code gates the rebind; maxCount and
	 * msg are only kept.
	 */
	String COUNT;
	String maxCount;
	String code;
	String msg;
	/**
	 * Page index sent with the next request; set to 0 in initview and refresh, raised by
	 * load-more.
	 */
	int page;
	private AlreadyShipAdapter alreadyShipAdapter;
	private XListView listview;
	private Handler mHandler;
	private TextView ship_tv_count;
	/**
	 * All orders loaded so far in display order; onItemClick reads the TRADE_ID from it by
	 * position.
	 */
	private List<AlreadyShipModel.ResultBean> shiplist;
	/**
	 * Stays empty here; it is handed to every adapter that is built.
	 */
	private List<AlreadyShipModel.ResultBean.NameBean> namelist;
	private View view;

	@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
        // initview has just set page to 0, so this first request loads page 0; it must follow
        // initview because the callback writes to shiplist and the views.
        GetShipOrder( page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_alreadyship, null);
        return view;
    }
    private void initview() {
        listview = (XListView) view.findViewById(R.id.alreadyship_listview);
        // Shows the footer that lets a pull-up call onLoadMore.
        listview.setPullLoadEnable(true);
        shiplist = new ArrayList<>();
        page = 0;
        namelist = new ArrayList<>();
        ship_tv_count= (TextView) view.findViewById(R.id.ship_tv_count);
        listview.setOnItemClickListener(this);
        listview.setXListViewListener(this);
        mHandler = new Handler();
    }

	/**
	 * Identical to the paid-order request except for the OSTATUS value; sends one POST per call
	 * and handles the reply on the callback.
	 */
	private void GetShipOrder( int page) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname="allorder";
		String method="getAllOrder";
		// The key hashed into head.fkey is "allorder", the current yyyyMMdd date, and
		// ",easyspeed,", so requests made on different days carry different keys.
		String fkey =paraname+ date + "," + "easyspeed" + ","	;
		String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
		// The only value that differs from the paid-order fragment's request.
		String OSTATUS ="3";
		final String jsonparaname = "{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
				"      \"method\" : \"" + method + "\",\n" +
				"      \"paraname\" : \""+ paraname+"\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"UID\" : \"" + USER_ID + "\",\n" +
				"      \"page\" : \""+page+"\",\n" +
				"      \"OSTATUS\" : \""+OSTATUS+ "\"\n" +
				"   }\n" +
				"}" ;
		RequestParams params = new RequestParams();//创建Request对象
		params.addBodyParameter("request", jsonparaname);     //往Request对象添加请求体参数
		HttpUtils http = new HttpUtils();//创建HttpUtils对象
		http.send(HttpRequest.HttpMethod.POST,
				Urls.GetAllOrderURL,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {    //请求开始调用
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {//进度请求
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {//成功请求
						// A reply lacking '{' skips parsing and only shows the network-data toast.
						if (responseInfo.result.contains("{")) {
							try {
								Log.e("allorder", responseInfo.result);
								String resultallorderlist = responseInfo.result;//获得json数据
								JSONObject obj = new JSONObject(resultallorderlist);
								// Any of these four keys missing throws and reaches the outer
								// catch, leaving shiplist unchanged.
								COUNT = obj.getString("COUNT");
								maxCount = obj.getString("maxCount");
								code = obj.getString("code");
								msg = obj.getString("msg");
								try {
									JSONArray message = obj.getJSONArray("result");
									AlreadyShipModel shipModel = new AlreadyShipModel();
									AlreadyShipModel.ResultBean resultBean = new AlreadyShipModel.ResultBean();
									// An element without STATUS or TRADE_ID aborts the loop into
									// the inner catch; earlier elements of the page remain in
									// shiplist.
									for (int i = 0; i < message.length(); i++) {
										JSONObject orderObj = message.getJSONObject(i);
										List<AlreadyShipModel.ResultBean.NameBean> names = new ArrayList<>();
										resultBean.setSTATUS(orderObj.getString("STATUS"));
										resultBean.setTRADE_ID(orderObj.getString("TRADE_ID"));
										try {
											// Errors reading names are ignored, so the order is
											// added with the names gathered before the failure.
											JSONArray name = orderObj.getJSONArray("name");
											for(int k=0;k<name.length();k++){
												JSONObject nameObj=name.getJSONObject(k);
												names.add(new AlreadyShipModel.ResultBean.NameBean(nameObj.getString("NAME")));
											}
										}catch (Exception e){
										}
										shiplist.add(new AlreadyShipModel.ResultBean(orderObj.getString("STATUS"),orderObj.getString("TRADE_ID"),names));
									}
									// Rows are already appended at this point; a code other than
									// "01" only skips the toast, the count text and the rebind.
									if (code.equals("01")) {
										ShowToast.showLong(getActivity(),"获取成功");
										ship_tv_count.setText(COUNT);
										// A new adapter over the whole shiplist replaces the old
										// one, so the list shows every page loaded so far.
										alreadyShipAdapter = new AlreadyShipAdapter(getActivity(), shiplist, namelist);
										listview.setAdapter(alreadyShipAdapter);
										alreadyShipAdapter.notifyDataSetChanged();
									} else {
										ShowToast.showLong(getActivity(),"获取失败");
									}
								} catch (Exception e) {
									ShowToast.showLong(getActivity(), "数据解析异常···");
								}

							} catch (JSONException e) {
								e.printStackTrace();
								ShowToast.showLong(getActivity(), "数据解析异常···");
							}
						} else {
							ShowToast.showLong(getActivity(), "网络数据获取失败···");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(getActivity(),"失败");
					}
				});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position maps straight into shiplist, and the TRADE_ID is sent under the extra key
		// "name".
		String trade_id=shiplist.get(position).getTRADE_ID();
		Intent intent=new Intent(getActivity(), ShipDetailActivity.class);
		intent.putExtra("name",trade_id);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only shiplist is cleared before the page-0 reload; the adapter is notified so
				// the list empties until the reply arrives.
				shiplist.clear();
				if (alreadyShipAdapter != null) alreadyShipAdapter.notifyDataSetChanged();
				page = 0;
				GetShipOrder( page);
				// The indicators stop right after the asynchronous request is started, not after
				// its reply.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Raised first, so each load-more asks for the page after the last one requested.
				page++;
				GetShipOrder( page );
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		// Stops both header and footer animations, since either refresh or load-more may have
		// started them.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}
}
