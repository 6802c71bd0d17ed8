/*
 * Backs a ListView of members: each row shows a member's USERNAME and PASSWORD, with an edit icon
 * and a delete icon. Editing starts ModifyMemberActivity with the row's username, password and
 * HY_ID as intent extras, but only when NetWorkUtil reports a network. Deleting asks for
 * confirmation first. DeleteCard then posts a signed JSON request, and on response code "01" its
 * callback removes the member from the same list the adapter reads and calls refresh. The
 * constructor keeps the caller's list reference, so the caller and the adapter share one list.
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
import com.example.easyspeed.activity.wechatwifi.auth.ModifyMemberActivity;
import com.example.easyspeed.model.wechatwifi.wifiauth.MemberListModel;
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

public class MemberListAdapter extends BaseAdapter {
    private Context context;
    private List<MemberListModel.ResultBean> memberlist;
    /**
     * Written by the delete callback from the server's JSON reply, so each response overwrites the
     * previous one.
     */
    String code, msg;

    public MemberListAdapter(Context context, List<MemberListModel.ResultBean> memberlist) {
        this.context = context;
        this.memberlist = memberlist;
    }

    /**
     * Calls notifyDataSetChanged, so rows are redrawn from the list held since construction; to
     * change what is shown, mutate that list.
     */
    public void refresh(List<MemberListModel.ResultBean> list) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per list element; an empty list gives an empty ListView.
        return memberlist.size();
    }

    @Override
    public Object getItem(int position) {
        return memberlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes for an item once an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh view is inflated only when the ListView has no recycled row; otherwise the
        // cached ViewHolder from the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.memberlist_item, null);

            holder = new ViewHolder();
            holder.tv_membername = (TextView) convertView.findViewById(R.id.memberlist_tv_membername);
            holder.tv_memberpassword = (TextView) convertView.findViewById(R.id.memberlist_tv_memberpassword);
            holder.memberlist_img_modify = (ImageView) convertView.findViewById(R.id.memberlist_img_modify);
            holder.memberlist_img_delete = (ImageView) convertView.findViewById(R.id.memberlist_img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Html.fromHtml interprets any markup in the server value, so tags in a username are
        // rendered rather than shown literally.
        holder.tv_membername.setText(Html.fromHtml(memberlist.get(position).getUSERNAME()));
        holder.tv_memberpassword.setText(Html.fromHtml(memberlist.get(position).getPASSWORD()));
        // Listeners are rebound on every getView call, so a recycled row acts on the position it
        // currently shows.
        holder.memberlist_img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setMessage("您确定要删除吗")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DeleteCard only starts an asynchronous request; this refresh runs before
                        // any reply, and the row disappears only when the success callback removes
                        // it.
                        DeleteCard(position);
                        refresh(memberlist);
                    }
                }).show();
            }
        });
        holder.memberlist_img_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen opens only with a network. The cast means context must be an
                // Activity, or a ClassCastException is thrown.
                if (NetWorkUtil.isNetworkAvailable((Activity)context)) {
                    Intent intent = new Intent();
                    intent.setClass(context, ModifyMemberActivity.class);
                    String username = memberlist.get(position).getUSERNAME();
                    String password = memberlist.get(position).getPASSWORD();
                    String memberid = memberlist.get(position).getHY_ID();
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("memberid", memberid);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    /**
     * Sends one delete request for the member at position; the list is changed only later, inside
     * the response callback.
     */
    private void DeleteCard(final int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The device's current local date in yyyyMMdd form is part of the signed key, so the key
        // differs from one calendar day to the next.
        String date =  sdf.format(new Date());

        String paraname = "deletecard";
        String method = "deleteCard";
        // The key is paraname, then the eight-digit date, then ",easyspeed,"; its MD5 goes in the
        // request head as fkey.
        String fkey = paraname+date+",easyspeed,";
        // The bean itself is captured so the callback removes this object rather than whatever
        // occupies position when the reply arrives.
        final MemberListModel.ResultBean member = memberlist.get(position);
        String HY_ID = member.getHY_ID();
        // Built by string concatenation: a head with fkey, method and paraname, and a para block
        // carrying only HY_ID.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"HY_ID\" : \"" + HY_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON text travels as one form body field named "request" in a POST.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.DeleteCardURL, params, new RequestCallBack<String>() {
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
                    // getString throws if code or msg is missing; the catch below turns that into
                    // the data-failure toast.
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    // Only "01" counts as success; any other code leaves the list untouched and
                    // shows a failure toast.
                    if (code.equals("01")) {
                        ShowToast.showLong(context, "删除成功");
                        memberlist.remove(member);
                        refresh(memberlist);
                    } else {
                        ShowToast.showLong(context, "删除失败");
                    }
                } catch (Exception e) {
                    // Reached when the reply is not valid JSON or lacks code or msg.
                    ShowToast.showLong(context, "网络数据获取失败···");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Called for transport-level failures, where no JSON reply was parsed; the list is
                // left as it was.
                ShowToast.showLong(context, "删除失败,请检查网络连接是否正常");
            }
        });
    }

    /**
     * Caches a row's view lookups so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView tv_membername, tv_memberpassword;
        ImageView memberlist_img_modify, memberlist_img_delete;
    }
}
