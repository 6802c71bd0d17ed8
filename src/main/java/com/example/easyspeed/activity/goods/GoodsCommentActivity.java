/*
 * Shows a paged list of comment entries for one goods item. Each page is fetched with a signed
 * POST that carries the stored user id, the GOOD_ID and status from the launching Intent, and a
 * page number. The page field is the shared paging state: a refresh clears commentlist and resets
 * it to 0, load-more increments it, and rollbackPage undoes an increment when that page's request
 * fails. An EventBus MsgEvent1 triggers the same reload as a refresh. Loaded pages accumulate in
 * commentlist, which a single GoodsCommentAdapter displays.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.goods.GoodsCommentAdapter;
import com.example.easyspeed.model.goods.GoodsCommentModel;
import com.example.easyspeed.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论列表
 * */
public class GoodsCommentActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView btn_callback;
    private TextView headtitle,goodscomment_tv_name;
    private XListView goodscomment_listview;
    private LinearLayout goodscomment_linear_name;

    /**
     * Collects entries from every loaded page. It is cleared only on a refresh or a MsgEvent1.
     */
    private List<GoodsCommentModel.ResultBean.GoodListBean>  commentlist;
    private List<GoodsCommentModel.ResultBean> ResultBeanlist;
    private GoodsCommentAdapter goodsCommentAdapter;

    private Handler mHandler;
    String code,msg,result,GOOD_ID,QUAN_NAME,status;
    /**
     * Zero-based page number, starting at 0. It names the last page requested, not the last page
     * received.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_comment);
        initView();
        Listener();
        MessageList(page);
        // Paired with unregister in onDestroy, so the bus stops delivering events once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each posted MsgEvent1. It discards all loaded entries and
     * reloads from page 0.
     */
    public void onEventMainThread(MsgEvent1 msg) {
        commentlist.clear();
        page = 0;
        MessageList(page);
    }

    private void initView() {
        btn_callback = (ImageView)findViewById(R.id.btn_callback);
        headtitle = (TextView)findViewById(R.id.headtitle);
        headtitle.setText("消息中心");
        goodscomment_tv_name = (TextView)findViewById(R.id.goodscomment_tv_name);
        goodscomment_listview = (XListView)findViewById(R.id.goodscomment_listview);
        // Enables the footer that triggers onLoadMore.
        goodscomment_listview.setPullLoadEnable(true);
        commentlist = new ArrayList<>();
        ResultBeanlist = new ArrayList<>();
        goodscomment_linear_name =  (LinearLayout) findViewById(R.id.goodscomment_linear_name);

        Intent intent = getIntent();
        GOOD_ID = intent.getStringExtra("GOOD_ID");
        // GOOD_ID and status are sent unchanged with every page request. An absent extra is null
        // and is concatenated into the body as the text null.
        status = intent.getStringExtra("status");
    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        goodscomment_listview.setXListViewListener(this);
        mHandler = new Handler();

    }

    @Override
    public void onClick(View v) {

        int what = v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;

        }
    }

    /**
     * The parameter shadows the field. The callbacks use it to know which page this response
     * belongs to, so rollbackPage can tell whether page has since moved on.
     */
    private void MessageList(final int page) {

        SimpleDateFormat sdf =   new SimpleDateFormat( "yyyyMMdd" );
        String date = sdf.format(new Date());
        String paraname = "messageList";
        String method = "messageList";
        // Read from shared preferences on every call, so a change to the stored user applies from
        // the next request.
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        String fkey = paraname + date + ",easyspeed,";
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"id\" : \""+GOOD_ID+"\",\n" +
                "      \"status\" : \""+status+"\",\n" +
                "      \"currentPage\" : \""+page+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.messageListURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String resultlist = responseInfo.result;

                try {

                    JSONObject obj = new JSONObject(resultlist);

                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    result = obj.getString("result");

                    switch (code){

                        case "01":

                            JSONArray message = obj.getJSONArray("result");

                            // QUAN_NAME ends up holding the value from the last result element.
                            // With an empty array it keeps its previous value, and an element
                            // without the key throws and goes to the catch branch.
                            for (int i = 0 ; i < message.length(); i++){
                                JSONObject gnob1 = message.getJSONObject(i);

                                QUAN_NAME = gnob1.getString("QUAN_NAME");
                            }


                            GoodsCommentModel goodsCommentModel = AbJsonUtil.fromJson(resultlist, GoodsCommentModel.class);

                            // Appends only the first result element's GoodList, so the list grows
                            // page by page.
                            if (!goodsCommentModel.getResult().isEmpty()) {
                                commentlist.addAll(goodsCommentModel.getResult().get(0).getGoodList());
                            }

                            goodscomment_tv_name.setText(QUAN_NAME);
                            // The adapter is created once around commentlist and then reused.
                            // Later pages only need notifyDataSetChanged because they are appended
                            // to the same list.
                            if (goodsCommentAdapter == null) {
                                goodsCommentAdapter = new GoodsCommentAdapter(GoodsCommentActivity.this,commentlist);

                                goodscomment_listview.setAdapter(goodsCommentAdapter);
                            }
                            goodsCommentAdapter.notifyDataSetChanged();
                            break;

                        // Code 02 hides the name row and shows the server message but keeps the
                        // page number, unlike other codes.
                        case "02":

                            goodscomment_linear_name.setVisibility(View.GONE);
                            ShowToast.showLong(GoodsCommentActivity.this,msg);
                            break;

                        // Any other code undoes the page increment, so the next load-more asks for
                        // the same page again.
                        default:

                            rollbackPage(page);
                            ShowToast.showLong(GoodsCommentActivity.this,msg);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    rollbackPage(page);
                    ShowToast.showLong(GoodsCommentActivity.this, "数据解析失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                rollbackPage(page);
                ShowToast.showLong(GoodsCommentActivity.this,"网络数据获取失败···");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay, restarts from page 0. onLoad runs right after the request is
        // sent, so the indicators stop before the response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentlist.clear();
                page = 0;
                MessageList(page);
                onLoad();
            }
        }, 2000);
    }



    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances to the next page before requesting it. If that request fails,
                // rollbackPage steps back.
                page++;
                MessageList(page);
                onLoad();
            }
        }, 2000);
    }

    /**
     * Undoes a failed load-more. For example, if the request for page 3 fails while page is still
     * 3, page returns to 2 and the next load-more asks for 3 again. Page 0 is never changed, and
     * nothing is undone if a refresh or later request has already moved page.
     */
    private void rollbackPage(int requested) {
        if (requested > 0 && page == requested) {
            page = requested - 1;
        }
    }

    /**
     * Stops both the refresh and load-more indicators and labels the refresh time.
     */
    private void onLoad() {
        goodscomment_listview.stopRefresh();
        goodscomment_listview.stopLoadMore();
        goodscomment_listview.setRefreshTime("刚刚");
    }


}
