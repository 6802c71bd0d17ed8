/*
 * Shows one row per router device with its MAC, client count, online state, version status and
 * note, and turns the row's buttons into device actions. Edit and settings open other activities
 * with the router's fields as extras. Delete, upgrade, restart and DHCP restart each post a signed
 * JSON request, then report the reply with a toast, plus an EventBus event on success. Click
 * listeners are attached once per inflated view and read the row index from the view holder, so a
 * recycled view acts on whichever row it last displayed. The single myDialog field is shared by
 * the delete, upgrade and restart flows, and the upgrade and restart callbacks dismiss whatever it
 * holds when the reply arrives.
 */
package com.example.easyspeed.adapter.wechatwifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.wechatwifi.equipment.EquipmentDetailSetActivity;
import com.example.easyspeed.activity.wechatwifi.equipment.EquipmentModifyActivity;
import com.example.easyspeed.model.wechatwifi.wifiauth.EquipmentDeteilModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Items come straight from the caller's list, which is held by reference and not copied, so
 * changes made to it show after notifyDataSetChanged.
 */
public class EquipmentDetailAdapter extends BaseAdapter {

    private Context context;
    private List<EquipmentDeteilModel.ResultBean> list;
    /**
     * Set from the "code" and "msg" keys of the latest reply to any of the four requests; each
     * callback overwrites them.
     */
    String code, msg;
    /**
     * Animated views inside the restart and upgrade waiting dialogs, looked up from the dialog
     * window each time one opens.
     */
    private  GifView restart_gif;
    private  GifView upgrade_gif;
    /**
     * Holds the most recently created dialog; each delete, upgrade or restart click replaces it,
     * and later dismiss calls act on whichever dialog it holds then.
     */
    private AlertDialog myDialog = null;

    /**
     * Every network check in the click handlers casts this context to Activity, so it must be an
     * Activity or those clicks throw ClassCastException.
     */
    public EquipmentDetailAdapter(Context context, List<EquipmentDeteilModel.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and listener wiring happen only for a new view; a recycled view takes its
        // holder and listeners from the tag and only has its data rebound below.
        if (convertView == null) {
            // With a null parent, the layout params of the item's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.equipment_detail_item, null);
            holder = new ViewHolder();
            holder.equipment_detail_delete = (TextView) convertView.findViewById(R.id.equipment_detail_delete);
            holder.equipment_detail_upgrade = (TextView) convertView.findViewById(R.id.equipment_detail_upgrade);
            holder.equipment_detail_restart = (TextView) convertView.findViewById(R.id.equipment_detail_restart);
            holder.equipment_detail_set = (TextView) convertView.findViewById(R.id.equipment_detail_set);
            holder.equipment_detail_restartdhcp = (TextView) convertView.findViewById(R.id.equipment_detail_restartdhcp);
            holder.equipment_detail_modify = (TextView) convertView.findViewById(R.id.equipment_detail_modify);
            holder.tv_mac = (TextView) convertView.findViewById(R.id.equipmentdetail_tv_mac);
            holder.tv_onlinenum = (TextView) convertView.findViewById(R.id.equipmentdetail_tv_onlinenum);
            holder.tv_online = (TextView) convertView.findViewById(R.id.equipmentdetail_tv_online);
            holder.tv_lasttime = (TextView) convertView.findViewById(R.id.equipmentdetail_tv_lasttime);
            holder.tv_version = (TextView) convertView.findViewById(R.id.equipmentdetail_tv_version);
            holder.tv_last = (TextView) convertView.findViewById(R.id.equipmentdetail_tv_last);
            holder.tv_location = (TextView) convertView.findViewById(R.id.equipmentdetail_tv_location);

            // Forwards the MAC, note and router id of the currently bound row as extras to the
            // edit screen; nothing opens without a network.
            holder.equipment_detail_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When NetWorkUtil reports no network, the click is silently ignored.
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, EquipmentModifyActivity.class);
                        // Row fields are read at click time through holder.position, not from the
                        // position that was current when the view was created.
                        String ROUTER_MAC = list.get(holder.position).getROUTER_MAC();
                        String BEIZHU = list.get(holder.position).getBEIZHU();
                        String ROUTER_ID = list.get(holder.position).getROUTER_ID();
                        intent.putExtra("ROUTER_MAC", ROUTER_MAC);
                        intent.putExtra("BEIZHU", BEIZHU);
                        intent.putExtra("ROUTER_ID", ROUTER_ID);
                        context.startActivity(intent);
                    }
                }
            });
            holder.equipment_detail_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // show() comes before setContentView because an AlertDialog builds its own
                    // content when first shown, which would replace a layout set earlier; the
                    // custom layout's buttons are then looked up from the window.
                    myDialog = new AlertDialog.Builder(context).create();
                    myDialog.show();
                    myDialog.getWindow().setContentView(R.layout.equipment_delete);
                    myDialog.getWindow().findViewById(R.id.equipment_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                                // The delete request goes out only on confirm and with a network;
                                // if the check fails, the dialog stays open.
                                DeleteDevice(holder.position);
                                myDialog.dismiss();
                            }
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
            // Only the router id is passed to the settings screen.
            holder.equipment_detail_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, EquipmentDetailSetActivity.class);
                        String ROUTER_ID = list.get(holder.position).getROUTER_ID();
                        intent.putExtra("ROUTER_ID", ROUTER_ID);
                        context.startActivity(intent);
                    }
                }
            });
            holder.equipment_detail_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        // Upgrade runs only when the row is online ("1") and its version flag is
                        // "0", the value shown below as awaiting upgrade; rows that are offline or
                        // already latest do nothing. getOnline and getLast must be non-null here,
                        // or equals throws.
                        if (list.get(holder.position).getOnline().equals("1") && list.get(holder.position).getLast().equals("0")) {
                            // The request is sent before the waiting dialog is built; because the
                            // HTTP call completes asynchronously, myDialog normally already holds
                            // this dialog when the callback dismisses it.
                            UpgradeDevice(holder.position);
                            myDialog = new AlertDialog.Builder(context).create();
                            myDialog.show();
                            myDialog.getWindow().setContentView(R.layout.equipment_upgrade);
                            upgrade_gif = (GifView) myDialog.getWindow().findViewById(R.id.upgrade_gif);
                            upgrade_gif.setGifImage(R.drawable.equipment_upgrade);
                        }
                    }
                }
            });
            holder.equipment_detail_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        // Restart needs only the online flag, not the version flag.
                        if (list.get(holder.position).getOnline().equals("1")) {
                            RestartDevice(holder.position);
                            myDialog = new AlertDialog.Builder(context).create();
                            myDialog.show();
                            myDialog.getWindow().setContentView(R.layout.equipment_restart);
                            restart_gif = (GifView) myDialog.getWindow().findViewById(R.id.restart_gif);
                            // The restart and upgrade dialogs play the same animation resource.
                            restart_gif.setGifImage(R.drawable.equipment_upgrade);
                        }
                    }
                }
            });
            // DHCP restart opens no waiting dialog, so its callbacks have none to dismiss.
            holder.equipment_detail_restartdhcp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        if (list.get(holder.position).getOnline().equals("1")) {
                            RestartDHCP(holder.position);
                        }
                    }
                }
            });
            // Stored so later getView calls with this view reuse the holder instead of repeating
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updating the holder's position on every bind is what lets the listeners created above
        // target the right row after recycling.
        holder.position = position;
        // Values pass through Html.fromHtml, so any markup in the server values is rendered, not
        // shown literally.
        holder.tv_mac.setText(Html.fromHtml(list.get(position).getROUTER_MAC()));
        holder.tv_onlinenum.setText(Html.fromHtml(list.get(position).getONLINE_NUM()));
        // Online "0" shows offline in the warning color and greys the upgrade, restart and DHCP
        // buttons; "1" shows online and turns them green. Any other value leaves the text and
        // colors from the view's previous row.
        if (list.get(position).getOnline().equals("0")) {
            holder.tv_online.setText("离线");
            holder.tv_online.setTextColor(context.getResources().getColor(R.color.welcome_register));
            holder.equipment_detail_upgrade.setTextColor(context.getResources().getColor(R.color.gray_press));
            holder.equipment_detail_restart.setTextColor(context.getResources().getColor(R.color.gray_press));
            holder.equipment_detail_restartdhcp.setTextColor(context.getResources().getColor(R.color.gray_press));
        } else if (list.get(position).getOnline().equals("1")) {
            holder.tv_online.setText("在线");
            holder.tv_online.setTextColor(context.getResources().getColor(R.color.green_press));
            holder.equipment_detail_upgrade.setTextColor(context.getResources().getColor(R.color.green_press));
            holder.equipment_detail_restart.setTextColor(context.getResources().getColor(R.color.green_press));
            holder.equipment_detail_restartdhcp.setTextColor(context.getResources().getColor(R.color.green_press));
        }
        // The last-online time is wrapped in parentheses after a label meaning last online.
        holder.tv_lasttime.setText(Html.fromHtml("(最后在线:" + list.get(position).getTime() + ")"));
        holder.tv_version.setText(Html.fromHtml(list.get(position).getROUTER_VERSION()));
        // Version flag "1" shows latest in green and "0" shows awaiting upgrade in the warning
        // color. Any other value clears the label, so a recycled view does not keep an old one.
        if (list.get(position).getLast().equals("1")) {
            holder.tv_last.setText("(最新)");
            holder.tv_last.setTextColor(context.getResources().getColor(R.color.green_press));
        } else if (list.get(position).getLast().equals("0")) {
            holder.tv_last.setText("(待升级)");
            holder.tv_last.setTextColor(context.getResources().getColor(R.color.welcome_register));

        } else {
            holder.tv_last.setText("");
        }
        holder.tv_location.setText(Html.fromHtml(list.get(position).getBEIZHU()));
        return convertView;
    }

    /**
     * Caches the item's views so they are found once per inflated row.
     */
    class ViewHolder {
        TextView tv_mac, tv_onlinenum, tv_online, tv_lasttime, tv_version, tv_last, tv_location;
        TextView equipment_detail_upgrade, equipment_detail_restart, equipment_detail_set, equipment_detail_restartdhcp;
        TextView equipment_detail_modify, equipment_detail_delete;
        // Row currently bound to this (possibly recycled) view
        int position;
    }


    /**
     * Asks the server to remove the router at the given row; the row index is resolved to its
     * ROUTER_ID when the call is made.
     */
    private void DeleteDevice(final int position) {
        // SimpleDateFormat uses the device's default time zone, so the date part of the key
        // follows the local calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
        String date = sdf.format(new Date()); // new Date()为获取当前系统时间
        String paraname = "deletedevice";
        String method = "deleteDevice";
        // The signature input is the request name, the eight-digit date and a fixed suffix, e.g.
        // "deletedevice" + yyyyMMdd + ",easyspeed,". Its MD5 goes in head.fkey, so the key changes
        // each local day. paraname here is all lower case while method is camel case, and both are
        // sent as they are.
        String fkey = paraname + date + ",easyspeed,";

        String ROUTER_ID = list.get(position).getROUTER_ID();

        // The body is built by string concatenation: a head of fkey, method and paraname, and a
        // para holding only ROUTER_ID. The other three requests use the same shape with their own
        // names and URLs.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"ROUTER_ID\" : \"" + ROUTER_ID + "\"\n" +
                "   }\n" +
                "}";

        // The whole JSON text travels as a single form field named "request".
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        // Each call makes a new HttpUtils; send is asynchronous, and its callbacks arrive after
        // this method returns.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.DeleteDeviceURL,
                params,
                new RequestCallBack<String>() {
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
                            // A reply that is not JSON, or lacks "code" or "msg", throws and lands
                            // in the catch, which shows a data-fetch failure toast instead of a
                            // delete result.
                            JSONObject obj = new JSONObject(memberresult);
                            code = obj.getString("code");
                            msg = obj.getString("msg");
                            // Only code "01" counts as success; any other code shows delete
                            // failed.
                            if (code.equals("01")) {
                                ShowToast.showLong(context, "删除成功");
                                // The event carries a label meaning delete; its subscribers decide
                                // what to refresh.
                                EventBus.getDefault().post(new MsgEvent1("删除"));
                                // This redraws rows from the current list; nothing here removes
                                // the deleted item from list.
                                notifyDataSetChanged();
                            } else {
                                ShowToast.showLong(context, "删除失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(context, "删除失败,请检查网络连接是否正常");
                    }
                });

    }

    /**
     * Same request shape as DeleteDevice, with upgradeDevice as both names; the shared myDialog is
     * dismissed on both success and failure.
     */
    private void UpgradeDevice(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
        String date = sdf.format(new Date()); // new Date()为获取当前系统时间
        String paraname = "upgradeDevice";
        String method = "upgradeDevice";
        String fkey = paraname + date + ",easyspeed,";

        String ROUTER_ID = list.get(position).getROUTER_ID();

        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"ROUTER_ID\" : \"" + ROUTER_ID + "\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.UpgradeDeviceURL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissed before parsing, so the waiting dialog closes even when the
                        // reply cannot be parsed.
                        myDialog.dismiss();
                        String memberresult = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(memberresult);
                            code = obj.getString("code");
                            msg = obj.getString("msg");
                            if (code.equals("01")) {
                                ShowToast.showLong(context, "升级成功");
                                // Success posts an event labeled device upgrade; no list refresh
                                // happens here.
                                EventBus.getDefault().post(new MsgEvent1("设备升级"));

                            } else {
                                ShowToast.showLong(context, "升级失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        myDialog.dismiss();
                        ShowToast.showLong(context, "升级失败,请检查网络连接是否正常");
                    }
                });

    }

    /**
     * Same flow as UpgradeDevice, with restartDevice as both names and the restart URL; only the
     * toasts and the event label differ.
     */
    private void RestartDevice(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
        String date = sdf.format(new Date()); // new Date()为获取当前系统时间
        String paraname = "restartDevice";
        String method = "restartDevice";
        String fkey = paraname + date + ",easyspeed,";

        String ROUTER_ID = list.get(position).getROUTER_ID();

        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"ROUTER_ID\" : \"" + ROUTER_ID + "\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.RestartDeviceURL,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Closing first means the dialog also closes when parsing fails.
                        myDialog.dismiss();
                        String memberresult = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(memberresult);
                            code = obj.getString("code");
                            msg = obj.getString("msg");
                            if (code.equals("01")) {
                                ShowToast.showLong(context, "重启成功");
                                EventBus.getDefault().post(new MsgEvent1("重启"));

                            } else {
                                ShowToast.showLong(context, "重启失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        myDialog.dismiss();
                        ShowToast.showLong(context, "请检查网络连接是否正常");
                    }
                });

    }

    /**
     * Same request shape, with restartDHCP as both names; unlike upgrade and restart, it touches
     * no dialog.
     */
    private void RestartDHCP(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
        String date = sdf.format(new Date()); // new Date()为获取当前系统时间
        String paraname = "restartDHCP";
        String method = "restartDHCP";
        String fkey = paraname + date + ",easyspeed,";

        String ROUTER_ID = list.get(position).getROUTER_ID();

        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"ROUTER_ID\" : \"" + ROUTER_ID + "\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.RestartDHCPURL,
                params,
                new RequestCallBack<String>() {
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
                            if (code.equals("01")) {
                                ShowToast.showLong(context, "重启DHCP成功");
                                // The event label here is the full success message, not a short
                                // action name.
                                EventBus.getDefault().post(new MsgEvent1("重启DHCP成功"));

                            } else {
                                ShowToast.showLong(context, "重启DHCP失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    // Only a toast; there is no dialog to close for DHCP.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(context, "请检查网络连接是否正常");
                    }
                });

    }
}
