/*
 * Shows a two-level category picker and returns the chosen child category to the caller as an
 * activity result. The left list holds the top-level categories and the grid holds the children of
 * the selected one. Both levels come from the same signed POST request. GetCategories sends it
 * once to fill classmain_list, and GetCategories1 sends it again, keeping only the SON entries of
 * the top-level item at mainposition. mainposition is the state the two share: a tap on the list
 * updates it, empties subclass_list and refetches, and a tap on the grid reads both lists to build
 * the result Intent.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.goods.GoodsMainAdapter;
import com.example.easyspeed.adapter.goods.GoodsSubAdapter;
import com.example.easyspeed.model.goods.GoodsClassModel;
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
 * 行业分类列表
 * */
public class GoodsClassActivity extends Activity implements View.OnClickListener {

    private ImageView btn_callback;

    private ListView classmain_listview ;
    private GridView classsub_girdview;
    private GoodsMainAdapter goodsMainAdapter;
    private GoodsSubAdapter goodsSubAdapter;
    /**
     * Top-level categories. Only GetCategories fills this list, and a child pick reads it at
     * mainposition.
     */
    private List<GoodsClassModel.ResultBean> classmain_list;
    /**
     * Children of the selected top-level category. The list click handler empties it before each
     * refetch, because GetCategories1 appends to it.
     */
    private  List<GoodsClassModel.ResultBean.SONBean> subclass_list;

    /**
     * Index into classmain_list of the selected top-level item, starting at the first.
     * GetCategories1 reads it when its response arrives, not when the request is sent.
     */
    int mainposition = 0;
    /**
     * Last response code and message, kept separately for each of the two requests.
     */
    String code,msg,code1,msg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_class_main);
        initView();
        Listener();
        // Both requests are asynchronous and may finish in either order. Each one fills its own
        // list and adapter independently of the other.
        GetCategories();
        GetCategories1();
    }

    private void initView() {
        btn_callback = (ImageView)findViewById(R.id.btn_callback);
        ((TextView) findViewById(R.id.headtitle)).setText(R.string.goods_class);

        classmain_listview = (ListView)findViewById(R.id.classmain_listview);
        classsub_girdview = (GridView)findViewById(R.id.classsub_girdview);

        classmain_list = new ArrayList<>();
        subclass_list = new ArrayList<>();

        getIntent().getStringExtra("CAT_PERENT");
    }

    private void Listener() {

        btn_callback.setOnClickListener(this);

        classmain_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row, then invalidates the list so rows redraw with the new
                // selection.
                goodsMainAdapter.setSelectItem(position);
                mainposition = position;
                goodsMainAdapter.notifyDataSetInvalidated();
                // Clearing first matters because GetCategories1 appends with addAll. Without it,
                // the grid would show the previous category's children followed by the new ones.
                subclass_list.clear();
                GetCategories1();
            }
        });

        classsub_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists must be loaded here: mainposition indexes classmain_list and position
                // indexes the current subclass_list.
                goodsSubAdapter.setSelectedPosition(position);
                String CAT_PERENTID = classmain_list.get(mainposition).getZD_ID();
                String CAT_SONID = subclass_list.get(position).getZD_ID();
                String CAT_SONName = subclass_list.get(position).getNAME();

                // Carries the parent's ZD_ID, the child's ZD_ID and the child's NAME back to the
                // caller together with RESULT_OK.
                Intent mIntent = new Intent();
                mIntent.putExtra("CAT_PERENTID",CAT_PERENTID);
                mIntent.putExtra("CAT_SONID",CAT_SONID);
                mIntent.putExtra("CAT_SONName",CAT_SONName);

                setResult(RESULT_OK,mIntent);
                finish();
            }
        });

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
     * Fetches the category tree, appends its top-level entries to classmain_list and binds a new
     * GoodsMainAdapter to the list. onCreate calls it once, so the list holds a single copy.
     */
    private void GetCategories() {

        // The key is the MD5 of the method name, today's date as eight digits (year, month, day)
        // and a fixed suffix. It therefore changes every day and follows the device clock.
        SimpleDateFormat sdf =   new SimpleDateFormat( "yyyyMMdd" );
        String date = sdf.format(new Date());
        String paraname = "getCategories";
        String method = "getCategories";
        String fkey = paraname + date + ",easyspeed,";
        // The JSON body is built by string concatenation and carries only a head with the key,
        // method and paraname. It is sent as the form field named request.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetCategoriesURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A body containing no brace is treated as a non-JSON reply and only produces a
                // network error toast.
                if (responseInfo.result.contains("{")) {

                    try {

                        String resultgoodslist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultgoodslist);
                        code = obj.getString("code");
                        msg = obj.getString("msg");

                        // Only code 01 counts as success. Any other code shows a generic failure
                        // toast and leaves the list untouched.
                        if (code.equals("01")) {
                            GoodsClassModel goodsClassModel = AbJsonUtil.fromJson(resultgoodslist, GoodsClassModel.class);
                            classmain_list.addAll(goodsClassModel.getResult());

                            goodsMainAdapter  = new GoodsMainAdapter(GoodsClassActivity.this,classmain_list);
                            classmain_listview.setAdapter(goodsMainAdapter);
                            goodsMainAdapter.notifyDataSetChanged();

                        }else {

                            ShowToast.showLong(GoodsClassActivity.this,"获取失败");
                        }

                    } catch (JSONException e) {
                        // A malformed body, or one missing code or msg, ends up here and is only
                        // logged; no toast is shown.
                        e.printStackTrace();
                    }
                }else {

                    ShowToast.showLong(GoodsClassActivity.this,"网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                ShowToast.showLong(GoodsClassActivity.this,"获取行业分类失败");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });


    }

    /**
     * Sends the same request as GetCategories but keeps only the SON list of the top-level entry
     * at mainposition. It then binds a new GoodsSubAdapter to the grid.
     */
    private void GetCategories1() {

        SimpleDateFormat sdf =   new SimpleDateFormat( "yyyyMMdd" );
        String date = sdf.format(new Date());
        String paraname = "getCategories";
        String method = "getCategories";
        String fkey = paraname + date + ",easyspeed,";
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetCategoriesURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result.contains("{")) {

                    try {

                        String resultgoodslist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultgoodslist);
                        code1 = obj.getString("code");
                        msg1 = obj.getString("msg");

                        if (code1.equals("01")) {
                            GoodsClassModel goodsClassModel = AbJsonUtil.fromJson(resultgoodslist, GoodsClassModel.class);
                            // Indexes the freshly parsed result with mainposition, so the grid
                            // shows whichever item is selected when the response arrives. For
                            // example, tapping row 2 sets mainposition to 2, and this line appends
                            // getResult().get(2).getSON().
                            subclass_list.addAll(goodsClassModel.getResult().get(mainposition).getSON());

                            goodsSubAdapter  = new GoodsSubAdapter(GoodsClassActivity.this,subclass_list);
                            classsub_girdview.setAdapter(goodsSubAdapter);
                            goodsSubAdapter.notifyDataSetChanged();

                        }else {

                            ShowToast.showLong(GoodsClassActivity.this,"获取失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {

                    ShowToast.showLong(GoodsClassActivity.this,"网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                ShowToast.showLong(GoodsClassActivity.this,"获取行业分类失败");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });


    }

}
