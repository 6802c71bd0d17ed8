/*
 * Lists comments on goods and lets the user delete a comment or post a reply to it. getView binds
 * avatar, name, time and any existing reply. It stores the row position as the tag of the delete
 * and reply buttons, so their listeners, set once per inflated row, act on the entry currently
 * shown. Delete asks for confirmation before calling DeleteComment, while reply opens CreatDialog,
 * which checks the text before calling SubmitComment. Both requests send the same hashed JSON
 * envelope as a POST field, and on code "01" post a MsgEvent1 and redraw.
 */
package com.example.easyspeed.adapter.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.goods.GoodsCommentModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论适配器
 */
public class GoodsCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller by reference; entries are read by position and never added or removed
     * in this class.
     */
    private List<GoodsCommentModel.ResultBean.GoodListBean> commentlist;
    /**
     * Code and message of the last delete response, written by the DeleteComment callback.
     */
    String deletecode;
    String deletemsg;
    private AlertDialog myDialog = null;
    /**
     * Code and message of the last reply response, written by the SubmitComment callback.
     */
    String code;
    String msg;
    int mposition;
    public GoodsCommentAdapter(Context context, List<GoodsCommentModel.ResultBean.GoodListBean> commentlist) {
        this.context = context;
        this.commentlist = commentlist;
    }

    @Override
    public int getCount() {
        return commentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return commentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mposition  =position;
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodscomment_item, null);
            holder = new ViewHolder();
            holder.goodscomment_img_pic = (ImageView) convertView.findViewById(R.id.goodscomment_img_pic);
            holder.goodscomment_tv_name = (TextView) convertView.findViewById(R.id.goodscomment_tv_name);
            holder.goodscomment_tv_time = (TextView) convertView.findViewById(R.id.goodscomment_tv_time);
            holder.goodscomment_tv_reply = (TextView) convertView.findViewById(R.id.goodscomment_tv_reply);
            holder.goodscomment_tv_delete = (TextView) convertView.findViewById(R.id.goodscomment_tv_delete);
            holder.goodscomment_tv_comment = (TextView) convertView.findViewById(R.id.goodscomment_tv_comment);
            holder.goodscomment_linear_comment = (LinearLayout) convertView.findViewById(R.id.goodscomment_linear_comment);
            convertView.setTag(holder);
            // Attached only when the row is first inflated. The listener reads the position from
            // the button's tag, which getView refreshes on each bind, so a recycled row acts on
            // the entry it currently shows.
            holder.goodscomment_tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read once when delete is tapped and kept final, so the confirm click below
                    // uses this position even if the row is rebound in the meantime.
                    final int pos = (Integer) v.getTag();
                    myDialog = new AlertDialog.Builder(context).create();
                    myDialog.show();
                    // Content is set on the window after show(). This replaces the default dialog
                    // layout with the confirmation layout whose two buttons are looked up next.
                    myDialog.getWindow().setContentView(R.layout.equipment_delete);
                    //点确定
                    myDialog.getWindow().findViewById(R.id.equipment_sure)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cast requires context to be an Activity. With no
                                    // network, nothing is sent and the dialog stays open.
                                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                                        DeleteComment(pos);
                                        myDialog.dismiss();
                                    }

                                }
                            });
                    //点取消
                    myDialog.getWindow().findViewById(R.id.equipment_exit)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                }
            });
            holder.goodscomment_tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreatDialog((Integer) v.getTag());
                }
            });

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are set on every bind, not only at inflation, because the click listeners read them
        // to find their entry.
        holder.goodscomment_tv_delete.setTag(position);
        holder.goodscomment_tv_reply.setTag(position);
        holder.goodscomment_tv_time.setText(Html.fromHtml(commentlist.get(position).getCREATE_TIME()));
        holder.goodscomment_tv_name.setText(Html.fromHtml(commentlist.get(position).getMEM_MESSAGE()));
        // A non-null USER_MESSAGE is treated as an existing reply: it is shown and the reply
        // button is hidden. Both branches set both visibilities because a recycled row may carry
        // the opposite state.
        if (commentlist.get(position).getUSER_MESSAGE() != null) {
            holder.goodscomment_linear_comment.setVisibility(View.VISIBLE);
            holder.goodscomment_tv_comment.setText(Html.fromHtml(commentlist.get(position).getUSER_MESSAGE()));
            holder.goodscomment_tv_reply.setVisibility(View.GONE);
        } else {
            holder.goodscomment_linear_comment.setVisibility(View.GONE);
            holder.goodscomment_tv_reply.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance()
                .displayImage(commentlist.get(position).getHEAD_IMG(), holder.goodscomment_img_pic);
        return convertView;
    }

    /**
     * 删除评论
     * @parma position
     */
    private void DeleteComment(int position) {
        // fkey joins paraname, today's date as eight yyyyMMdd digits in the device's default time
        // zone, and a fixed suffix. It is hashed by Md5Utils.getMD5Str, so the header value
        // differs from day to day for the same paraname.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "deleteComment";
        String method = "deleteComment";
        String id = commentlist.get(position).getMESSAGE_ID();

        final String fkey = paraname + date + ",easyspeed,";
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"id\" : \"" + id + "\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        // The whole JSON text travels in a single form field named "request".
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.DeleteCommentURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultlist = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(resultlist);
                    deletecode = obj.getString("code");
                    deletemsg = obj.getString("msg");
                    // Only "01" counts as success; any other code shows the server's msg. A
                    // non-JSON body or a missing code or msg key throws JSONException, which is
                    // only printed, so the user sees nothing. The list itself is not changed here,
                    // and notifyDataSetChanged redraws the same entries.
                    if (deletecode.equals("01")) {
                        ShowToast.showLong(context, deletemsg);
                        EventBus.getDefault().post(new MsgEvent1("删除"));
                        notifyDataSetChanged();
                    } else {
                        ShowToast.showLong(context, deletemsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP errors show a fixed failure toast; the error text s is not
                // shown.
                ShowToast.showLong(context, "删除失败");
            }
        });
    }
    /**
     * 弹出回复评论界面
     */
    private void CreatDialog(final int position) {
        // The dialog is given netset_encryption as its view, but after show() the window content
        // is replaced by comment_message. The button and text field looked up next therefore come
        // from comment_message.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.netset_encryption, null);
        dialog.setView(contentView);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.comment_message);
        Button encryption_sure = (Button) dialog
                .findViewById(R.id.message_btn_sure);
        final EditText etContent=(EditText)dialog.findViewById(R.id.message_et_name);
        encryption_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final String str = etContent.getText().toString();
                // Whitespace-only input is rejected: "   " trims to "", isNullEmptyBlank returns
                // true, and only a toast appears while the dialog stays open.
                if (isNullEmptyBlank(str)){
                    Toast.makeText(context, "请输入回复的内容", Toast.LENGTH_SHORT).show();
                }else{
                    // As with delete, without network nothing is sent and the dialog stays open
                    // for another try.
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        SubmitComment(str, position);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * True for null, for "" and for any string whose trim() is empty, that is, made only of
     * characters at or below the space character.
     */
    private static boolean isNullEmptyBlank(String str) {

        return (str == null || "".equals(str) || "".equals(str.trim()));

    }

    /**
     * 评论留言
     * @parma str
     * @param position
     */
    private void SubmitComment(String str, int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "submitComment";
        String method = "submitComment";
        String messageid = commentlist.get(position).getMESSAGE_ID();

        final String fkey = paraname + date + ",easyspeed,";
        // The reply text goes through JSONObject.quote, which adds the surrounding quotes and
        // escapes quotes, backslashes and control characters. Text such as He said "ok" therefore
        // still yields valid JSON.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"id\" : \"" + messageid + "\",\n" +
                "      \"message\" : " + JSONObject.quote(str) + "\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.SubmitCommentURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultlist = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(resultlist);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    // Same rule as delete: "01" shows msg, posts a MsgEvent1 labelled for reply
                    // and redraws; other codes only show msg, and unparsable bodies are only
                    // printed.
                    if (code.equals("01")) {
                        ShowToast.showLong(context, msg);
                        EventBus.getDefault().post(new MsgEvent1("回复"));
                        notifyDataSetChanged();
                    } else {
                        ShowToast.showLong(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(context, "回复失败");
            }
        });
    }

    class ViewHolder {
        ImageView goodscomment_img_pic;
        TextView goodscomment_tv_name;
        TextView goodscomment_tv_time;
        TextView goodscomment_tv_reply;
        TextView goodscomment_tv_delete;
        TextView goodscomment_tv_comment;
        LinearLayout goodscomment_linear_comment;
    }
}
