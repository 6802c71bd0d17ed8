/*
 * Shows the configuration rows of one goods item in a list and lets the user append blank rows.
 * onCreate binds the views, reads the goods id from the intent, wires the clicks, then posts a
 * query. When the server answers with code "01", the returned rows are appended to configlist and
 * a new ConfigAdapter is bound to the list. The confirm button posts a delete request for the same
 * id and only reports the outcome by toast. configlist is written both by the add button and by
 * the query callback, so both change the same list.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.goods.ConfigAdapter;
import com.example.easyspeed.model.goods.GoodsConfigModel;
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
 * 商品配置
 */
public class GoodsConfigActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private ListView goodsconfig_listview;
    private Button goodsconfig_btn_add,goodsconfig_btn_sure;
    /**
     * Backing list for the ListView; query results and blank rows from the add button are both
     * appended here, in the order they arrive.
     */
    private List<GoodsConfigModel.ResultBean> configlist;
    /**
     * Null until the first query succeeds with code "01" or the add button is pressed; each
     * successful query replaces it with a new adapter.
     */
    private ConfigAdapter configAdapter;
    /**
     * Taken from the intent in initView and sent by both the query and the delete request.
     */
    String GOOD_ID = "";//商品id
    /**
     * Code and message from the latest parsed query response; msg is also what the toast shows
     * when a later query fails or returns no JSON.
     */
    String code,msg;
    /**
     * Code and message from the latest delete response; only deletecode decides which toast text
     * appears.
     */
    String deletecode,deletemsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_config_main);
        // initView must run before the query because it sets GOOD_ID, which the query embeds in
        // its request body.
        initView();
        Listener();
        GetGoodConfiguratin();
    }
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.goods_config);
        goodsconfig_listview = (ListView) findViewById(R.id.goodsconfig_listview);
        goodsconfig_btn_add = (Button) findViewById(R.id.goodsconfig_btn_add);
        goodsconfig_btn_sure = (Button) findViewById(R.id.goodsconfig_btn_sure);
        configlist = new ArrayList<>();

        Intent intent = getIntent();
            // If the extra is absent, getStringExtra returns null, and the JSON built later then
            // holds the text null inside quotes.
            GOOD_ID = intent.getStringExtra("config_GOODID");

    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        goodsconfig_btn_add.setOnClickListener(this);
        goodsconfig_btn_sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        final int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.goodsconfig_btn_add:
                // Appends a blank row, with every field an empty string, at the end of the list so
                // it shows last. configAdapter is made by a query that returned code "01", or here
                // when there was none (yet).
                GoodsConfigModel.ResultBean resultBean = new GoodsConfigModel.ResultBean();
                resultBean.setDIRECT_PAY("");
                resultBean.setSHARE_PAY("");
                resultBean.setSTOCK("");
                resultBean.setSPECIFICATION("");
                resultBean.setPICTURE("");
                configlist.add(configlist.size(),resultBean);
                if (configAdapter == null) {
                    configAdapter = new ConfigAdapter(this, configlist);
                    goodsconfig_listview.setAdapter(configAdapter);
                }
                configAdapter.notifyDataSetChanged();
                break;
            case R.id.goodsconfig_btn_sure:
                // The confirm button does not send configlist; it only posts the delete request
                // for GOOD_ID.
                DeleteGoodConfiguratin();
                break;
            default:
                break;
        }
    }


    /**
     * 查询商品配置
     */
    private void GetGoodConfiguratin() {
        // fkey is the method name, then today's date as yyyyMMdd in the device's default time
        // zone, then a fixed suffix, MD5-hashed, so the key changes each calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "getGoodConfiguratin";
        String method = "getGoodConfiguratin";
        String fkey = paraname + date + ",easyspeed,";
        // The body is built by string concatenation with GOOD_ID placed between literal quotes,
        // and the whole text is sent as one form field named request.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"GOOD_ID\" : \"" + GOOD_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetGoodConfiguratinURL, params, new RequestCallBack<String>() {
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
                        // A response without a brace is treated as non-JSON and only triggers a
                        // toast with the msg kept from the last parsed query.
                        if (responseInfo.result.contains("{")) {
                            try {
                                String resultgoodslist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultgoodslist);
                                // getString throws JSONException when code or msg is missing; the
                                // catch below only prints the trace, so no toast appears in that
                                // case.
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                // Only code "01" counts as success; any other code shows the
                                // server's msg and leaves the list as it is.
                                if (code.equals("01")) {
                                    GoodsConfigModel goodsConfigModel = AbJsonUtil.fromJson(resultgoodslist,GoodsConfigModel.class);
                                    // Rows are appended, not substituted, so blank rows the user
                                    // added before the response stay ahead of the fetched ones.
                                    configlist.addAll(goodsConfigModel.getResult());
                                    ShowToast.showLong(GoodsConfigActivity.this, msg);
                                    // A new adapter is bound over the same configlist, replacing
                                    // any adapter the add button created earlier.
                                    configAdapter = new ConfigAdapter(GoodsConfigActivity.this, configlist);
                                    goodsconfig_listview.setAdapter(configAdapter);
                                    configAdapter.notifyDataSetChanged();
                                } else {
                                    ShowToast.showLong(GoodsConfigActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShowToast.showLong(GoodsConfigActivity.this, msg);
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(GoodsConfigActivity.this, msg);
                    }
                }
        );
    }

    /**
     * 删除商品配置
     */
    private void DeleteGoodConfiguratin() {
        // The key is derived the same way as in the query, but from the delete method name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "deleteGoodConfiguratin";
        String method = "deleteGoodConfiguratin";
        String fkey = paraname + date + ",easyspeed,";
        // Here the goods id is sent under the key QUAN_ID, while the query sends it as GOOD_ID.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"QUAN_ID\" : \"" + GOOD_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.DeleteGoodConfiguratinURL, params, new RequestCallBack<String>() {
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
                                String resultgoodslist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultgoodslist);
                                deletecode = obj.getString("code");
                                deletemsg = obj.getString("msg");
                                // Only code "01" reports success; neither outcome changes the list
                                // shown on screen.
                                if (deletecode.equals("01")) {
                                    ShowToast.showLong(GoodsConfigActivity.this, "删除成功");
                                } else {
                                    ShowToast.showLong(GoodsConfigActivity.this, "删除失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShowToast.showLong(GoodsConfigActivity.this, "网络数据获取失败···");
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(GoodsConfigActivity.this, "删除失败");
                    }
                }
        );
    }



}
