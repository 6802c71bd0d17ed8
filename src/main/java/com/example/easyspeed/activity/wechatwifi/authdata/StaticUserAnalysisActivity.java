/*
 * Shows net-added user counts (all, yesterday, seven days) and opens detail screens for them. On
 * creation it loads the whole-history counts through GoAddPeople. The search icon sends a second
 * request through GoAddPeopleDate, using the begin and end dates picked in two DatePickerDialogs.
 * Both requests build a JSON envelope whose head carries an MD5 key made from the method name and
 * today's date. Both write into the same three count views and into static_tv_content, whose label
 * then tells the all-detail button which query to forward to StaticUserDetailActivity.
 */
package com.example.easyspeed.activity.wechatwifi.authdata;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticUserAnalysisActivity extends Activity implements View.OnClickListener
{
    private TextView headtitle;
    private TextView static_tv_alldetail; // 全部明细
    private TextView static_tv_yesterdaydetail; // 昨日明细
    private TextView static_tv_sevendaydetail; // 七日明细
    private ImageView btn_callback,static_img_search;
    private TextView static_tv_all; // 全部
    private TextView static_tv_yesterday; // 昨日
    private TextView static_tv_sevenday; // 七日
    /**
     * Holds the begin date as text, in the unpadded Y-M-D form written by begintime; whatever text
     * it holds at click time is sent as begintime and used in the detail key.
     */
    private TextView static_tv_begin; // 开始时间
    private TextView static_tv_end; // 结束时间
    /**
     * Label naming which query last filled the counts; onClick compares it with the history label
     * to choose the detail mode, so it must match the text set in GoAddPeople's success callback.
     */
    private TextView static_tv_content;


    /**
     * Last values parsed by GoAddPeople's callback; the counts are shown only when code is "01".
     */
    String code,msg,total,yesterday,sevenDay;
    /**
     * Last values parsed by GoAddPeopleDate's callback, kept apart from the history fields but
     * shown in the same three views.
     */
    String customcode,custommsg,customtotal,customyesterday,customsevenDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.static_user_analysis);
        // initView must run before Listener and the request, because both use the view fields it
        // assigns.
        initView();
        Listener();
        GoAddPeople();
    }

    private void initView()
    {
        btn_callback =(ImageView) findViewById(R.id.btn_callback);
        headtitle =(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.static_user_analysis);
        static_tv_alldetail =(TextView)findViewById(R.id.static_tv_alldetail);
        static_tv_yesterdaydetail =(TextView)findViewById(R.id.static_tv_yesterdaydetail);
        static_tv_sevendaydetail =(TextView)findViewById(R.id.static_tv_sevendaydetail);
        static_tv_begin= (TextView)findViewById(R.id.static_tv_begin);
        static_tv_end =(TextView)findViewById(R.id.static_tv_end) ;
        static_tv_all=(TextView)findViewById(R.id.static_tv_all);
        static_tv_content=(TextView)findViewById(R.id.static_tv_content);
        static_tv_yesterday=(TextView)findViewById(R.id.static_tv_yesterday);
        static_tv_sevenday=(TextView)findViewById(R.id.static_tv_sevenday);
        static_img_search=(ImageView)findViewById(R.id.static_img_search);

    }



    private void Listener()
    {
        btn_callback.setOnClickListener(this);
        static_tv_alldetail.setOnClickListener(this);
        static_tv_yesterdaydetail.setOnClickListener(this);
        static_tv_sevendaydetail.setOnClickListener(this);
        static_tv_begin.setOnClickListener(this);
        static_tv_end.setOnClickListener(this);
        static_img_search.setOnClickListener(this);
    }




    public void onClick(View v) {
        // One Intent is made per click and used only by the three detail cases.
        Intent intent = new Intent();
        int what = v.getId();
        switch (what) {


            case R.id.btn_callback:
                finish();
                break;

            case R.id.static_tv_begin:
                begintime();
                break;

            case R.id.static_tv_end:
                endtime();
                break;

            case R.id.static_img_search:
                GoAddPeopleDate();
                break;

                /**
                 * 查看明细，根据所在页面分别展示具体数据
                 */
            case R.id.static_tv_alldetail:
                String content=static_tv_content.getText().toString().trim();
                String  begin2=static_tv_begin.getText().toString();
                String end2=static_tv_end.getText().toString();
                intent.setClass(this, StaticUserDetailActivity.class);
                // If the history query filled the screen, mode "3" is sent; otherwise the range
                // texts are joined with a colon, e.g. begin Y-3-1 and end Y-3-7 give Y-3-1:Y-3-7.
                // StaticUserDetailActivity forwards this value as its date parameter. Until a
                // success reply sets the label, it is compared as it stands.
                if (content.equals("历史净增用户")){
                    intent.putExtra("staticdetail","3");
                }else {
                    intent.putExtra("staticdetail", begin2+":"+end2);
                }
                startActivity(intent);
                break;
            case R.id.static_tv_yesterdaydetail:
                intent.setClass(this, StaticUserDetailActivity.class);
                // Fixed mode codes: "1" for yesterday and "2" for seven days; these two ignore the
                // picked dates.
                intent.putExtra("staticdetail","1");
                startActivity(intent);
                break;
            case R.id.static_tv_sevendaydetail:
                intent.setClass(this, StaticUserDetailActivity.class);
                intent.putExtra("staticdetail","2");
                startActivity(intent);
                break;
            default:
                break;
        }


    }

        //历史净增加用户
    private void GoAddPeople() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        // paraname is the method name written twice, and it feeds the key below.
        String paraname = "goAddPeople"+"goAddPeople";//参数名
        String method = "goAddPeople";//方法名

        // The key changes daily: it is goAddPeoplegoAddPeople + yyyyMMdd + ",easyspeed,", and only
        // its MD5 is sent.
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        // USER_ID comes from shared preferences and is placed between quotes as it is, by string
        // concatenation.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\"\n" +
                "   }\n" +
                "}";


        final RequestParams params = new RequestParams();
        // The whole JSON text travels as one form field named request in the POST body.
        params.addBodyParameter("request", jsonparaname);
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoAddPeopleURL, params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        // A reply without a brace is reported as a network failure and not parsed;
                        // a reply with one is parsed as a JSON object.
                        if(responseInfo.result.contains("{"))
                        {
                            try
                            {
                                Log.e("income", responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                // getString throws JSONException if code or msg is missing, which
                                // lands in the outer catch.
                                code = obj.getString("code");
                                msg=obj.getString("msg");

                                //调用成功 解析数据
                                try {
                                    // If the result object or any of its three keys is missing,
                                    // this inner try throws; the views keep their old values and
                                    // the parse-error toast is shown.
                                    JSONObject message = obj.getJSONObject("result");
                                    total=message.getString("all");
                                    yesterday=message.getString("yesterday");
                                    sevenDay=message.getString("sevenDays");
                                    // Counts are stored in the fields before the code check, but
                                    // only code "01" puts them on screen and sets the history
                                    // label that onClick tests.
                                    if(code.equals("01"))
                                    {
                                        static_tv_all.setText(total);
                                        static_tv_yesterday.setText(yesterday);
                                        static_tv_sevenday.setText(sevenDay);
                                        static_tv_content.setText("历史净增用户");
                                    }
                                    else {
                                        ShowToast.showLong(StaticUserAnalysisActivity.this,"获取失败");
                                    }
                                }catch (Exception e){
                                    ShowToast.showLong(StaticUserAnalysisActivity.this,"数据解析异常···");
                                }

                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                ShowToast.showLong(StaticUserAnalysisActivity.this,"数据解析异常···");
                            }

                        }
                        else{
                            ShowToast.showLong(StaticUserAnalysisActivity.this,"网络数据获取失败···");
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On transport failure only a toast appears; the views keep their earlier
                        // values.
                        ShowToast.showLong(StaticUserAnalysisActivity.this,"失败");
                    }
                });
    }

        //请求区间净增加用户
    private void GoAddPeopleDate()
    {
        // Same key scheme as GoAddPeople, but the method name is used once: MD5 of goAddPeopleDate
        // + yyyyMMdd + ",easyspeed,".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
              String paraname = "goAddPeopleDate";//参数名
              String method = "goAddPeopleDate";//方法名

                      String  fkey = paraname + date +","+"easyspeed"+",";
              String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
              // Both texts are read at the moment of the search click and sent in the form the
              // pickers wrote.
              String begin=static_tv_begin.getText().toString();
              String end=static_tv_end.getText().toString();
              //JSON字符创拼接  外层标记header和paramter
              String   jsonparaname = "{\n" +
                      "   \"head\" : {\n" +
                      "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                      "      \"method\" : \""+method+"\",\n" +
                      "      \"paraname\" : \""+paraname+"\"\n" +
                      "   },\n" +
                      "   \"para\" : {\n" +
                      "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                      "      \"begintime\" : \""+begin+"\",\n" +
                      "      \"endtime\" : \""+end+"\"\n" +
                      "   }\n" +
                      "}";

              final RequestParams params = new RequestParams();
              params.addBodyParameter("request", jsonparaname);
              final HttpUtils http = new HttpUtils();
              http.send(HttpRequest.HttpMethod.POST, Urls.GoAddPeopleDateURL, params,
                      new RequestCallBack<String>()
                      {
                          @Override
                          public void onStart() {

                          }
                          @Override
                          public void onLoading(long total, long current, boolean isUploading) {

                          }
                          @Override
                          public void onSuccess(ResponseInfo<String> responseInfo)
                          {
                              if(responseInfo.result.contains("{"))
                              {
                                  try
                                  {
                                      // On code "01" the range counts overwrite the same three
                                      // views and set the range label, so later all-detail clicks
                                      // send begin:end instead of "3".
                                      Log.e("customincome", responseInfo.result);
                                      JSONObject obj = new JSONObject(responseInfo.result);
                                      customcode = obj.getString("code");
                                      custommsg=obj.getString("msg");
                                      try {
                                      //调用成功 解析数据
                                          JSONObject message = obj.getJSONObject("result");
                                          customtotal=message.getString("all");
                                          customyesterday=message.getString("yesterday");
                                          customsevenDay=message.getString("sevenDays");
                                          if(customcode.equals("01"))
                                          {
                                              static_tv_all.setText(customtotal);
                                              static_tv_yesterday.setText(customyesterday);
                                              static_tv_sevenday.setText(customsevenDay);
                                              static_tv_content.setText("区间净增加用户");
                                          }
                                          else {
                                              ShowToast.showLong(StaticUserAnalysisActivity.this,"获取失败");
                                          }
                                      }catch (Exception e){
                                          ShowToast.showLong(StaticUserAnalysisActivity.this,"数据解析异常···");
                                      }

                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                      ShowToast.showLong(StaticUserAnalysisActivity.this,"数据解析异常···");
                                  }
                              }
                              else{
                                  ShowToast.showLong(StaticUserAnalysisActivity.this,"网络数据获取失败···");
                              }
                          }
                          @Override
                          public void onFailure(HttpException e, String s) { ShowToast.showLong(StaticUserAnalysisActivity.this,"失败"); }
                      });
    }

    //开始时间选择
    private void begintime()
    {
        // The dialog opens on today's date, and the listener writes the chosen date back to
        // static_tv_begin.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayOfMonth) {
                TextView static_tv_begin = (TextView) findViewById(R.id.static_tv_begin);
                // DatePicker months are 0-based, hence month+1; nothing is zero-padded, so month
                // index 2 and day 5 show as Y-3-5.
                static_tv_begin.setText(year+"-"+(month+1)+"-"+dayOfMonth);
            }

        }
                ,c.get(Calendar.YEAR)
                ,c.get(Calendar.MONTH)
                ,c.get(Calendar.DAY_OF_MONTH)).show();
    }

    //结束时间选择
    private void endtime()
    {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayOfMonth) {
                TextView static_tv_end = (TextView) findViewById(R.id.static_tv_end);
                // Same format as begintime, so the two texts form the range sent by
                // GoAddPeopleDate and the colon-joined detail key.
                static_tv_end.setText(year+"-"+(month+1)+"-"+dayOfMonth);
            }

        }
                ,c.get(Calendar.YEAR)
                ,c.get(Calendar.MONTH)
                ,c.get(Calendar.DAY_OF_MONTH)).show();
    }



}
