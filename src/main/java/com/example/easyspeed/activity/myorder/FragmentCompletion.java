/*
 * Shows the signed-in user's orders for status code 4 in a pull-to-refresh XListView, fetched one
 * page at a time through a JSON POST. onCreateView inflates the layout, then onActivityCreated
 * wires up the list and requests page 0. Each successful reply appends its orders to completelist
 * and rebuilds the adapter over the whole list. Pull-down clears the list and starts again at page
 * 0, while pull-up asks for the next page, so rows build up across pages. Tapping a row opens
 * CompletionDetailActivity for that order's trade id.
 */
package com.example.easyspeed.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.example.easyspeed.adapter.myorder.CompletionAdapter;
import com.example.easyspeed.model.myorder.CompleteModel;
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

public class FragmentCompletion extends Fragment  implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
    private View view;
    private XListView completion_listview;
    private CompletionAdapter completionAdapter;
    /**
     * Zero-based page index sent with each request; onRefresh resets it to 0 and onLoadMore
     * increments it before fetching.
     */
    int page;
    /**
     * COUNT, maxCount, code and msg hold the last reply's top-level fields. Of these, this class
     * reads back only COUNT, for the count label, and code, for the "01" success check.
     */
    String COUNT;
    String maxCount;
    String code;
    String msg;
    /**
     * Main-thread handler that delays the refresh and load-more work by two seconds.
     */
    private Handler mHandler;
    private TextView complete_tv_count;
    /**
     * Rows from every page fetched since the last refresh; the adapter and onItemClick both index
     * into it by position.
     */
    private  List<CompleteModel.ResultBean>  completelist;
    /**
     * Created empty and handed to each new CompletionAdapter; nothing in this class adds to it.
     */
    private  List<CompleteModel.ResultBean.NameBean> namelist;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initview must run before the first fetch, because it creates completelist, which the
        // reply appends to. It can find the views because onCreateView has already run by this
        // callback.
        initview();
        Getcomplete(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=LayoutInflater.from(getActivity()).inflate(R.layout.frag_completion, null);
        return view;
    }

    private void initview()
    {
        completion_listview=(XListView)view.findViewById(R.id.completion_listview);
        // Enables the pull-up footer so that onLoadMore can be triggered.
        completion_listview.setPullLoadEnable(true);
        completelist=new ArrayList<>();
        page=0;
        namelist=new ArrayList<>();
        complete_tv_count=(TextView)view.findViewById(R.id.complete_tv_count);
        completion_listview.setOnItemClickListener(this);
        completion_listview.setXListViewListener(this);
        mHandler = new Handler();
    }

    /**
     * Posts one request for the given page and returns at once; the reply is handled later in the
     * callback. The parameter hides the page field of the same name.
     */
    private  void Getcomplete(int page)
    {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "allorder";
        String method = "getAllOrder";
        // Key seed is paraname, then today's eight-digit yyyyMMdd stamp, then ",easyspeed,", e.g.
        // allorder + 8 date digits + ,easyspeed, . Its MD5 goes into head.fkey, so the key follows
        // the device's current date.
        String fkey = paraname+date+",easyspeed,";
        final String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
        final String OSTATUS = "4";
        // Hand-built JSON: head carries the MD5 key, method and paraname, and para carries user
        // id, page and OSTATUS, each as a quoted string.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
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
        // The whole JSON text is sent as a single form field named request in the POST body.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetAllOrderURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A reply that contains no '{' at all is reported as a network failure and is not
                // parsed.
                if (responseInfo.result.contains("{")) {
                    // 处理联网获取到的数据
                    try {
                        Log.e("allorder",responseInfo.result);
                        String resultallorderlist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultallorderlist);
                        // getString throws if any of these four keys is missing. Control then
                        // jumps to the outer JSONException handler, which shows the parse-error
                        // toast without adding any rows.
                        COUNT=obj.getString("COUNT");
                        maxCount=obj.getString("maxCount");
                        code=obj.getString("code");
                        msg=obj.getString("msg");

                        try {

                            // A missing result array, or an item without STATUS or TRADE_ID, lands
                            // in the inner catch. Items appended before the bad one stay in
                            // completelist, but the adapter is not rebuilt.
                            JSONArray message = obj.getJSONArray("result");
                            CompleteModel completeModel = new CompleteModel();
                            CompleteModel.ResultBean resultBean = new CompleteModel.ResultBean();
                            for (int i = 0; i < message.length(); i++) {
                                JSONObject gnob1 = message.getJSONObject(i);
                                List<CompleteModel.ResultBean.NameBean> names = new ArrayList<>();
                                resultBean.setSTATUS(gnob1.getString("STATUS"));
                                resultBean.setTRADE_ID(gnob1.getString("TRADE_ID"));
                                try{
                                    // The name array is optional: if it is absent, the exception
                                    // is swallowed and the row gets an empty names list. If a
                                    // later entry lacks NAME, the names read before it are kept.
                                    JSONArray name = gnob1.getJSONArray("name");

                                    for (int k = 0; k < name.length(); k++) {
                                        JSONObject gnobtg = name.getJSONObject(k);
                                        names.add(new CompleteModel.ResultBean.NameBean(gnobtg.getString("NAME")));
                                    }
                                }catch (Exception e)
                                {

                                }

                                // Rows are appended, not replaced, so load-more pages stack under
                                // earlier ones. They are added before the code check, so they stay
                                // even when code is not "01".
                                completelist.add(new CompleteModel.ResultBean(gnob1.getString("STATUS"),gnob1.getString("TRADE_ID"),names));
                            }

                            if (code.equals("01")) {
                                ShowToast.showLong(getActivity(), "获取成功");
                                complete_tv_count.setText(COUNT);
                                // A new adapter is built over the whole accumulated list after
                                // every successful page.
                                completionAdapter =new CompletionAdapter(getActivity(),completelist,namelist);
                                completion_listview.setAdapter(completionAdapter);
                                completionAdapter.notifyDataSetChanged();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into completelist, and the trade id travels under the extra
        // key "name".
        String trade_id=completelist.get(position).getTRADE_ID();
        Intent intent=new Intent(getActivity(), CompletionDetailActivity.class);
        intent.putExtra("name",trade_id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Old rows are cleared and the adapter notified before page 0 is requested again,
                // so the refreshed page is not shown twice.
                completelist.clear();
                if (completionAdapter != null) completionAdapter.notifyDataSetChanged();
                page=0;
                Getcomplete(page);
                // onLoad runs right after the request is sent, so both indicators stop before the
                // reply is handled.
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page advances before the request and stays advanced whether or not the
                // request succeeds.
                page=page+1;
                Getcomplete(page);
                onLoad();
            }
        }, 2000);


    }

    /**
     * Stops both the header and footer indicators, whichever was active, and sets the text shown
     * as the last refresh time.
     */
    private void onLoad() {
        completion_listview.stopRefresh();
        completion_listview.stopLoadMore();
        completion_listview.setRefreshTime("刚刚");
    }
}
