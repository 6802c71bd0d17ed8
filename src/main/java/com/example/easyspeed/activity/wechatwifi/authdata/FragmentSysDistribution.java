/*
 * Shows a pie-style chart of device counts per operating system name for the stored user, fetched
 * from the server endpoint Urls.GetCustomerDeviceInfo1URL. onCreateView binds the views, wires the
 * click listener, then posts an unfiltered request with empty begintime and endtime. Tapping
 * either date label opens a date picker that writes into that label, and the search icon posts the
 * same request with the labels' trimmed text as the range. Both requests share the list field,
 * which each successful response fills before it is turned into chart slices for cakeSurfaceView.
 */
package com.example.easyspeed.activity.wechatwifi.authdata;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.wechatwifi.wifiauth.AuthDataTerminalModel;
import com.example.easyspeed.view.CakeSurfaceView1;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all three interactive views, and onClick dispatches by view id.
 */
public class FragmentSysDistribution extends Fragment implements View.OnClickListener {
    /**
     * Chart that receives a freshly built list of CakeValue slices after each successful response
     * with code "01".
     */
    private CakeSurfaceView1 cakeSurfaceView;
    private TextView sys_tv_begin, sys_tv_end;
    private ImageView sys_img_search;

    /**
     * Rows from the most recent parsed response; created in initView, appended to by the first
     * load and cleared then refilled by each search.
     */
    private List<AuthDataTerminalModel.ResultBean> list;
    private View parent;

    /**
     * Order matters: initView must run first because Listener and GetCustomerDeviceInfo1 use the
     * views and the list it assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent ViewGroup, and the later findViewById calls look
        // up ids inside this view.
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.frag_terminal_distribution, null);
        initView();
        Listener();
        // The first fetch starts as soon as the view is created, before any date has been picked.
        GetCustomerDeviceInfo1();
        return parent;
    }

    /**
     * Looks up the chart, both date labels and the search icon, and creates the empty list that
     * the response handlers write into.
     */
    private void initView() {
        cakeSurfaceView = (CakeSurfaceView1) parent.findViewById(R.id.sys_cakeSurfaceView);
        sys_tv_begin = (TextView) parent.findViewById(R.id.sys_tv_begin);
        sys_tv_end = (TextView) parent.findViewById(R.id.sys_tv_end);
        sys_img_search = (ImageView) parent.findViewById(R.id.sys_img_search);

        list = new ArrayList<>();

        // Places the chart's detail area at the bottom, 10 units below the chart.
        cakeSurfaceView.setGravity(CakeSurfaceView1.Gravity.bottom);
        cakeSurfaceView.setDetailTopSpacing(10);
    }

    private void Listener() {
        sys_img_search.setOnClickListener(this);
        sys_tv_begin.setOnClickListener(this);
        sys_tv_end.setOnClickListener(this);
    }

    /**
     * Ids other than the two date labels and the search icon fall through to the default branch
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.sys_tv_begin:
                begintime();
                break;
            case R.id.sys_tv_end:
                endtime();
                break;
            case R.id.sys_img_search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Consumes only the action_settings item, doing nothing else with it; any other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Filled from the first-load response; code decides between drawing the chart and showing the
     * failure toast.
     */
    String code, msg;

    private void GetCustomerDeviceInfo1() {
        // The date is formatted as eight digits, year then month then day, and only goes into the
        // fkey hash.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());

        String paraname = "getCustomerDeviceInfo1";
        String method = "getCustomerDeviceInfo1";
        // fkey is the method name, today's eight-digit date and a fixed suffix, so its MD5 in the
        // head changes once per day.
        String fkey = paraname + date + ",easyspeed," ;
        // The user id comes from shared preferences under Common.useridkey and is inserted into
        // the JSON text unescaped.
        String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
        // Empty strings here request the data with no date range.
        String begintime = "";
        String endtime = "";

        // The body is built as raw JSON text with a head (fkey hash, method, paraname) and a para
        // block carrying the user id and range.
        final String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\",\n" +
                "      \"begintime\" : \"" + begintime + "\",\n" +
                "      \"endtime\" : \"" + endtime + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON text travels as a single form field named "request".
        params.addBodyParameter("request", jsonparaname);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetCustomerDeviceInfo1URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without any "{" is treated as a network failure and never reaches the
                // JSON parser.
                if (responseInfo.result.contains("{")) {
                    try {
                        Log.e("income", responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        // getString throws JSONException if "code" or "msg" is missing, which the
                        // outer catch turns into the parse-error toast.
                        code = obj.getString("code");
                        msg = obj.getString("msg");
                        try {
                            if (code.equals("01")) {
                                List<CakeSurfaceView1.CakeValue> cakeValues = new ArrayList<>();
                                AuthDataTerminalModel authDataTerminalModel = AbJsonUtil.fromJson(responseInfo.result, AuthDataTerminalModel.class);
                                // The list was just created empty in initView, so after this line
                                // it holds only this response's rows.
                                list.addAll(authDataTerminalModel.getResult());

                                for (AuthDataTerminalModel.ResultBean bean : list) {
                                    // Each row becomes one slice labelled with OS_NAME; a COUNT
                                    // that is not an integer string throws, and the inner catch
                                    // shows the parse-error toast without drawing.
                                    cakeValues.add(new CakeSurfaceView1.CakeValue(bean.getOS_NAME(),Integer.valueOf(bean.getCOUNT()).intValue()));
                                }

                                cakeSurfaceView.setData(cakeValues);
                            } else {
                                ShowToast.showLong(getActivity(), "获取失败");
                            }
                        } catch (Exception e) {
                            // Catches any failure from model mapping, a null result list or the
                            // count conversion, so a bad row stops the whole chart update.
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
                // Transport failures only show a toast; the chart and list keep their previous
                // contents.
                ShowToast.showLong(getActivity(), "请检查网络连接是否正常");
            }
        });
    }

    /**
     * Filled by the search response; cusresult holds the raw text of "result" and is checked only
     * for emptiness.
     */
    String cuscode, cusmsg, cusresult;

    /**
     * Sends the same request as the first load, differing only in the date range taken from the
     * two labels.
     */
    private void search() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());

        String paraname = "getCustomerDeviceInfo1";
        String method = "getCustomerDeviceInfo1";
        String fkey = paraname + date + ",easyspeed," ;
        String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
        // The labels hold whatever the pickers wrote, such as year-3-5 for month index 2 and day
        // 5, or their initial layout text if never picked.
        String begintime = sys_tv_begin.getText().toString().trim();
        String endtime = sys_tv_end.getText().toString().trim();


        final String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\",\n" +
                "      \"begintime\" : \"" + begintime + "\",\n" +
                "      \"endtime\" : \"" + endtime + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetCustomerDeviceInfo1URL, params, new RequestCallBack<String>() {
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

                        Log.e("income", responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        cuscode = obj.getString("code");
                        cusmsg = obj.getString("msg");
                        // A missing "result" key makes getString throw, so the search shows the
                        // parse-error toast instead of the no-data toast.
                        cusresult = obj.getString("result");

                        try {
                            if (cuscode.equals("01")) {
                                // An empty result shows the no-data toast and leaves the chart and
                                // list as they were.
                                if (cusresult.length() == 0) {
                                    ShowToast.showLong(getActivity(), "暂无数据");
                                } else {
                                    List<CakeSurfaceView1.CakeValue> cakeValues = new ArrayList<>();
                                    AuthDataTerminalModel authDataTerminalModel = AbJsonUtil.fromJson(responseInfo.result, AuthDataTerminalModel.class);
                                    // drop the earlier results so the chart shows this search
                                    list.clear();
                                    list.addAll(authDataTerminalModel.getResult());

                                    for (AuthDataTerminalModel.ResultBean bean : list) {
                                        // Same mapping as the first load: OS_NAME becomes the
                                        // label and COUNT, parsed as an int, becomes the slice
                                        // value.
                                        cakeValues.add(new CakeSurfaceView1.CakeValue(bean.getOS_NAME(),Integer.valueOf(bean.getCOUNT()).intValue()));
                                    }

                                    cakeSurfaceView.setData(cakeValues);
                                }
                            } else {
                                ShowToast.showLong(getActivity(), "获取失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(getActivity(), "数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached for malformed JSON or a missing code, msg or result key.
                        ShowToast.showLong(getActivity(), "数据解析异常···");
                    }
                } else {
                    ShowToast.showLong(getActivity(), "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(getActivity(), "请检查网络连接是否正常");
            }
        });
    }

    /**
     * The picker opens on today's date because the Calendar instance is taken at the moment the
     * label is tapped.
     */
    private void begintime() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            /**
             * params：dp：该事件关联的组件
             * params：year：当前选择的年
             * params：month：当前选择的月（从0开始）
             * params：dayOfMonth：当前选择的日
             */
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayOfMonth) {
                TextView sys_tv_begin = (TextView)parent.findViewById(R.id.sys_tv_begin);
                // DatePicker months start at 0, so one is added; values are not zero-padded, so
                // the ninth day of month index 0 becomes year-1-9.
                sys_tv_begin.setText(year + "-" + (month+1) + "-" + dayOfMonth);
            }
        }
                , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Mirrors begintime but writes the chosen date into the end label that search reads as
     * endtime.
     */
    private void endtime() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            /**
             * params：dp：该事件关联的组件
             * params：year：当前选择的年
             * params：month：当前选择的月（从0开始）
             * params：dayOfMonth：当前选择的日
             */
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayOfMonth) {
                TextView sys_tv_end = (TextView)parent.findViewById(R.id.sys_tv_end);
                // Same unpadded year-month-day text as the begin label, with the month shifted
                // from zero-based to one-based.
                sys_tv_end.setText(year + "-" + (month+1) + "-" + dayOfMonth);
            }
        }
                , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH)).show();
    }

}
