/*
 * Shows a paged list of income detail records for the logged-in user and lets them narrow it by a
 * spread entry picked from a popup list or by a trade number typed in a field. On creation it
 * binds the views and registers listeners. It then fires two independent asynchronous POST
 * requests: one for the first page of details and one for the list of spread entries. Both
 * requests send a JSON body whose head carries an MD5 of the request name plus today's date, and
 * their callbacks append results into lists shared with the adapters. The fields page, spreadid
 * and incomelist hold the current query; a new search clears the list and resets page to 0, while
 * load-more only increments page so rows accumulate.
 */
package com.example.easyspeed.activity.incomeanalysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.IncomeDetailAdapter;
import com.example.easyspeed.adapter.IncomeSpreadAdapter;
import com.example.easyspeed.model.income.IncomeModel;
import com.example.easyspeed.model.income.IncomeSpreadModel;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the XListView's refresh listener, so onClick, onRefresh
 * and onLoadMore all share the query fields below.
 */
public class IncomeDetailActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private IncomeDetailAdapter incomeDetailAdapter;

    private XListView incomedetail_listview;
    private TextView incomedetail_tv_record;
    private ImageView btn_callback;
    private TextView income_tv_search;

    private LinearLayout income_linear_detail;
    private Handler mHandler;
    /**
     * Zero-based page index sent as currentPage; its default of 0 makes the request in onCreate
     * ask for the first page.
     */
    int page;
    /**
     * Status copied from the latest detail response; the error toasts show msg, so they display
     * the previous response's text, or the default null before any response has set it.
     */
    String msg, code;
    String COUNT;
    String spreadmsg, spreadcode;
    /**
     * Empty means no spread filter; it is sent as spreadId and replaced by the TID of the entry
     * picked in the popup.
     */
    String spreadid = "";
    View customView;

    private PopupWindow popupwindow;
    /**
     * Backing list given to every IncomeDetailAdapter; responses append to it, so it must be
     * cleared before page 0 is requested again or rows repeat.
     */
    private List<IncomeModel.ResultBean> incomelist;
    String record;
    private IncomeSpreadAdapter incomeSpreadAdapter;
    /**
     * Taken from the launching Intent's income extra and sent unchanged as the date parameter; if
     * the extra is absent, string concatenation writes the text null into the request.
     */
    String date1;
    private TextView extension_tv_name;
    private ListView income_spread_list;
    /**
     * Filled by GetAllSpread and shared with the popup's adapter; the item click handler reads it
     * by position.
     */
    private List<IncomeSpreadModel.ResultBean> spreadlist;
    private EditText income_tv_numberid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_detail);
        initView();
        Listener();
        // initView must run first because IncomeDetail reads income_tv_numberid and date1; the two
        // requests run concurrently, so the popup can open before the spread entries arrive.
        IncomeDetail(page);
        GetAllSpread();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        income_linear_detail = (LinearLayout) findViewById(R.id.income_linear_detail);
        incomedetail_listview = (XListView) findViewById(R.id.incomedetail_listview);
        // Enables the pull-up footer that triggers onLoadMore.
        incomedetail_listview.setPullLoadEnable(true);
        extension_tv_name = (TextView) findViewById(R.id.extension_tv_name);
        incomedetail_tv_record = (TextView) findViewById(R.id.incomedetail_tv_record);
        income_tv_search = (TextView) findViewById(R.id.income_tv_search);
        income_tv_numberid = (EditText) findViewById(R.id.income_tv_numberid);
        incomelist = new ArrayList<IncomeModel.ResultBean>();
        spreadlist = new ArrayList<IncomeSpreadModel.ResultBean>();
        date1 = getIntent().getStringExtra("income");

    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        income_tv_search.setOnClickListener(this);
        income_linear_detail.setOnClickListener(this);
        incomedetail_listview.setXListViewListener(this);
        // Created on the main thread so the delayed refresh and load-more work posted through it
        // runs there too.
        mHandler = new Handler();
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.income_tv_search:
                // A new search drops accumulated rows, restarts at page 0 and clears the spread
                // filter, so only the typed trade number constrains the query.
                incomelist.clear();
                page = 0;
                spreadid = "";
                extension_tv_name.setText("推广名称");
                IncomeDetail(page);
                break;
            case R.id.income_linear_detail:
                // Toggles the popup; because handlers inside the popup set the field to null after
                // dismissing it, a later tap goes to the else branch and rebuilds it.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    // Shown directly below the tapped row, 5 pixels lower.
                    popupwindow.showAsDropDown(v, 0, 5);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化popupwindow
     *
     */
    public void initmPopupWindowView() {
        // 获取自定义布局文件的视图
        customView = getLayoutInflater().inflate(R.layout.income_allspread, null, false);
        // 创建PopupWindow实例,700,400分别是宽度和高度
        popupwindow = new PopupWindow(customView, 700, 400);
        popupwindow.dismiss();
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the popup's root view closes it and drops the reference; returning
                // false leaves the event unconsumed.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        // 自定义view添加点击事件
        income_spread_list = (ListView) customView.findViewById(R.id.income_spread_list);
        // A new adapter is bound to the shared spreadlist each time the popup is built, so entries
        // loaded earlier appear at once.
        incomeSpreadAdapter = new IncomeSpreadAdapter(IncomeDetailActivity.this, spreadlist);
        income_spread_list.setAdapter(incomeSpreadAdapter);
        income_spread_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the picked name, empties the rows, restarts at page 0 and filters by the
                // entry's TID; the typed trade number is still sent with it.
                String spreadname = spreadlist.get(position).getTNAMES();
                extension_tv_name.setText(spreadname);
                incomelist.clear();
                page = 0;
                spreadid = spreadlist.get(position).getTID();
                IncomeDetail(page);
                incomeSpreadAdapter.notifyDataSetChanged();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

            }
        });

        incomeSpreadAdapter.notifyDataSetChanged();
        // 明细列表尚未加载成功时适配器为空
        if (incomeDetailAdapter != null) {
            incomeDetailAdapter.notifyDataSetChanged();
        }


    }


    private void IncomeDetail(int page) {

        // Today's date is used only for the signing key; the query date itself comes from date1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "detail";
        String method = "incomeDetail";
        // The signing text is the request name, today's eight yyyyMMdd digits and the fixed
        // suffix, e.g. detail, then the digits, then ,easyspeed, which is MD5-hashed below.
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(IncomeDetailActivity.this, Common.useridkey);
        String tradeId = income_tv_numberid.getText().toString().trim();
        // 转义用户输入,避免破坏请求JSON
        tradeId = tradeId.replace("\\", "\\\\").replace("\"", "\\\"");
        // The page number is written as a quoted string, e.g. page 2 becomes "currentPage" : "2".
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\",\n" +
                "      \"spreadId\" : \"" + spreadid + "\",\n" +
                "      \"tradeId\" : \"" + tradeId + "\",\n" +
                "      \"currentPage\" : \"" + page + "\",\n" +
                "      \"date\" : \"" + date1 + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON text travels as one form field named request.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.IncomeDetailURL,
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
                        // A body with no brace is not parsed and only toasts the stored msg.
                        if (responseInfo.result.contains("{")) {

                            try {
                                Log.e("incomelist", responseInfo.result);
                                String resultgoodslist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultgoodslist);
                                // COUNT and record are read from the same key, so the record label
                                // gets that value whichever of the two is used.
                                COUNT = obj.getString("COUNT");
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                record = obj.getString("COUNT");
                                try {
                                    IncomeModel incomeModel = AbJsonUtil.fromJson(resultgoodslist, IncomeModel.class);

                                    // Rows are appended before code is checked; if the model or
                                    // its result list is missing, the exception is caught below
                                    // and only msg is toasted.
                                    incomelist.addAll(incomeModel.getResult());
                                    if (code.equals("01")) {
                                        incomedetail_tv_record.setText(record);
                                        ShowToast.showLong(IncomeDetailActivity.this, msg);
                                        incomedetail_tv_record.setText(COUNT);
                                        // Each success builds a new adapter over the same
                                        // incomelist and rebinds it, so after load-more the view
                                        // shows every page gathered so far.
                                        incomeDetailAdapter = new IncomeDetailAdapter(IncomeDetailActivity.this, incomelist);
                                        incomedetail_listview.setAdapter(incomeDetailAdapter);
                                        incomeDetailAdapter.notifyDataSetChanged();
                                    } else {
                                        ShowToast.showLong(IncomeDetailActivity.this, msg);

                                    }

                                } catch (Exception e) {
                                    ShowToast.showLong(IncomeDetailActivity.this, msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reached when the body contains a brace but is not valid JSON or
                                // lacks COUNT, code or msg.
                                ShowToast.showLong(IncomeDetailActivity.this, "数据解析异常···");
                            }

                        } else {
                            ShowToast.showLong(IncomeDetailActivity.this, msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only toasts; page has already been changed by the caller and stays as it
                        // is.
                        ShowToast.showLong(IncomeDetailActivity.this, "网络数据获取失败···");
                    }
                });

    }

    /**
     * Fetches the user's spread entries, signed the same way as IncomeDetail but with getAllSpread
     * as both name and method and only USER_ID as parameter.
     */
    private void GetAllSpread() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "getAllSpread";
        String method = "getAllSpread";
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(IncomeDetailActivity.this, Common.useridkey);
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.GetAllSpreadURL,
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
                        if (responseInfo.result.contains("{")) {
                            try {
                                Log.e("GetAllSpread", responseInfo.result);
                                String resultgoodslist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultgoodslist);
                                spreadmsg = obj.getString("msg");
                                spreadcode = obj.getString("code");
                                try {
                                    IncomeSpreadModel incomeSpreadModel = AbJsonUtil.fromJson(resultgoodslist, IncomeSpreadModel.class);
                                    // Entries go into the shared spreadlist; the adapter is
                                    // rebound only if the popup's list view already exists,
                                    // otherwise the next initmPopupWindowView picks the data up.
                                    spreadlist.addAll(incomeSpreadModel.getResult());
                                    if (spreadcode.equals("01")) {
                                        if (income_spread_list != null) {
                                            incomeSpreadAdapter = new IncomeSpreadAdapter(IncomeDetailActivity.this, spreadlist);
                                            income_spread_list.setAdapter(incomeSpreadAdapter);
                                            incomeSpreadAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ShowToast.showLong(IncomeDetailActivity.this, spreadmsg);

                                    }

                                } catch (Exception e) {
                                    ShowToast.showLong(IncomeDetailActivity.this, spreadmsg);
                                }

                            } catch (JSONException e) {
                                // Parse failures here are only printed, with no toast, unlike the
                                // detail request.
                                e.printStackTrace();
                            }

                        } else {
                            ShowToast.showLong(IncomeDetailActivity.this, spreadmsg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(IncomeDetailActivity.this, "网络数据获取失败···");
                    }
                });

    }


    @Override
    public void onRefresh() {
        // Waits two seconds on the main thread, then restarts from page 0 with an empty list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 0;
                incomelist.clear();
                IncomeDetail(page);
                // onLoad runs right after the request is sent, not when its response arrives, so
                // the header closes before new rows appear.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments before requesting, so the first load-more after the initial page 0
                // asks for page 1; its rows are appended without clearing.
                page++;
                IncomeDetail(page);
                onLoad();
            }
        }, 2000);
    }

    /**
     * Ends both the refresh and load-more animations and sets the refresh time label to a fixed
     * text.
     */
    private void onLoad() {
        incomedetail_listview.stopRefresh();
        incomedetail_listview.stopLoadMore();
        incomedetail_listview.setRefreshTime("刚刚");
    }
}
