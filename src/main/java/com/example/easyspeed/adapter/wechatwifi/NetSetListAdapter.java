/*
 * Backs a ListView of network settings: each row shows SSID_ZH, the password (a placeholder when
 * empty) and FREE_TIME with a unit suffix. Below these it lists two text lines, MAC and BEIZHU,
 * for each entry in the item's shebei list. The editor area starts ModifyNetSettingActivity with
 * the item's fields as string extras when NetWorkUtil reports a network. The delete area opens a
 * custom-layout dialog, and its confirm button calls DeleteNetwork. That method posts a signed
 * JSON request with SSID_ID, and on code "01" removes the item from the shared list and calls
 * refresh. Device rows are added at runtime, so each bind first trims the container back to its
 * inflated children.
 */
package com.example.easyspeed.adapter.wechatwifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.wechatwifi.netset.ModifyNetSettingActivity;
import com.example.easyspeed.model.wechatwifi.wifiauth.NetSetModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NetSetListAdapter extends BaseAdapter {
    private Context context;
    private List<NetSetModel.ResultBean> netlist;
    /**
     * Overwritten by each delete reply's JSON, the last reply's values stay here.
     */
    String code, msg;
    /**
     * Holds the most recently opened delete dialog; the dialog's button listeners read this field
     * rather than a local.
     */
    private android.app.AlertDialog myDialog = null;

    public NetSetListAdapter(Context context, List<NetSetModel.ResultBean> netlist) {
        this.context = context;
        this.netlist = netlist;
    }

    /**
     * Calls notifyDataSetChanged, which redraws from the list passed to the constructor, the one
     * DeleteNetwork's callback mutates.
     */
    public void refresh(List<NetSetModel.ResultBean> list) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's list reference, so changes to it show after the next
        // refresh.
        return netlist.size();
    }

    @Override
    public Object getItem(int position) {
        return netlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it shifts for later items after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder1 holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.netset_list_shebei, null);

            holder = new ViewHolder1();
            holder.netset_tv_ssid1 = (TextView) convertView.findViewById(R.id.netset_tv_ssid1);
            holder.netset_tv_pwd1 = (TextView) convertView.findViewById(R.id.netset_tv_pwd1);
            holder.netset_tv_time1 = (TextView) convertView.findViewById(R.id.netset_tv_time1);
            holder.shebei_linear_mac = (LinearLayout) convertView.findViewById(R.id.shebei_linear_mac);
            holder.netset_linear_delete = (LinearLayout) convertView.findViewById(R.id.netset_linear_delete);
            holder.netset_linear_editor = (LinearLayout) convertView.findViewById(R.id.netset_linear_editor);
            // Counted once at inflation, before any device rows exist, so it records only the
            // children from the layout XML.
            holder.baseChildCount = holder.shebei_linear_mac.getChildCount();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // Listeners are rebound on every call so a recycled row acts on its current position
        holder.netset_linear_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog replaces the field on every tap; if two were open, both sets of
                // buttons would act on the newest one.
                myDialog = new android.app.AlertDialog.Builder(context).create();
                myDialog.show();
                // The window content is replaced after show(), so the confirm and exit buttons are
                // looked up in the equipment_delete layout through the window.
                myDialog.getWindow().setContentView(R.layout.equipment_delete);
                myDialog.getWindow().findViewById(R.id.equipment_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is asynchronous: the dialog closes and refresh runs right
                        // away, and the row goes only when the success callback removes the item.
                        DeleteNetwork(position);
                        myDialog.dismiss();
                        refresh(netlist);
                    }
                });
                myDialog.getWindow().findViewById(R.id.equipment_exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
            }
        });
        holder.netset_linear_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor only when a network is available; the cast requires context to
                // be an Activity.
                if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                    Intent intent = new Intent();
                    intent.setClass(context, ModifyNetSettingActivity.class);
                    String SSID_ID = netlist.get(position).getSSID_ID();
                    String SSID_ZH = netlist.get(position).getSSID_ZH();
                    // FREE_TIME and JIAMI are turned into strings, so every extra sent under these
                    // keys is a String.
                    String TIME = String.valueOf(netlist.get(position).getFREE_TIME());
                    String pwd = netlist.get(position).getPWD();
                    String jiami = String.valueOf(netlist.get(position).getJIAMI());
                    intent.putExtra("SSID_ID", SSID_ID);
                    intent.putExtra("SSID_ZH", SSID_ZH);
                    intent.putExtra("TIME", TIME);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("jiami", jiami);
                    context.startActivity(intent);
                }

            }
        });
        holder.netset_tv_ssid1.setText(Html.fromHtml(netlist.get(position).getSSID_ZH()));
        // An empty password shows a placeholder instead; a null PWD would throw here, because
        // equals is called on it.
        if (netlist.get(position).getPWD().equals("")) {
            holder.netset_tv_pwd1.setText("无");
        } else {
            holder.netset_tv_pwd1.setText(Html.fromHtml(netlist.get(position).getPWD()));
        }
        // The suffix is joined before valueOf, so a FREE_TIME of 30 becomes the text "30" followed
        // by the suffix, passed through fromHtml.
        holder.netset_tv_time1.setText(Html.fromHtml(String.valueOf(netlist.get(position).getFREE_TIME() + "分钟")));
        // Drop device rows added by an earlier bind of this view, keeping the layout's own children
        holder.shebei_linear_mac.removeViews(holder.baseChildCount,
                holder.shebei_linear_mac.getChildCount() - holder.baseChildCount);
        // A null shebei list would throw. An empty one hides the container, so rows with no
        // devices take no space.
        if (netlist.get(position).getShebei().size() > 0) {
            holder.shebei_linear_mac.setVisibility(View.VISIBLE);
            // Each device adds two TextViews, MAC first and then BEIZHU, so two devices add four
            // views after baseChildCount.
            for (int i = 0; i < netlist.get(position).getShebei().size(); i++) {
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setText("设备MAC ：" + netlist.get(position).getShebei().get(i).getROUTER_MAC());
                tv.setTextColor(Color.parseColor("#999999"));
                // setTextSize(float) uses sp units, but setMargins below takes raw pixels, so
                // spacing varies with screen density.
                tv.setTextSize(13);
                LP_WW.setMargins(30, 5, 5, 5);
                tv.setLayoutParams(LP_WW);

                TextView tv1 = new TextView(context);
                LinearLayout.LayoutParams LP_WW1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv1.setText("设备位置 ：" + netlist.get(position).getShebei().get(i).getBEIZHU());
                tv1.setTextColor(Color.parseColor("#999999"));
                tv1.setTextSize(13);
                LP_WW1.setMargins(30, 5, 5, 5);
                tv1.setLayoutParams(LP_WW1);

                // Appended after the layout's own children, which is why the trim above can remove
                // exactly these on the next bind.
                holder.shebei_linear_mac.addView(tv);
                holder.shebei_linear_mac.addView(tv1);
            }

        } else {
            // GONE rather than INVISIBLE, so the empty container takes no space in the row.
            holder.shebei_linear_mac.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Posts one delete request for the item at position; netlist changes only in the success
     * callback.
     */
    private void DeleteNetwork(final int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The device's local date in yyyyMMdd form feeds the signed key, which therefore changes
        // each calendar day.
        String date = sdf.format(new Date());

        String paraname = "deleteNetwork";
        String method = "deleteNetwork";
        // The key is paraname, then the eight-digit date, then ",easyspeed,", hashed with MD5 into
        // the head's fkey.
        String fkey = paraname + date + ",easyspeed,";
        // Captured as an object so the callback removes this item even if positions have shifted
        // by the time the reply arrives.
        final NetSetModel.ResultBean item = netlist.get(position);
        String SSID_ID = item.getSSID_ID();
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"SSID_ID\" : \"" + SSID_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The JSON text goes as a single POST form field named "request"; its para block carries
        // only SSID_ID.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.DeleteNetworkURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String memberresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(memberresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    // Only "01" removes the item; other codes just show a failure toast.
                    if (code.equals("01")) {
                        ShowToast.showLong(context, "删除成功");
                        netlist.remove(item);
                        refresh(netlist);
                    } else {
                        ShowToast.showLong(context, "删除失败");
                    }
                } catch (Exception e) {
                    // Covers replies that are not JSON or lack code or msg, since getString throws
                    // for a missing key.
                    ShowToast.showLong(context, "网络数据获取失败···");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failure: no reply was parsed and the list stays unchanged.
                ShowToast.showLong(context, "删除失败,请检查网络连接是否正常");
            }
        });
    }

    class ViewHolder1 {
        TextView netset_tv_ssid1, netset_tv_pwd1, netset_tv_time1;
        LinearLayout shebei_linear_mac, netset_linear_delete, netset_linear_editor;
        // Number of children shebei_linear_mac has from the inflated layout
        int baseChildCount;
    }
}
