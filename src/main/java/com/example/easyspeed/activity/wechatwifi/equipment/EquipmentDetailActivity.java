/*
 * Lists the user's devices of one category, chosen by the equipmentdetail extra, in a ListView.
 * initview reads that extra once into type, and GetShebeiDetail posts it with the stored user id.
 * On code "01" the reply is mapped to EquipmentDeteilModel, its result list replaces the contents
 * of list, and a new EquipmentDetailAdapter shows it. A fetch starts on every onResume and on
 * every MsgEvent1 posted to EventBus, and each one first empties list. The activity stays
 * registered with EventBus from onCreate until onDestroy.
 */
package com.example.easyspeed.activity.wechatwifi.equipment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.wechatwifi.EquipmentDetailAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.EquipmentDeteilModel;
import com.google.gson.Gson;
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

import org.json.JSONObject;

public class EquipmentDetailActivity extends Activity implements View.OnClickListener {
    private TextView headtitle;
    private ImageView btn_callback;
    private ListView equipment_list;
    /**
     * The same list object is handed to every new adapter and is cleared and refilled in place
     * rather than replaced.
     */
    private List<EquipmentDeteilModel.ResultBean> list;
    private EquipmentDetailAdapter equipmentDetailAdapter;
    /**
     * type holds the category string from the intent and is sent as para.type. If the extra is
     * absent, type is null and string concatenation sends the text null.
     */
    String code,msg,type;
    String msgresult;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_detail_main);

        initview();
        Listener();

        // Registration pairs with the unregister in onDestroy; without the unregister, the bus
        // would keep a reference to the destroyed activity and keep calling it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers each posted MsgEvent1 to this method on the main thread. The event's
     * content is not read, so any such event triggers a full reload.
     */
    public void onEventMainThread(MsgEvent1 msg) {
//根据不同需求更新UI
        list.clear();
        GetShebeiDetail();
        // Notifying right after the clear makes the ListView show an empty list until the reply
        // sets new data. The adapter is null until the first successful fetch, hence the check.
        if (equipmentDetailAdapter != null) {
            equipmentDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so this is where the first fetch happens. The list is
        // cleared first, so returning to this screen does not show old rows while the request
        // runs.
        list.clear();
        if (equipmentDetailAdapter != null) {
            equipmentDetailAdapter.notifyDataSetChanged();
        }
        GetShebeiDetail();
        super.onResume();
    }

    private void initview() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.equipment_detail);

        equipment_list = (ListView) findViewById(R.id.equipment_list);
        list =new ArrayList<>();
        type=getIntent().getStringExtra("equipmentdetail");
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {

            case R.id.btn_callback:
                finish();
                break;


            default:
                break;
        }
    }

    private void GetShebeiDetail() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "shebeidetail";
        String method = "shebeiDetail";
        // fkey is "shebeidetail" plus today's yyyyMMdd date and the fixed suffix, MD5-hashed as on
        // the other screens.
        String fkey = paraname  + date + "," + "easyspeed" + ",";
        String USER_ID=SPSharedUtil.getString(this,Common.useridkey);
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)+ "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" +paraname+ "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\",\n" +
                "      \"type\" : \"" + type + "\"\n" +
                "   }\n" +
                "}";
// 上传参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.ShebeiDetail,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String equipmendetailresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(equipmendetailresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    // A missing result key throws here and leads to the outer network toast before
                    // any model mapping.
                    msgresult=obj.getString("result");
                    try {
                        Gson gson = new Gson();
                        // The full reply text is mapped again by AbJsonUtil; the list returned by
                        // getResult() is what fills the view. Mapping happens before the code
                        // check, so a mapping error shows the parse toast even for a non-"01"
                        // reply.
                        EquipmentDeteilModel equipmentDeteilModel = AbJsonUtil.fromJson(equipmendetailresult,EquipmentDeteilModel.class);

                        if (code.equals("01")) {
                            // Clearing again here matters when two fetches overlap, e.g. onResume
                            // followed by an event: each reply replaces the rows instead of
                            // appending to the other's, and the last reply wins.
                            list.clear();
                            list.addAll(equipmentDeteilModel.getResult());
                            ShowToast.showLong(EquipmentDetailActivity.this, "获取成功");

                            /*adapter*/
                            equipmentDetailAdapter = new EquipmentDetailAdapter(EquipmentDetailActivity.this, list);
                            equipment_list.setAdapter(equipmentDetailAdapter);
                            equipmentDetailAdapter.notifyDataSetChanged();

                        } else {
                            ShowToast.showLong(EquipmentDetailActivity.this, "获取失败");
                        }
                    } catch (Exception e) {
                        ShowToast.showLong(EquipmentDetailActivity.this, "数据解析异常···");
                    }
                } catch (Exception e) {
                    ShowToast.showLong(EquipmentDetailActivity.this, "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(EquipmentDetailActivity.this, "获取失败");
            }
        });
    }
}
