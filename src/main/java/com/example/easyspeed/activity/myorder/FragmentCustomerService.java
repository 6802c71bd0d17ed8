/*
 * Shows the signed-in user's records, each with a REFUND_ID, a TRADE_ID and a list of names, in a
 * pull-to-refresh XListView, fetched one page at a time from the getshouhou method. Setup and the
 * page-0 request happen in onActivityCreated, after onCreateView has inflated the layout. Each
 * successful reply appends its records to cslist and rebuilds the adapter over the whole list.
 * Pull-down clears the list and restarts at page 0, while pull-up requests the next page; rows are
 * not clickable here.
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
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.adapter.myorder.CustomerServiceAdapter;
import com.example.easyspeed.model.myorder.CustomerServiceModel;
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

public class FragmentCustomerService extends Fragment implements XListView.IXListViewListener {
    private View view;
    private XListView listview;
    private CustomerServiceAdapter customerServiceAdapter;
    private TextView cs_tv_count;
    /**
     * Zero-based page index; onRefresh sets it back to 0 and onLoadMore increments it before each
     * fetch.
     */
    int page;
    /**
     * Last reply's top-level fields; of these, only COUNT, for cs_tv_count, and code, for the "01"
     * check, are read afterwards.
     */
    String COUNT;
    String maxCount;
    String code;
    String msg;
    private Handler mHandler;
    /**
     * Rows from all pages fetched since the last refresh, which the adapter displays.
     */
    private  List<CustomerServiceModel.ResultBean>  cslist;
    /**
     * Passed empty to each new CustomerServiceAdapter; this class never fills it.
     */
    private  List<CustomerServiceModel.ResultBean.NameBean> namelist;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initview must come first because it creates cslist, which the reply appends to, and
        // registers this class as the pull listener.
        initview();
        Getshouhou(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=LayoutInflater.from(getActivity()).inflate(R.layout.frag_customer_service, null);
        return view;
    }

    private void initview()
    {
        listview=(XListView)view.findViewById(R.id.customerservice_listview);
        // Turns on the pull-up footer so that onLoadMore can fire.
        listview.setPullLoadEnable(true);
        cs_tv_count=(TextView)view.findViewById(R.id.cs_tv_count);
        cslist=new ArrayList<>();
        page=0;
        namelist=new ArrayList<>();
        listview.setXListViewListener(this);
        mHandler = new Handler();
    }

    /**
     * Sends one request for the given page and returns before the reply arrives; the parameter
     * hides the page field.
     */
    private void Getshouhou(int page)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "shouhou";
        String method = "getshouhou";
        // Same daily key scheme as the order list: MD5 of shouhou, then the yyyyMMdd stamp, then
        // ",easyspeed,".
        String fkey = paraname+date+",easyspeed,";
        final String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
        // Unlike the other screens, the endpoint here is built by appending the method name to
        // Urls.BASE.
        String URL=Urls.BASE + "getshouhou";
        // para carries only the user id and page, with no status filter.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\",\n" +
                "      \"page\" : \""+page+"\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Replies containing no '{' are reported as a network failure without parsing.
                if (responseInfo.result.contains("{")) {
                    // 处理联网获取到的数据
                    try {
                        Log.e("customerservice",responseInfo.result);
                        String resultallorderlist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultallorderlist);
                        // A missing COUNT, maxCount, code or msg makes getString throw, which
                        // leads to the outer handler's parse-error toast with the list unchanged.
                        COUNT=obj.getString("COUNT");
                        maxCount=obj.getString("maxCount");
                        code=obj.getString("code");
                        msg=obj.getString("msg");

                        try {

                            // An absent result array, or an item without REFUND_ID or TRADE_ID, is
                            // caught by the inner handler. Records appended before that item
                            // remain in cslist.
                            JSONArray message = obj.getJSONArray("result");
                        CustomerServiceModel customerServiceModel = new CustomerServiceModel();
                        CustomerServiceModel.ResultBean resultBean = new CustomerServiceModel.ResultBean();
                        for (int i = 0; i < message.length(); i++) {
                            JSONObject gnob1 = message.getJSONObject(i);
                            List<CustomerServiceModel.ResultBean.NameBean> names = new ArrayList<>();
                            resultBean.setREFUND_ID(gnob1.getString("REFUND_ID"));
                            resultBean.setTRADE_ID(gnob1.getString("TRADE_ID"));
                            try{
                                // A missing name array leaves names empty, because the exception
                                // is swallowed; names read before a faulty entry are kept.
                                JSONArray name = gnob1.getJSONArray("name");

                                for (int k = 0; k < name.length(); k++) {
                                    JSONObject gnobtg = name.getJSONObject(k);
                                    names.add(new CustomerServiceModel.ResultBean.NameBean(gnobtg.getString("NAME")));
                                }
                            }catch (Exception e)
                            {

                            }

                            // Appending lets successive pages accumulate; this runs before the
                            // code check, so records stay even if code is not "01".
                            cslist.add(new CustomerServiceModel.ResultBean(gnob1.getString("REFUND_ID"),gnob1.getString("TRADE_ID"),names));
                        }

                        if (code.equals("01")) {
                            ShowToast.showLong(getActivity(), "获取成功");
                            cs_tv_count.setText(COUNT);
                            // A fresh adapter over the full accumulated list replaces the old one
                            // on every success.
                            customerServiceAdapter =new CustomerServiceAdapter(getActivity(),cslist,namelist);
                            listview.setAdapter(customerServiceAdapter);
                            customerServiceAdapter.notifyDataSetChanged();
                        } else {
                            ShowToast.showLong(getActivity(), "获取失败");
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
                ShowToast.showLong(getActivity(), "失败");
            }
        });
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Clearing first, and notifying the adapter if one exists, stops stale rows from
                // mixing with the new page 0.
                cslist.clear();
                if (customerServiceAdapter != null) customerServiceAdapter.notifyDataSetChanged();
                page=0;
                Getshouhou(page);
                // Called right after the request is sent, so the indicators stop before the reply
                // is processed.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page stays incremented even if this request fails.
                page=page+1;
                Getshouhou(page);
                onLoad();
            }
        }, 2000);

    }

    /**
     * Ends both refresh and load-more indicators and sets the last-refresh label text.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime("刚刚");
    }

}
