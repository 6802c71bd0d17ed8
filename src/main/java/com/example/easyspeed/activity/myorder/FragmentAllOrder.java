/*
 * Lists the user's orders in an XListView, fetched page by page from the server. GetAllOrder posts
 * a signed JSON request with the stored user id, a page number and a fixed OSTATUS of "1". On a
 * "01" reply it appends the parsed orders to allorderlist and binds a fresh adapter over it.
 * onRefresh clears the list and restarts at page 0, while onLoadMore advances page, so the list
 * accumulates pages in the order their replies arrive. Both listener calls wait two seconds on
 * mHandler before requesting.
 */
package com.example.easyspeed.activity.myorder;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.myorder.AllOrderAdapter;
import com.example.easyspeed.model.myorder.AllOrderModel;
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
 * Implements the XListView listener callbacks onRefresh and onLoadMore, and registers itself as
 * that listener in initview.
 */
public class FragmentAllOrder extends Fragment implements XListView.IXListViewListener {
    private XListView allorder_listview;
    private TextView allorder_tv_count;
    private View view;
    String code;
    String msg;
    /**
     * COUNT and maxCount come from the top level of each reply. COUNT is written to
     * allorder_tv_count on success.
     */
    String COUNT;
    String maxCount;
    /**
     * Accumulates ResultBean rows across pages and is cleared only by onRefresh.
     */
    private List<AllOrderModel.ResultBean> allorderlist;
    private List<AllOrderModel.ResultBean.NameBean> namelist;
    /**
     * Index of the last page requested. It starts at 0 in initview and moves only through
     * onRefresh and onLoadMore.
     */
    int page;
    private AllOrderAdapter allOrderAdapter;
    private Handler mHandler;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_allorder, null);
        // initview must run before the first request, because the callback uses the views and the
        // list it creates. page is 0 here because initview has just set it.
        initview();
        GetAllOrder(page);
        return view;
    }
    private void initview() {
        allorder_tv_count=(TextView)view.findViewById(R.id.allorder_tv_count);
        allorder_listview=(XListView)view.findViewById(R.id.allorder_listview);
        // Enables pull-up loading, so onLoadMore can be triggered.
        allorder_listview.setPullLoadEnable(true);
        allorderlist= new ArrayList();
        page=0;
        namelist = new ArrayList();
        allorder_listview.setXListViewListener(this);
        mHandler=new Handler();
    }
    private void GetAllOrder(int page) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new java.util.Date());
        String paraname = "allorder";
        String method="getAllOrder";
        // Same daily key scheme as the detail request: paraname, today's yyyyMMdd date and
        // ",easyspeed," joined, and sent only as its MD5.
        String fkey=paraname + date + ",easyspeed,";
        // User id read from shared preferences under Common.useridkey. It, page and OSTATUS are
        // all sent as JSON strings, so page 2 becomes "2".
        String USER_ID =SPSharedUtil.getString(getActivity(), Common.useridkey);
        String OSTATUS="1";
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\",\n" +
                "      \"page\" : \""+page+"\",\n" +
                "      \"OSTATUS\" : \""+OSTATUS+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.GetAllOrderURL,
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
                        // A body without "{" is treated as a network failure rather than parsed.
                        if (responseInfo.result.contains("{")) {
                            try {
                                Log.e("allorder", responseInfo.result);
                                String resultallorderlist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultallorderlist);
                                COUNT = obj.getString("COUNT");
                                maxCount = obj.getString("maxCount");
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                try {
                                    JSONArray message = obj.getJSONArray("result");
                                    new AllOrderModel();
                                    AllOrderModel.ResultBean allorderModel1 = new AllOrderModel.ResultBean();
                                    // Each result entry becomes one ResultBean holding its STATUS,
                                    // its TRADE_ID and a new list of NameBeans, one per entry of
                                    // its name array.
                                    for (int i = 0; i < message.length(); i++) {
                                        JSONObject gnob1 = message.getJSONObject(i);
                                        List<AllOrderModel.ResultBean.NameBean> names = new ArrayList<>();
                                        allorderModel1.setSTATUS(gnob1.getString("STATUS"));
                                        allorderModel1.setTRADE_ID(gnob1.getString("TRADE_ID"));
                                        // A missing or malformed name array is swallowed. That
                                        // order is still added, with whatever names were read
                                        // before the error.
                                        try {
                                            JSONArray namearray = gnob1.getJSONArray("name");
                                            for (int k = 0; k < namearray.length(); k++) {
                                                JSONObject gnobtg = namearray.getJSONObject(k);
                                                names.add(new AllOrderModel.ResultBean.NameBean(gnobtg.getString("NAME")));
                                            }
                                        } catch (Exception e) {
                                        }
                                        // Rows are appended before code is checked, so they stay
                                        // in allorderlist even when the failure toast is shown.
                                        allorderlist.add(new AllOrderModel.ResultBean(gnob1.getString("STATUS"),
                                                gnob1.getString("TRADE_ID"), names));
                                    }
                                    if (code.equals("01")) {
                                        ShowToast.showLong(getActivity(), "获取成功");
                                        allorder_tv_count.setText(COUNT);
                                        // A new adapter is created over the shared allorderlist on
                                        // every successful reply, so after a load-more it shows
                                        // all pages gathered so far.
                                        allOrderAdapter = new AllOrderAdapter(getActivity(), allorderlist,namelist);
                                        allorder_listview.setAdapter(allOrderAdapter);
                                        allOrderAdapter.notifyDataSetChanged();
                                    } else ShowToast.showLong(getActivity(), "获取失败");
                                } catch (Exception e) {
                                    ShowToast.showLong(getActivity(), "数据解析异常···");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showLong(getActivity(), "数据解析异常···");
                            }
                        } else ShowToast.showLong(getActivity(), "网络数据获取失败···");
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(getActivity(), "失败");
                    }
                });
    }
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay, the list is emptied and the adapter is notified first, so the
                // view drops the old rows while page 0 is fetched.
                allorderlist.clear();
                if (allOrderAdapter != null) allOrderAdapter.notifyDataSetChanged();
                page=0;
                GetAllOrder(page);
                // onLoad runs right after the request is sent rather than when it returns, so the
                // indicators stop before the new rows arrive.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load-more after a fresh start asks for page 1, and each later one asks
                // for the next page.
                page=page+1;
                GetAllOrder(page);
                onLoad();

            }
        }, 2000);

    }
    /**
     * Ends both the refresh and the load-more indicators and sets the refresh time label text.
     */
    private void onLoad() {
        allorder_listview.stopRefresh();
        allorder_listview.stopLoadMore();
        allorder_listview.setRefreshTime("刚刚");
    }
}
