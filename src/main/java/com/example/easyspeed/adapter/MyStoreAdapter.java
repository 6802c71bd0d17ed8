/*
 * Drives a list of editable named entries: each row holds a name field with buttons to add a row,
 * delete, save, modify and share. Rows come from a caller-supplied list of
 * MyStoreModel.ResultBean, and text typed into any row is kept in a per-position draft map so that
 * recycled views redisplay it. Save, modify and delete each send a POST whose single "request"
 * body parameter is a hand-built JSON string signed with an MD5 key over the method name and
 * today's date. On a "01" reply code they post a MsgEvent1 on EventBus rather than editing the
 * list themselves.
 */
package com.example.easyspeed.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.MyStoreModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row views are recycled through ViewHolder, and every click listener reads holder.position at
 * click time, so a listener set once on a view acts on whatever row that view currently shows.
 */
public class MyStoreAdapter extends BaseAdapter {
    private Context context;

    /**
     * The constructor replaces this with the caller's list instance, so later appends from the add
     * button also change the caller's list.
     */
    private List<MyStoreModel.ResultBean> list = new ArrayList<MyStoreModel.ResultBean>();

    /**
     * Text last seen in each row's name field, keyed by row position; getView prefers it over the
     * stored name when binding.
     */
    private Map<Integer, String> drafts = new HashMap<Integer, String>();

    /**
     * When the supplied list is empty it receives one placeholder bean, so the screen always has
     * at least one editable row to type into.
     */
    public MyStoreAdapter(Context context, List<MyStoreModel.ResultBean> list) {
        this.context = context;
        this.list = list;

        if (list.size() <= 0) {//当list数组为空时   添加一行空白行
            MyStoreModel.ResultBean resultBean = new MyStoreModel.ResultBean();
            resultBean.setTID("");
            resultBean.setTNAME("");
            // Adding at index list.size() appends; empty TID and TNAME make getView treat the row
            // as unsaved and show Save.
            list.add(list.size(), resultBean);
        }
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
        // The row position doubles as the id, so ids are not stable across inserts.
        return position;
    }

    /**
     * These six fields hold the code and msg of the most recent save, modify and delete reply, one
     * pair per operation, written from the network callbacks.
     */
    String savecode;
    String savemsg;
    String changecode;
    String changemsg;
    String deletecode;
    String deletemsg;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The share SDK is initialised again on every row bind, before any share button can be
        // clicked.
        ShareSDK.initSDK(context);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            //绑定视图
            convertView = LayoutInflater.from(context).inflate(R.layout.mystore_item, null);
            holder.store_et_itemadd = (ImageView) convertView.findViewById(R.id.store_et_itemadd);
            holder.store_et_itemdelete = (ImageView) convertView.findViewById(R.id.store_et_itemdelete);
            holder.store_et_itemname = (EditText) convertView.findViewById(R.id.store_et_itemname);
            holder.store_et_itemsave = (TextView) convertView.findViewById(R.id.store_et_itemsave);
            holder.store_et_itemmodify = (TextView) convertView.findViewById(R.id.store_et_itemmodify);
            holder.store_et_itemsend = (TextView) convertView.findViewById(R.id.store_et_itemsend);
            // setText in getView also fires afterTextChanged, so binding a row stores its shown
            // text in drafts under holder.position. This works because that position is updated
            // before setText runs; after one bind, every displayed row has a draft entry.
            holder.store_et_itemname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    drafts.put(holder.position, s.toString());
                }
            });

            //绑定点击事件
            holder.store_et_itemsend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//执行分享操作
                    // Sharing does not depend on the row; every row shares the same user-level
                    // link.
                    showShare();
                }
            });

            holder.store_et_itemdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only after the positive button of a confirmation dialog; the
                    // negative button just dismisses it.
                    new AlertDialog.Builder(context).setMessage("您确定要删除吗").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除操作
                            DeleteGoodMarketing(holder.position);
                        }
                    }).show();
                }
            });

            holder.store_et_itemadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new bean's TNAME is empty so it binds as a Save row;
                    // notifyDataSetChanged makes the list ask for getCount and getView again,
                    // which shows the extra row.
                    MyStoreModel.ResultBean resultBean = new MyStoreModel.ResultBean();
                    resultBean.setTNAME("");
                    list.add(list.size(), resultBean);
                    notifyDataSetChanged();
                }
            });
            holder.store_et_itemsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field's current text, not the draft map, so the value sent is
                    // exactly what the user sees.
                    String name = holder.store_et_itemname.getText().toString();
                    GenerateLink(name);
                }
            });
            holder.store_et_itemmodify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = holder.store_et_itemname.getText().toString();
                    // Modify needs the row position because the request carries that row's TID,
                    // while save sends only the name.
                    ChangeLink(holder.position, name);
                }
            });

            //存入ViewHolder
            convertView.setTag(holder);
        } else {
            // A recycled view already has its listeners and TextWatcher attached; only the
            // position and displayed content change below.
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的视图要指向当前行
        holder.position = position;

        // An empty stored name marks an unsaved row, which shows Save and hides Modify; a row
        // named "A" shows Modify instead. In both branches a draft for the position wins over the
        // stored name, which is run through Html.fromHtml so markup in it is rendered, not shown
        // as text.
        if (list.get(position).getTNAME().equals("")) {
            holder.store_et_itemname.setText(drafts.containsKey(position) ? drafts.get(position) : Html.fromHtml(list.get(position).getTNAME()));
            holder.store_et_itemsave.setVisibility(View.VISIBLE);
            holder.store_et_itemmodify.setVisibility(View.GONE);
        } else {
            holder.store_et_itemname.setText(drafts.containsKey(position) ? drafts.get(position) : Html.fromHtml(list.get(position).getTNAME()));
            holder.store_et_itemmodify.setVisibility(View.VISIBLE);
            holder.store_et_itemsave.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a view is first inflated;
     * position is the mutable link from a view to its current row.
     */
    class ViewHolder {
        ImageView store_et_itemadd;
        ImageView store_et_itemdelete;
        EditText store_et_itemname;
        TextView store_et_itemsave;
        TextView store_et_itemmodify;
        TextView store_et_itemsend;
        int position;
    }

    /**
     * 分享
     */
    private void showShare() {
        // The user id comes from shared preferences under Common.useridkey and is appended as the
        // shop_id query value of the shared link.
        String USER_ID = SPSharedUtil.getString(context, Common.useridkey);
        String SpreadURL = "http://shop.example/goods_shop.html?shop_id=" + USER_ID;

        // One link fills the title link, text, URL, comment and site URL; SSO is disabled so
        // authorisation goes through the share UI rather than a platform app.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(context.getString(R.string.share));//标题
        oks.setTitleUrl(SpreadURL);//标题链接
        oks.setText(SpreadURL);//text是分享文本
        oks.setUrl(SpreadURL);//分享链接
        oks.setComment(SpreadURL);//评论
        oks.setTitle(context.getString(R.string.share));//标题
        oks.setSiteUrl(SpreadURL);//siteUrl是分享此内容的网站地址
        oks.show(context);
    }

    /**
     * 删除
     */
    private void DeleteGoodMarketing(int position) {
        // 1.用SimpleDataFormat指定格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 2.获取当前时间
        String date = sdf.format(new Date());
        String paraname = "deleteGoodMarketing";
        String method = "deleteGoodMarketing";
        String fkey = paraname + date + ",easyspeed,";

        // Only the row's TID identifies what to delete; the displayed name is not sent.
        String tid = list.get(position).getTID();

        // The body is built by string concatenation; tid is inserted between literal quotes
        // without escaping.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"tid\" : \"" + tid + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        // The reply is handled in four ways: a body containing "{" is parsed as JSON; code "01"
        // shows msg and posts MsgEvent1("删除"); any other code shows msg only; a JSON parse error,
        // a body without "{" and a transport failure each show their own fixed toast.
        http.send(HttpRequest.HttpMethod.POST, Urls.DeleteGoodMarketingURL
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.contains("{")) {
                            String resultlist = responseInfo.result;
                            try {
                                JSONObject obj = new JSONObject(resultlist);
                                deletecode=obj.getString("code");
                                deletemsg=obj.getString("msg");
                                // The list and the drafts map are left unchanged on success; the
                                // posted event is the only signal that a row was removed.
                                if (deletecode.equals("01")){
                                    ShowToast.showLong(context,deletemsg);
                                    EventBus.getDefault().post(new MsgEvent1("删除"));
                                }else {
                                    ShowToast.showLong(context,deletemsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showLong(context, "数据解析异常···");
                            }
                        } else {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(context, "请求失败");
                    }
                });


    }

    /**
     * 修改
     */
    private void ChangeLink(int position, String name) {
        // 1.用SimpleDataFormat指定格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 2.获取当前时间
        String date = sdf.format(new Date());
        String paraname = "changeLink";
        String method = "changeLink";
        String fkey = paraname + date + ",easyspeed,";
        // Modify sends the user id, the row's TID and the edited name, so the server can match the
        // existing entry by TID and replace its name.
        String USER_ID = SPSharedUtil.getString(context, Common.useridkey);
        String tid = list.get(position).getTID();

        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"userId\" : \"" + USER_ID + "\",\n" +
                "      \"tid\" : \"" + tid + "\",\n" +
                "      \"name\" : " + JSONObject.quote(name) + "\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.ChangeLinkURL
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Same reply handling as delete, except that success posts MsgEvent1("修改")
                        // and the result lands in changecode and changemsg.
                        if (responseInfo.result.contains("{")) {
                            String resultlist = responseInfo.result;
                            try {
                                JSONObject obj = new JSONObject(resultlist);
                                changecode=obj.getString("code");
                                changemsg=obj.getString("msg");
                                // The row keeps showing Modify and the typed text whether or not
                                // the server accepted the change, since drafts still hold that
                                // text.
                                if (changecode.equals("01")){
                                    ShowToast.showLong(context,changemsg);
                                    EventBus.getDefault().post(new MsgEvent1("修改"));
                                }else {
                                    ShowToast.showLong(context,changemsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showLong(context, "数据解析异常···");
                            }
                        } else {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(context, "请求失败");
                    }
                });


    }

    /**
     * 保存
     */
    private void GenerateLink(String name) {
        // 1.用SimpleDataFormat指定格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 2.获取当前时间
        String date = sdf.format(new Date());
        String paraname = "generateLink";
        String method = "generateLink";
        // Signed in the same way as delete and modify, but with "generateLink" as the method name
        // in the hashed key.
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(context, Common.useridkey);
        // Unlike modify there is no tid, since the server has not yet assigned one to a new entry.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"userId\" : \"" + USER_ID + "\",\n" +
                "      \"name\" : " + JSONObject.quote(name) + "\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GenerateLinkURL
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Same reply handling as the other two requests, with success posting
                        // MsgEvent1("保存") and storing the result in savecode and savemsg.
                        if (responseInfo.result.contains("{")) {
                            String resultlist = responseInfo.result;
                            try {
                                JSONObject obj = new JSONObject(resultlist);
                                savecode=obj.getString("code");
                                savemsg=obj.getString("msg");
                                if (savecode.equals("01")){
                                    ShowToast.showLong(context,savemsg);
                                    EventBus.getDefault().post(new MsgEvent1("保存"));
                                }else {
                                    ShowToast.showLong(context,savemsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showLong(context, "数据解析异常···");
                            }
                        } else {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(context, "请求失败");
                    }
                });


    }

}
