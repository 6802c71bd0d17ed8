/*
 * Shows a pie-style CakeSurfaceView chart of device counts per brand for the logged-in user, taken
 * from one POST endpoint. onCreateView binds the views, wires the click listeners and sends a
 * first request with empty begin and end times. Tapping the two date labels opens pickers that
 * write "year-month-day" text into them, and the search icon resends the request with that text.
 * Both request paths sign the call with an MD5 key built from today's date and turn the returned
 * BRAND_NAME/COUNT rows into chart slices through the shared list field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.wechatwifi.wifiauth.AuthDataModeModel;
import com.example.easyspeed.view.CakeSurfaceView;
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
 * 品牌分布
 *
 */
public class FragmentModelDistribution extends Fragment implements View.OnClickListener {


    /**
     * Root view inflated in onCreateView; the date picker callbacks also look up their labels
     * through it.
     */
    private View parent;
    private CakeSurfaceView cakeSurfaceView;
    /**
     * The code/msg pair is written by the first-load callback and the cuscode/cusmsg/cusresult
     * trio by the search callback, each from the JSON response.
     */
    String code;
    String msg;
    String cuscode;
    String cusmsg;
    String cusresult;
    private TextView distribute_tv_begin;
    private TextView distribute_tv_end;
    private ImageView distribute_img_search;
    private LinearLayout distribute_linear_content;
    /**
     * Rows from the latest responses; both callbacks add to it before building chart slices, and
     * only search clears it first.
     */
    private List<AuthDataModeModel.ResultBean> list;

    /**
     * The order matters: initView must run before Listener and the request, because both use the
     * view fields and the list that initView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // against container.
        parent = LayoutInflater.from(getActivity()).inflate(R.layout.frag_model_distribute, null);
        initView();
        Listener();
        GetCustomerDeviceInfo();
        return parent;
    }

    private void initView() {
        distribute_linear_content = (LinearLayout) parent.findViewById(R.id.distribute_linear_content);
        cakeSurfaceView = (CakeSurfaceView) parent.findViewById(R.id.cakeSurfaceView1);
        distribute_tv_begin = (TextView)parent.findViewById(R.id.distribute_tv_begin);
        distribute_tv_end = (TextView)parent.findViewById(R.id.distribute_tv_end);
        distribute_img_search = (ImageView)parent.findViewById(R.id.distribute_img_search);
        // Created here, before any request is sent, so the callbacks can addAll into it without a
        // null check.
        list = new ArrayList<>();
        cakeSurfaceView.setGravity(CakeSurfaceView.Gravity.bottom);
        cakeSurfaceView.setDetailTopSpacing(10);
    }
    /**
     * One listener, this fragment, serves all three views; onClick tells them apart by view id.
     */
    private void Listener() {
        distribute_img_search.setOnClickListener(this);
        distribute_tv_begin.setOnClickListener(this);
        distribute_tv_end.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.distribute_tv_begin:
                begintime();
                break;
            case R.id.distribute_tv_end:
                endtime();
                break;
            case R.id.distribute_img_search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for action_settings, which consumes that menu item without any action; every
     * other item goes to the default handling.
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
    //挂在我的设备信息查询
    private void GetCustomerDeviceInfo() {
        // The signing key changes each day because it includes today's date as yyyyMMdd, so the
        // server has to compute the same date for the key to match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="getCustomerDeviceInfo";
        String method="getCustomerDeviceInfo";
        // For example, today's yyyyMMdd string D gives the key "getCustomerDeviceInfo" + D +
        // ",easyspeed,", and its MD5 becomes the fkey in the head.
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(getActivity(),Common.useridkey);
        // Empty begin and end times are sent on the first load, so the server chooses the date
        // range.
        String begintime = "";
        String endtime="";
        // The JSON is built by string concatenation, so a value containing a quote or backslash
        // would end up inside the text unescaped.
        String jsonparaname = "{\n" +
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
        // The whole JSON document goes as one form field named "request".
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetCustomerDeviceInfoURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without "{" cannot be a JSON object, so it is reported as a network data
                // failure without being parsed.
                if (responseInfo.result.contains("{")) {
                    try {
                        Log.e("income", responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        // getString throws JSONException if "code" or "msg" is missing, and the
                        // outer catch reports a parse error.
                        code=obj.getString("code");
                        msg=obj.getString("msg");
                        try {
                            // "01" is the only code treated as success; any other code shows the
                            // fetch-failed toast.
                            if (code.equals("01")) {
                                List<CakeSurfaceView.CakeValue> cakeValues2 = new ArrayList<CakeSurfaceView.CakeValue>();
                                // The full body is parsed a second time into the typed model so
                                // the rows can be read as ResultBean objects.
                                AuthDataModeModel authDataModeModel = AbJsonUtil.fromJson(responseInfo.result, AuthDataModeModel.class);
                                list.addAll(authDataModeModel.getResult());
                                for (AuthDataModeModel.ResultBean bean : list) {
                                    // COUNT comes back as text; a non-numeric value makes
                                    // Integer.valueOf throw NumberFormatException, which the inner
                                    // catch reports as a parse error.
                                    cakeValues2.add(new CakeSurfaceView.CakeValue(bean.getBRAND_NAME(), Integer.valueOf(bean.getCOUNT())));
                                }
                                cakeSurfaceView.setData(cakeValues2);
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
                // Called for transport-level failures, so the toast asks the user to check the
                // connection.
                ShowToast.showLong(getActivity(), "请检查网络连接是否正常");
            }
        });
    }
    //品牌分布查询
    private void search() {
        // Same signing and body as the first load; only begintime and endtime differ.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="getCustomerDeviceInfo";
        String method="getCustomerDeviceInfo";
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(getActivity(),Common.useridkey);
        // The dates are sent exactly as the pickers write them, without zero padding, e.g. month
        // index 2 and day 7 give "-3-7".
        String begintime = distribute_tv_begin.getText().toString().trim();
        String endtime= distribute_tv_end.getText().toString().trim();
        String jsonparaname = "{\n" +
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
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetCustomerDeviceInfoURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Handled like the first load, but this callback also reads "result" so it can
                // detect an empty answer before mapping rows.
                if (responseInfo.result.contains("{")) {
                    try {
                        Log.e("income", responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        cuscode=obj.getString("code");
                        cusmsg=obj.getString("msg");
                        // getString returns the string form of whatever "result" holds, and throws
                        // JSONException if the key is absent.
                        cusresult=obj.getString("result");
                        try {
                            if (cuscode.equals("01")){
                                // An empty result string shows "no data" and hides the content
                                // container instead of updating the chart.
                                if (cusresult.length() ==0){
                                    ShowToast.showLong(getActivity(), "暂无数据");
                                    distribute_linear_content.setVisibility(View.GONE);
                                }else {
                                    List<CakeSurfaceView.CakeValue> cakeValues3 = new ArrayList<CakeSurfaceView.CakeValue>();
                                    // Mapping matches the first-load path: each row becomes one
                                    // CakeValue of brand name and integer count.
                                    AuthDataModeModel authDataModeModel = AbJsonUtil.fromJson(responseInfo.result, AuthDataModeModel.class);
                                    // drop earlier results so the chart shows this query's data
                                    list.clear();
                                    list.addAll(authDataModeModel.getResult());
                                    for (AuthDataModeModel.ResultBean bean : list) {
                                        cakeValues3.add(new CakeSurfaceView.CakeValue(bean.getBRAND_NAME(), Integer.valueOf(bean.getCOUNT())));
                                    }
                                    cakeSurfaceView.setData(cakeValues3);
                                }
                            }else {
                                ShowToast.showLong(getActivity(), "获取失败");
                            }
                        }catch (Exception e){
                            // Reached for model mapping failures or a non-numeric COUNT.
                            ShowToast.showLong(getActivity(),"数据解析异常···");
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
                ShowToast.showLong(getActivity(), "请检查网络连接是否正常");
            }
        });
    }
    //开始时间
    private void begintime() {
        // The picker opens on the current date from the device calendar, not on the date already
        // shown in the label.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // Looks the label up again by id through parent, which finds the same view the
                // field already holds.
                TextView distribute_tv_begin = (TextView) parent.findViewById(R.id.distribute_tv_begin);
                // DatePicker months are zero-based, so 1 is added; picking month 0, day 5 writes
                // "year-1-5".
                distribute_tv_begin.setText(year + "-"
                        + (month + 1) + "-" + dayOfMonth);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }
    //结束时间
    private  void endtime(){
        // Same as begintime, but writes to the end-time label.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // Looked up again through parent like the begin label, and written in the same
                // unpadded year-month-day format.
                TextView  distribute_tv_end=(TextView) parent.findViewById(R.id.distribute_tv_end);
                distribute_tv_end.setText(year+"-"
                        +(month+1)+"-"+dayOfMonth);
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
