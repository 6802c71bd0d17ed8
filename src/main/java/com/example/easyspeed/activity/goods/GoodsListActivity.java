/*
 * Shows the signed-in user's goods as a pull-to-refresh list that can be filtered by keyword and
 * by goods group, with a popup for picking the group. Each load goes through GoodList, which posts
 * a signed JSON request and appends the returned items to goodlistListBean before putting a new
 * adapter on the list. The group list is fetched once in onCreate through GoodsGroup and shown
 * later by initmPopupWindowView. Clicks, the popup, refresh, load-more, onResume and MsgEvent1
 * events all empty the shared list, then call GoodList with the current GROUP_ID, keyword and
 * page. initView must run before any of these, because it creates both lists.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.content.Intent;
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
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.goods.GoodsCategroyAdapter;
import com.example.easyspeed.adapter.goods.GoodsListAdapter;
import com.example.easyspeed.model.goods.GoodListModel;
import com.example.easyspeed.model.goods.GoodsGroupModel;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能:商品列表
 */
public class GoodsListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView btn_callback;         //返回
    private TextView headtitle;             //标题
    private XListView goods_listview;             //商品列表
    private LinearLayout add_linear_goods;  //添加商品按钮

    /**
     * Stays null until the first response with code "01", which is why every use is guarded by a
     * null check.
     */
    private GoodsListAdapter goodsListAdapter;      //商品列表适配器
    private GoodsCategroyAdapter goodsCategroyAdapter;

    /**
     * Shared backing list for the goods adapter; each response's items are appended here, so
     * callers clear it first to avoid showing a page twice.
     */
    private List<GoodListModel.ResultBean.ListBean> goodlistListBean;
    /**
     * Filled once by GoodsGroup and read by the popup, whose rows index straight into it by
     * position.
     */
    private List<GoodsGroupModel.ResultBean> goodsgrouplist;
    private LinearLayout goodlist_commodity_category;//商品类别按钮
    private TextView goodlist_tv_search;    //搜索按钮
    private EditText goodlist_tv_keywords;  //搜索关键字
    private TextView extension_tv_name;   //商品类别显示
    private PopupWindow popupwindow;

    /**
     * Written by the response callbacks; msg and groupmsg are also shown when a later response has
     * no "{" or fails, so those toasts repeat whatever the last parsed response left there.
     */
    String code, groupcode, msg, groupmsg;    //网络返回的结果码和消息，商品列表，商品组
    /**
     * Starts at 0, the int default; only onLoadMore changes it.
     */
    int page;                               //当前页码
    /**
     * An empty string requests every group; set by a popup choice and reset by the search button.
     */
    String GROUP_ID = "";                   //分组Id ---默认全部


    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodslist_main);
        initView();
        Listener();
        // Groups are requested once here; nothing else calls GoodsGroup, so the popup reuses this
        // one result.
        GoodsGroup();
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread for each MsgEvent1 posted to the default EventBus while the activity
     * is registered, and reloads the current page from scratch.
     */
    public void onEventMainThread(MsgEvent1 msg) {
        //数据重置，重新获取网络数据
        goodlistListBean.clear();
        if (goodsListAdapter != null) {
            goodsListAdapter.notifyDataSetChanged();
        }
        GoodList(page);
    }


    @Override
    protected void onResume() {
        // onResume runs after onCreate, so this is the first goods load as well as the reload on
        // returning from AddGoodsActivity.
        goodlistListBean.clear();
        GoodList(page);
        super.onResume();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.goods_list);
        goods_listview = (XListView) findViewById(R.id.goods_listview);
        // Enables the footer that triggers onLoadMore.
        goods_listview.setPullLoadEnable(true);     //打开上拉加载更多
        add_linear_goods = (LinearLayout) findViewById(R.id.add_linear_goods);
        goodsgrouplist = new ArrayList<>();//商品组
        goodlistListBean = new ArrayList<>();//商品列表
        goodlist_commodity_category = (LinearLayout) findViewById(R.id.goodlist_commodity_category);//商品类别按钮
        goodlist_tv_search = (TextView) findViewById(R.id.goodlist_tv_search);//搜索
        goodlist_tv_keywords = (EditText) findViewById(R.id.goodlist_tv_keywords);//商品关键字
        extension_tv_name = (TextView) findViewById(R.id.extension_tv_name);//商品类别显示

    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        add_linear_goods.setOnClickListener(this);
        goodlist_commodity_category.setOnClickListener(this);
        goodlist_tv_search.setOnClickListener(this);
        //列表项点击事件
        goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a goods row only invalidates the adapter's data; nothing else happens.
                goodsListAdapter.notifyDataSetInvalidated();
            }
        });
        //下拉刷新、上拉加载更多
        goods_listview.setXListViewListener(this);
        // Created here on the main thread, so the delayed refresh and load-more runnables also run
        // there and may touch views.
        mHandler = new Handler();
    }

    @Override
    public void onClick(View v) {

        // Every click, including back and opening the popup, first empties the goods list. A popup
        // choice relies on this, because it reloads without clearing.
        goodlistListBean.clear();
        if (goodsListAdapter != null) {
            goodsListAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.add_linear_goods:
                intent.setClass(this, AddGoodsActivity.class);
                startActivity(intent);
                break;

            case R.id.goodlist_commodity_category:
                // The category button toggles the popup; each opening builds a fresh popup from
                // the current group list.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 5);
                }
                break;
            case R.id.goodlist_tv_search:
                goodlistListBean.clear();
                if (goodsListAdapter != null) {
                    goodsListAdapter.notifyDataSetChanged();
                }
                // A keyword search always drops the group filter, so the search spans all groups
                // and the label goes back to its default text.
                GROUP_ID = "";
                extension_tv_name.setText("商品类别");
                GoodList(page);
                break;

        }

    }

    /**
     * Builds the group-choice popup over goodsgrouplist. Touching its content, or choosing a
     * group, dismisses it and nulls the field, so the next category click opens a new one.
     */
    public void initmPopupWindowView() {
        // # 获取自定义布局文件goods_category_pop.xml的视图
        View customView = getLayoutInflater().inflate(R.layout.goods_category_pop, null,
                false);
        // # 创建PopupWindow实例（customView里面放置着popwindow所要显示的内容：自定义布局文件goods_category_pop.xml）
        popupwindow = new PopupWindow(customView, 200, 300);

        // # 触摸弹窗内容时，隐藏掉pop窗口
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

        //通过customView指定category_pop_list控件
        ListView category_pop_list = (ListView) customView.findViewById(R.id.category_pop_list);
        goodsCategroyAdapter = new GoodsCategroyAdapter(GoodsListActivity.this, goodsgrouplist);
        category_pop_list.setAdapter(goodsCategroyAdapter);
        //列表项点击事件
        category_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position indexes goodsgrouplist directly, because the popup adapter is
                // built on that same list.
                String name = goodsgrouplist.get(position).getGROUP_NAME();   //所选商品组名称
                extension_tv_name.setText(name);
                GROUP_ID = goodsgrouplist.get(position).getGROUP_ID();
                // The goods list was already emptied in onClick when this popup opened, so the
                // chosen group's results replace what was shown.
                GoodList(page);
                if (goodsListAdapter != null) {
                    goodsListAdapter.notifyDataSetChanged();
                }
                // # 选择之后隐藏掉pop窗口
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });
        goodsCategroyAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one goods-list request for the given page and, on response code "01", shows
     * goodlistListBean through a new adapter. The request is asynchronous, so this returns before
     * any data arrives.
     */
    public void GoodList(int page) {
        // The signature changes each day: fkey is "list", the eight-digit local date, then
        // ",easyspeed,", and only its MD5 is sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "list";
        String method = "goodsList";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        String fkey = paraname + date + "," + "easyspeed,";

        // The keyword is passed through JSONObject.quote, which adds the enclosing quotes and
        // escapes quotes and backslashes in it. The other values are inserted between literal
        // quotes as they are.
        String good_name = goodlist_tv_keywords.getText().toString().trim();

        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\",\n" +
                "      \"GOOD_NAME\" : " + JSONObject.quote(good_name) + ",\n" +
                "      \"GROUP_ID\" : \"" + GROUP_ID + "\",\n" +
                "      \"currentPage\" : \"" + page + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON document travels as one form field named "request".
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoodsListURL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A body with no "{" is treated as unparseable. The toast then shows the
                        // msg kept from an earlier response.
                        if (responseInfo.result.contains("{")) {
                            try {
                                Log.e("GoodsList", responseInfo.result);
                                String resultgoodslist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultgoodslist);
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                try {
                                    GoodListModel goodListModel = AbJsonUtil.fromJson(resultgoodslist, GoodListModel.class);
                                    // Items are appended before the code is checked, so a non-"01"
                                    // response that still carries a list adds to goodlistListBean
                                    // without a new adapter being set.
                                    goodlistListBean.addAll(goodListModel.getResult().getList());
                                    if (code.equals("01")) {
                                        ShowToast.showLong(GoodsListActivity.this, msg);
                                        //listView设置适配器
                                        goodsListAdapter = new GoodsListAdapter(GoodsListActivity.this, goodlistListBean);
                                        goods_listview.setAdapter(goodsListAdapter);
                                        goodsListAdapter.notifyDataSetChanged();
                                    } else {
                                        ShowToast.showLong(GoodsListActivity.this, msg);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShowToast.showLong(GoodsListActivity.this, "数据解析异常···");
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            ShowToast.showLong(GoodsListActivity.this, msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(GoodsListActivity.this, "网络数据获取失败···");
                    }

                });
    }


    /**
     * Requests the user's goods groups, signed like GoodList but with paraname "goodsGroup", and
     * appends them to goodsgrouplist for the popup.
     */
    public void GoodsGroup() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "goodsGroup";
        String method = "goodsGroup";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        //签名串：paraname + yyyyMMdd + ",easyspeed,"
        String fkey = paraname + date + "," + "easyspeed,";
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
        http.send(HttpRequest.HttpMethod.POST, Urls.GoodsGroupURL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.contains("{")) {
                            try {
                                String resultlist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultlist);
                                groupcode = obj.getString("code");
                                groupmsg = obj.getString("msg");
                                GoodsGroupModel goodsGroupModel = AbJsonUtil.fromJson(resultlist, GoodsGroupModel.class);
                                // Appends without clearing, so running this twice would duplicate
                                // groups; onCreate is its only caller.
                                goodsgrouplist.addAll(goodsGroupModel.getResult());

                                try {
                                    if (groupcode.equals("01")) {
                                        ShowToast.showLong(GoodsListActivity.this, groupmsg);
                                        // This adapter is not attached to any view. The popup
                                        // builds its own adapter over the same goodsgrouplist.
                                        goodsCategroyAdapter = new GoodsCategroyAdapter(GoodsListActivity.this, goodsgrouplist);
                                        goodsCategroyAdapter.notifyDataSetChanged();
                                    } else {
                                        ShowToast.showLong(GoodsListActivity.this, groupmsg);
                                    }

                                } catch (Exception e) {

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ShowToast.showLong(GoodsListActivity.this, groupmsg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure shows groupmsg, which stays null unless an earlier
                        // group response was parsed.
                        ShowToast.showLong(GoodsListActivity.this, groupmsg);

                    }

                });

    }


    @Override
    public void onRefresh() {


        // Refresh waits 2000 ms, then reloads the current page from an empty list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goodlistListBean.clear();
                GoodList(page);
                // onLoad runs right after the request is sent, not when it returns, so the
                // indicators stop before the new data appears.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more clears the list before moving on a page, so the next page replaces the
                // current one. For example, page 0's items are dropped and only page 1 is shown.
                goodlistListBean.clear();
                page++;
                GoodList(page);
                onLoad();
            }
        }, 2000);
    }

    /**
     * Hides both the pull-to-refresh header and the load-more footer indicators and sets the
     * refresh-time text; called from the refresh and load-more runnables.
     */
    private void onLoad() {
        goods_listview.stopRefresh();
        goods_listview.stopLoadMore();
        goods_listview.setRefreshTime("刚刚");

    }
}
