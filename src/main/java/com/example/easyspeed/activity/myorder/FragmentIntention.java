/*
 * Fetches four counts for the signed-in user in a single POST to the getYouYiX method and writes
 * them into four labels. Each of the four matching rows opens IntentDetailActivity with a status
 * from 1 to 4. Setup, click wiring and the request all happen in onCreateView, so the counts are
 * fetched again each time the view is recreated. Nothing is paged or kept beyond the latest reply.
 */
package com.example.easyspeed.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FragmentIntention extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout intention_linear_today;
    private LinearLayout intention_linear_yesterday;
    private LinearLayout intention_linear_sevenday;
    private LinearLayout intention_linear_history;
    String code;
    String msgcode;
    String msg;
    private TextView intention_tv_today;
    private TextView intention_tv_yesterday;
    private TextView intention_tv_sevenday;
    private TextView intention_tv_history;
    /**
     * Raw reply strings: now, yest, seven and thrid fill the today, yesterday, seven-day and
     * history labels.
     */
    String yest;
    String seven;
    String now;
    String thrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_intention, null);
        // initView must run before Listener, which calls setOnClickListener on the layout fields
        // it assigns.
        initView();
        Listener();
        // Only starts the request; the labels keep their layout text until a successful reply
        // arrives.
        GetYouYiX();
        return view;
    }

    private void initView() {
        intention_tv_today = (TextView) view.findViewById(R.id.intention_tv_today);
        intention_tv_yesterday = (TextView) view.findViewById(R.id.intention_tv_yesterday);
        intention_tv_sevenday = (TextView) view.findViewById(R.id.intention_tv_sevenday);
        intention_tv_history = (TextView) view.findViewById(R.id.intention_tv_history);
        intention_linear_today = (LinearLayout) view.findViewById(R.id.intention_linear_today);
        intention_linear_yesterday = (LinearLayout) view.findViewById(R.id.intention_linear_yesterday);
        intention_linear_sevenday = (LinearLayout) view.findViewById(R.id.intention_linear_sevenday);
        intention_linear_history = (LinearLayout) view.findViewById(R.id.intention_linear_history);

    }

    private void Listener() {
        intention_linear_today.setOnClickListener(this);
        intention_linear_yesterday.setOnClickListener(this);
        intention_linear_sevenday.setOnClickListener(this);
        intention_linear_history.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front, and each case sets only the target class and the status.
        Intent intent=new Intent();
        int what = v.getId();
        // Rows map to status 1 for today, 2 for yesterday, 3 for seven days and 4 for history. A
        // click from any other id falls through and starts nothing.
        switch (what) {
            case R.id.intention_linear_today:
                intent.setClass(getActivity(),IntentDetailActivity.class);
                intent.putExtra("status",1);
                startActivity(intent);
                break;
            case R.id.intention_linear_yesterday:
                intent.setClass(getActivity(),IntentDetailActivity.class);
                intent.putExtra("status",2);
                startActivity(intent);
                break;
            case R.id.intention_linear_sevenday:
                intent.setClass(getActivity(),IntentDetailActivity.class);
                intent.putExtra("status",3);
                startActivity(intent);
                break;
            case R.id.intention_linear_history:
                intent.setClass(getActivity(),IntentDetailActivity.class);
                intent.putExtra("status",4);
                startActivity(intent);
                break;
        }
    }

    private void GetYouYiX() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "intent";
        String method = "getYouYiX";
        // Same daily key as the list screens: MD5 of intent, then the yyyyMMdd stamp, then
        // ",easyspeed,".
        String fkey = paraname+date+",easyspeed,";
        String USER_ID = SPSharedUtil.getString(getActivity(), Common.useridkey);
        // para holds only the user id; there is no page, since the reply is one set of counts.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetYouYiXURL,  params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // There is no '{' pre-check here, so a non-JSON reply fails inside this try and
                // shows the parse-error toast.
                try {
                    Log.e("storeinfo",responseInfo.result);
                    // All seven keys are read with getString, so a reply missing any one of them
                    // throws and leaves every label unchanged.
                    JSONObject obj=new JSONObject(responseInfo.result);
                    code = obj.getString("code");
                    msg=obj.getString("msg");
                    msgcode=obj.getString("result");
                    thrid=obj.getString("thrid");
                    seven=obj.getString("seven");
                    now=obj.getString("now");
                    yest=obj.getString("yest");
                    // The fields are stored before this check, but the labels change only when
                    // code is "01".
                    if ( code.equals("01")) {
                                    intention_tv_today.setText(now);
                        intention_tv_yesterday.setText(yest);
                        intention_tv_sevenday.setText(seven);
                        intention_tv_history.setText(thrid);
                    } else {
                        ShowToast.showLong(getActivity(), "获取失败");
                    }
                } catch (Exception e) {
                    ShowToast.showLong(getActivity(), "数据解析异常···");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(getActivity(), "失败");
            }
        });
    }

}
