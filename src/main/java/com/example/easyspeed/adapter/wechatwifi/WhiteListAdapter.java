/*
 * Shows whitelist entries in an AdapterView, one row per entry with its client MAC, an edit icon
 * and a delete icon. Rows are inflated once and then recycled through a ViewHolder. Click
 * listeners are attached only at inflation, so each listener reads the row position from the
 * icon's tag at click time. The edit icon opens ModifyWhiteListActivity with the entry's MAC and
 * id. The delete icon asks for confirmation and then posts a signed delete request. The list given
 * to the constructor is shared with the caller and shrinks only after the server answers with code
 * "01".
 */
package com.example.easyspeed.adapter.wechatwifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.wechatwifi.whitelist.ModifyWhiteListActivity;
import com.example.easyspeed.model.wechatwifi.wifiauth.WhiteListModel;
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

/**
 * 白名单List适配器
 */

public class WhiteListAdapter extends BaseAdapter {

    /**
     * Backing rows: the very List object the caller passed in, so removals made here are visible
     * to the caller and the caller's changes show up here.
     */
    private List<WhiteListModel.ResultBean.AllBean> list;
    private Context context;
    /**
     * Last response code and message from a delete request; each response overwrites them.
     */
    String code,msg;

    /**
     * context must be an Activity, because the edit click casts it to Activity before checking the
     * network.
     */
    public WhiteListAdapter(Context context, List<WhiteListModel.ResultBean.AllBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only tells the view to redraw from the list field; the argument is not read, so passing
     * another list changes nothing on screen.
     */
    public void refresh(List<WhiteListModel.ResultBean.AllBean> list) {
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // An empty list gives zero rows; a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(final int i) {
        // The row id is just the position, so an entry's id changes when rows before it are
        // removed.
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.whitelist_item, null);
            holder = new ViewHolder();
            holder.whitelist_tv_mac = (TextView) v.findViewById(R.id.whitelist_tv_mac);
            holder.whitelist_tv_editor = (ImageView) v.findViewById(R.id.whitelist_tv_editor);
            holder.whitelist_img_delete = (ImageView) v.findViewById(R.id.whitelist_img_delete);
            // These listeners live as long as the inflated view and serve every row it is recycled
            // for, so they must not capture i.
            holder.whitelist_tv_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read when the icon is clicked, from the tag set in getView, so a recycled
                    // row reports the position it currently shows.
                    final int position = (Integer) view.getTag();
                    // Without a network connection the click does nothing and shows no message.
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)){
                        Intent intent=new Intent();
                        intent.setClass(context, ModifyWhiteListActivity.class);
                        String CLIENT_MAC = list.get(position).getCLIENT_MAC();
                        String MAC_ID = list.get(position).getMAC_ID();
                        intent.putExtra("CLIENT_MAC", CLIENT_MAC);
                        intent.putExtra("MAC_ID", MAC_ID);
                        context.startActivity(intent);
                    }
                }
            });
            holder.whitelist_img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taken when the icon is tapped and handed to DelWhite only if the user
                    // confirms; cancelling just closes the dialog.
                    final int position = (Integer) view.getTag();
                    new AlertDialog.Builder(context)
                            .setMessage("您确定要删除吗")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int arg1) {
                                    dlg.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int arg1) {
                                   DelWhite(position);
                                    // Redraws at once; the entry leaves the list only later, in
                                    // the request's success callback.
                                    refresh(list);
                                }
                            }).show();
                }
            });
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // 视图复用时记录当前行的位置，供点击事件使用
        holder.whitelist_tv_editor.setTag(i);
        holder.whitelist_img_delete.setTag(i);

        holder.whitelist_tv_mac.setText(Html.fromHtml(list.get(i).getCLIENT_MAC()));


        return v;
    }

    /**
     * Posts a delete request for the entry at position and removes that entry from the list on a
     * "01" reply. The body is one form field, request, whose JSON has a head with fkey, method and
     * paraname, and a para with MAC_ID.
     */
    private void DelWhite(final int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Today's date as eight digits in yyyyMMdd form, taken from the device clock, so the key
        // changes at local midnight.
        final String date = sdf.format(new Date());
        final String paraname="delWhite";
        final String method ="delWhite";
        // Key source is paraname, then the eight-digit date, then a fixed suffix; its MD5 becomes
        // head.fkey, so the same request carries a different fkey each day.
        final String fkey = paraname + date + ",easyspeed,";
        // The entry object is captured now, and success removes it with List.remove(Object) rather
        // than by index.
        final WhiteListModel.ResultBean.AllBean item = list.get(position);
        final String MAC_ID = item.getMAC_ID();

        final String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"MAC_ID\" : \"" + MAC_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        // Asynchronous: send returns at once and the callbacks below run later.
        http.send(HttpRequest.HttpMethod.POST,
                Urls.DelWhiteURL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        String memberresult = responseInfo.result;

                        try {
                            JSONObject obj = new JSONObject(memberresult);
                            // getString throws if code or msg is absent, which falls into the
                            // catch and shows the data-error toast.
                            code = obj.getString("code");
                            msg = obj.getString("msg");
                            // Only "01" counts as success; any other code leaves the list as it
                            // was.
                            if(code.equals("01")){

                                              ShowToast.showLong(context, "删除成功");
                                              list.remove(item);
                                              refresh(list);

                            }else {
                                ShowToast.showLong(context, "删除失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failure; the list is left unchanged.
                        ShowToast.showLong(context, "删除失败,请检查网络连接是否正常");
                    }
                });
    }


    /**
     * Keeps the three row views so recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView whitelist_tv_mac;
        ImageView whitelist_tv_editor;
        ImageView whitelist_img_delete;


    }

}
