/*
 * Lets the user pick one goods group of the current user, or create a new group, and returns the
 * pick to the calling activity. On start, and whenever a MsgEvent1 arrives on the event bus, the
 * group list is fetched by POST and bound to a GoodsGroupAdapter. Tapping a row stores its index
 * in mposition and highlights it through the adapter. The confirm button returns the chosen
 * group's id and name with RESULT_OK. The add area opens a dialog whose text is posted as a new
 * group, and a successful add clears goodsgrouplist and fetches it again.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.goods.GoodsGroupAdapter;
import com.example.easyspeed.model.goods.GoodsGroupModel;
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
 * Registered on the default EventBus from onCreate until onDestroy.
 */
public class GoodsGroupActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private LinearLayout add_linear_goodsgroup;//添加分组
    private Button goodsgroup_btn_sure;//确定
    private ListView addgroup_listview;
    /**
     * Shared by the fetch callback, the item click and the confirm button; every reload path
     * clears it before calling GoodsGroup, because the fetch appends.
     */
    private List<GoodsGroupModel.ResultBean> goodsgrouplist;
    private GoodsGroupAdapter goodsGroupAdapter;
    /**
     * Index of the tapped row, or -1 when nothing is chosen; it is reset to -1 after each
     * successful fetch because the rows may have changed.
     */
    int mposition = -1;
    /**
     * code and msg belong to the fetch, addcode and addmsg to the add request; Good_name and
     * GROUP_ID are read from intent extras of the same names.
     */
    String code,msg,addcode,addmsg,Good_name = "",GROUP_ID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_group);
        initView();
        Listener();
        GoodsGroup();
        // Registering lets onEventMainThread receive MsgEvent1 posts; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default EventBus from holding and calling this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread for each posted event of
     * the parameter type; the event's content is ignored and a full reload follows.
     */
    public void onEventMainThread(MsgEvent1 msg){
        goodsgrouplist.clear();
        GoodsGroup();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        TextView headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.goods_group);
        add_linear_goodsgroup = (LinearLayout) findViewById(R.id.add_linear_goodsgroup);
        goodsgroup_btn_sure = (Button) findViewById(R.id.goodsgroup_btn_sure);
        addgroup_listview = (ListView) findViewById(R.id.addgroup_listview);
        goodsgrouplist = new ArrayList<>();
        Intent intent = getIntent();
        Good_name = intent.getStringExtra("Good_name");
        GROUP_ID = intent.getStringExtra("GROUP_ID");
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        add_linear_goodsgroup.setOnClickListener(this);
        goodsgroup_btn_sure.setOnClickListener(this);
        addgroup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is set only after a successful fetch, and rows can be tapped only
                // once it is set.
                goodsGroupAdapter.setSelectItem(position);
                mposition = position;
                // notifyDataSetInvalidated makes the list redraw every row, so the new selection
                // shows.
                goodsGroupAdapter.notifyDataSetInvalidated();
            }
        });
    }
    @Override
    public void onClick(View v) {
        final int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.add_linear_goodsgroup://添加分组

                CreatDialog();
                break;
            case R.id.goodsgroup_btn_sure:
                // The upper bound covers a list cleared or reloaded with fewer rows after the tap:
                // for example, mposition 3 with only 2 groups gives the toast instead of an
                // IndexOutOfBoundsException.
                if(mposition == -1 || mposition >= goodsgrouplist.size()){
                    ShowToast.showLong(this,"请选择商品分组");
                }else {
                    String groupid = goodsgrouplist.get(mposition).getGROUP_ID();
                    String groupname = goodsgrouplist.get(mposition).getGROUP_NAME();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("groupid", groupid);
                    mIntent.putExtra("groupname", groupname);
                    // The caller receives the extras groupid and groupname, but only if it started
                    // this activity with startActivityForResult.
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 查询商品分组
     */
    private void GoodsGroup(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "goodsGroup";
        String method = "goodsGroup";
        // The key follows the same daily scheme as the add request: an MD5 of the method name,
        // today's yyyyMMdd date and a fixed suffix.
        String fkey = paraname + date + ",easyspeed,";
        // The user id is read from shared preferences under Common.useridkey and placed inside
        // quotes as it is.
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoodsGroupURL, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        //开始
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        //请求等待
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.contains("{")) {
                            try {
                                String resultlist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultlist);
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                // The model is parsed and its rows appended before the code is
                                // checked, so a response with another code still adds rows to the
                                // list, though no new adapter is bound.
                                GoodsGroupModel goodsGroupModel = AbJsonUtil.fromJson(resultlist,GoodsGroupModel.class);
                                goodsgrouplist.addAll(goodsGroupModel.getResult());
                                if (code.equals("01")) {
                                    // Clearing the selection here keeps an old index from pointing
                                    // into the new list.
                                    mposition = -1;
                                    goodsGroupAdapter = new GoodsGroupAdapter(GoodsGroupActivity.this,goodsgrouplist);
                                    addgroup_listview.setAdapter(goodsGroupAdapter);
                                    goodsGroupAdapter.notifyDataSetChanged();
                                } else {
                                    ShowToast.showLong(GoodsGroupActivity.this, "获取失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowToast.showLong(GoodsGroupActivity.this, "获取失败");
                            }
                        } else {
                            ShowToast.showLong(GoodsGroupActivity.this, "网络数据获取失败···");
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(GoodsGroupActivity.this, "获取商品分组失败");
                    }
                }
        );
    }


    private void CreatDialog() {
       Button btn_sure;
       EditText etContent;
       // The layout is set again as the window content after show() because AlertDialog builds its
       // own content when first shown, which would replace anything set earlier.
       final AlertDialog dialog = new AlertDialog.Builder(this).create();
       dialog.setView(LayoutInflater.from(this).inflate(R.layout.add_goodsgroupp, null));
       dialog.show();
       dialog.getWindow().setContentView(R.layout.add_goodsgroupp);
       // The views are looked up after setContentView, so they are the ones actually on screen.
       btn_sure =  (Button) dialog.findViewById(R.id.addgoodsgroup_btn_sure);
       etContent = (EditText) dialog.findViewById(R.id.add_et_goodsgroup);
       btn_sure.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View arg0) {
               String  name = etContent.getText().toString();
               // Blank input shows a toast and keeps the dialog open; when NetWorkUtil reports no
               // network, the click does nothing and the dialog also stays open.
               if (isNullEmptyBlank(name)) {
                   Toast.makeText(GoodsGroupActivity.this, "添加分组名称不能为空", Toast.LENGTH_SHORT).show();
               }else {
                   if (NetWorkUtil.isNetworkAvailable(GoodsGroupActivity.this)){
                       AddGoodsGroup(name);
                       dialog.dismiss();
                   }
               }
           }
       });
    }
    /*校验关键内容是否非法*/
    private static boolean isNullEmptyBlank(String name) {
        // Returns true for null, empty and whitespace-only text: "  " trims to empty and is
        // rejected, while " a " trims to "a" and passes.
        if (null == name || "".equals(name) || "".equals(name.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 添加商品分组
     */
    private void AddGoodsGroup(String name){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "addGoodsGroup";
        String method = "addGoodsGroup";
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so a
        // name such as ab"c is sent as "ab\"c".
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"name\" : "+JSONObject.quote(name)+"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.AddGoodsGroupURL, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        //开始
                    }
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        //请求等待
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.contains("{")) {
                            try {
                                // The raw response is written to the error log under the tag
                                // Goodsconfig.
                                Log.e("Goodsconfig", responseInfo.result);
                                String resultlist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultlist);
                                addcode = obj.getString("code");
                                addmsg = obj.getString("msg");
                              // The list is cleared before GoodsGroup runs because the fetch
                              // appends its rows; without the clear, every old group would appear
                              // twice.
                              if (addcode.equals("01")) {
                                  ShowToast.showLong(GoodsGroupActivity.this, "添加成功");
                                  goodsgrouplist.clear();
                                  GoodsGroup();
                                } else {
                                    ShowToast.showLong(GoodsGroupActivity.this, "添加失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShowToast.showLong(GoodsGroupActivity.this, "网络数据获取失败···");
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(GoodsGroupActivity.this, "添加商品分组失败");
                    }
                }
        );
    }


}
