/*
 * Binds a list of goods to list rows and turns each row's buttons into server requests, share
 * sheets or activity launches. getView inflates a row only when no recycled view is given, wires
 * its listeners once, and tags the view with a ViewHolder whose position is rewritten on every
 * bind, so a listener acts on whichever good the row shows when it is tapped. The delete, top and
 * untop paths build a JSON request whose head carries an MD5 key made from the request name, the
 * device's current date and a fixed suffix, then POST it with xUtils. Their replies redraw the
 * list and post a MsgEvent1 on the default EventBus. Only the delete reply changes the held list.
 */
package com.example.easyspeed.adapter.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.goods.GoodsCommentActivity;
import com.example.easyspeed.activity.goods.ModifyGoodsActivity;
import com.example.easyspeed.model.goods.GoodListModel;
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
 * Holds the caller's list by reference rather than a copy, so getCount reads its size live and a
 * removal in DeleteGood's callback also changes the caller's list.
 */
public class GoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodListModel.ResultBean.ListBean> goodlistListBean;

    public GoodsListAdapter(Context context, List<GoodListModel.ResultBean.ListBean> goodlistListBean) {
        this.context = context;
        this.goodlistListBean = goodlistListBean;
        refresh(goodlistListBean);
    }

    /**
     * Only calls notifyDataSetChanged. The argument is never stored, so any change must already be
     * made to the list this adapter holds.
     */
    public void refresh(List<GoodListModel.ResultBean.ListBean> goodlistListBean) {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodlistListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return goodlistListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids shift down by one for every row after a removed good.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Runs on every bind, so the share library is set up before any share button can be
        // tapped.
        ShareSDK.initSDK(context);
        // A null convertView means a new row, so views are looked up once and listeners attached
        // once. A recycled row reuses the holder and listeners stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodslist_item, null);
            holder = new ViewHolder();
            holder.img_goodslogo = convertView.findViewById(R.id.goodlist_img_goodslogo);
            holder.tv_name = convertView.findViewById(R.id.goodlist_tv_name);
            holder.tv_quantity = convertView.findViewById(R.id.goodlist_tv_quantity);
            holder.tv_originalprice = convertView.findViewById(R.id.goodlist_tv_originalprice);
            holder.tv_presentprice = convertView.findViewById(R.id.goodlist_tv_presentprice);
            holder.goodlist_tv_mypromotion = convertView.findViewById(R.id.goodlist_tv_mypromotion);
            holder.goodlist_tv_branchpromotion = convertView.findViewById(R.id.goodlist_tv_branchpromotion);
            holder.goodlist_tv_delete = convertView.findViewById(R.id.goodlist_tv_delete);
            holder.goodlist_tv_update = convertView.findViewById(R.id.goodlist_tv_update);
            holder.goodlist_tv_top = convertView.findViewById(R.id.goodlist_tv_top);
            holder.goodlist_tv_notop = convertView.findViewById(R.id.goodlist_tv_notop);
            holder.goodlist_tv_comments = convertView.findViewById(R.id.goodlist_tv_comments);


            // Both promotion buttons open the same share sheet for the good the row currently
            // shows.
            holder.goodlist_tv_mypromotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(holder.position);
                }
            });
            holder.goodlist_tv_branchpromotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(holder.position);
                }
            });
            holder.goodlist_tv_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires context to be an Activity, or the tap throws
                    // ClassCastException. When the network check fails, the tap does nothing.
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, GoodsCommentActivity.class);
                        // Uses holder.position, not the getView parameter, so a recycled row opens
                        // the good it is showing now. The status extra is always "0" on this path.
                        String GOOD_ID = goodlistListBean.get(holder.position).getGOOD_ID();
                        String status = "0";
                        intent.putExtra("GOOD_ID", GOOD_ID);
                        intent.putExtra("status", status);
                        context.startActivity(intent);
                    }
                }
            });
            // Both variables refer to the same holder, so the top and untop listeners switch the
            // buttons on this row view.
            ViewHolder finalHolder = holder;
            ViewHolder finalHolder1 = holder;
            holder.goodlist_tv_notop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons switch at once, before the server replies. If the request fails,
                    // a toast appears but the buttons stay switched until the row is bound again
                    // from its TJ value.
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        refresh(goodlistListBean);
                        NoTop(holder.position);
                        finalHolder.goodlist_tv_top.setVisibility(View.VISIBLE);
                        finalHolder1.goodlist_tv_notop.setVisibility(View.GONE);
                    }
                }
            });
            holder.goodlist_tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Top(holder.position);
                        refresh(goodlistListBean);
                        finalHolder.goodlist_tv_top.setVisibility(View.GONE);
                        finalHolder1.goodlist_tv_notop.setVisibility(View.VISIBLE);
                    }
                }
            });
            holder.goodlist_tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog and stores it in myDialog. The dialog's layout
                    // supplies the sure and exit buttons found by id below.
                    myDialog = new AlertDialog.Builder(context).create();
                    myDialog.show();
                    myDialog.getWindow().setContentView(R.layout.equipment_delete);
                    myDialog.getWindow().findViewById(R.id.equipment_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // DeleteGood is asynchronous, so the refresh below runs before any
                            // removal. The row disappears only when DeleteGood's callback removes
                            // it and redraws.
                            DeleteGood(holder.position);
                            myDialog.dismiss();
                            refresh(goodlistListBean);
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
            // Opens the edit screen with only the good's GOOD_ID as an extra. The tap does nothing
            // when the network check fails.
            holder.goodlist_tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, ModifyGoodsActivity.class);
                        String GOOD_ID = goodlistListBean.get(holder.position).getGOOD_ID();
                        intent.putExtra("GOOD_ID", GOOD_ID);
                        context.startActivity(intent);
                    }
                }
            });

            // The tag is how the else branch gets this holder back when the view is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Written on every bind. This is the value that all listeners created above read at tap
        // time.
        holder.position = position;
        // Html.fromHtml renders any markup the server puts in the name, stock and price strings.
        holder.tv_name.setText(Html.fromHtml(goodlistListBean.get(position).getGOOD_NAME()));
        holder.tv_quantity.setText(Html.fromHtml(goodlistListBean.get(position).getKUCUN()));
        holder.tv_originalprice.setText(Html.fromHtml(goodlistListBean.get(position).getGOOD_PRICE_OLD()));
        holder.tv_presentprice.setText(Html.fromHtml(goodlistListBean.get(position).getGOOD_PRICE_NEW()));
        // TJ "0" shows the top button and "1" shows the untop button. Any other value leaves the
        // buttons as the recycled view last had them. A null TJ throws NullPointerException here.
        if (goodlistListBean.get(position).getTJ().equals("0")) {
            holder.goodlist_tv_top.setVisibility(View.VISIBLE);
            holder.goodlist_tv_notop.setVisibility(View.GONE);
        } else if (goodlistListBean.get(position).getTJ().equals("1")) {
            holder.goodlist_tv_top.setVisibility(View.GONE);
            holder.goodlist_tv_notop.setVisibility(View.VISIBLE);
        }
        // Any exception from reading the picture link or starting the load is printed. The image
        // view then keeps whatever it showed before.
        try {
            goodlistListBean.get(position).getGOOD_PIC();
            final String Link = goodlistListBean.get(position).getGOOD_PIC();
            ImageLoader.getInstance().displayImage(Link, holder.img_goodslogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's views, found once at inflation, plus position, the index last bound to this
     * row.
     */
    class ViewHolder {
        ImageView img_goodslogo;
        TextView tv_name, tv_quantity, tv_originalprice, tv_presentprice;
        ImageView goodlist_img_delete, goodlist_img_add, authwifi_img_twocode;
        EditText goodlist_et_promotionname;
        Button goodlist_tv_mypromotion, goodlist_tv_branchpromotion;
        TextView goodlist_tv_delete, goodlist_tv_update, goodlist_tv_top, goodlist_tv_notop, goodlist_tv_comments,
                goodlist_tv_twocode, goodlist_tv_save, content;
        LinearLayout goodlist_linear_additem;
        int position;
    }

    /**
     * Asks the server to delete the good at this position. The row is removed only when the
     * response body reports code "01".
     */
    private void DeleteGood(final int position) {
        // The date is the device's local day in yyyyMMdd form, eight digits. For "delete" the
        // hashed key is "delete" plus those eight digits plus ",easyspeed,", 25 characters before
        // MD5.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "delete";
        String method = "deleteGood";
        String fkey = paraname + date + ",easyspeed,";
        final GoodListModel.ResultBean.ListBean good = goodlistListBean.get(position);
        String GOOD_ID = good.getGOOD_ID();
        // The JSON is built by string concatenation and sent as the single form field named
        // request.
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
        http.send(HttpRequest.HttpMethod.POST, Urls.DeleteGoodURL,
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
                        // Removes the good captured when the request was sent, even if the list
                        // changed in between, and only when the server reports code "01".
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            if (!"01".equals(obj.optString("code"))) {
                                ShowToast.showLong(context, obj.optString("msg"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ShowToast.showLong(context, "删除失败");
                            return;
                        }
                        goodlistListBean.remove(good);
                        // Posts the event only after a successful removal, so subscribers see it
                        // only when the row is really gone. notifyDataSetChanged then redraws
                        // without the row.
                        EventBus.getDefault().post(new MsgEvent1("删除"));
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a transport failure the list is left unchanged and only a toast is
                        // shown.
                        ShowToast.showLong(context, "获取商品列表失败");
                    }
                });
    }

    /**
     * Sends TJ "1" for the good at position to TopURL. The key here is "topgood" plus eight date
     * digits plus ",easyspeed,", 26 characters before hashing.
     */
    private void Top(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "topgood";
        String method = "top";
        String fkey = paraname + date + ",easyspeed,";
        String GOOD_ID = goodlistListBean.get(position).getGOOD_ID();
        String TJ = "1";
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"GOOD_ID\" : \"" + GOOD_ID + "\",\n" +
                "      \"TJ\" : \"" + TJ + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.TopURL,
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
                        // Any HTTP success counts, because the body is not read. The good's TJ
                        // field is not changed locally, so a later bind of this row sets its
                        // buttons from the old TJ value.
                        refresh(goodlistListBean);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new MsgEvent1("置顶"));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(context, "获取失败");
                    }
                });
    }

    /**
     * Sends the same request as Top, to the same URL and with the same key, but with TJ "0". Its
     * reply handler differs only in the event text.
     */
    private void NoTop(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "topgood";
        String method = "top";
        String fkey = paraname + date + ",easyspeed,";
        String GOOD_ID = goodlistListBean.get(position).getGOOD_ID();
        String TJ = "0";
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"GOOD_ID\" : \"" + GOOD_ID + "\",\n" +
                "      \"TJ\" : \"" + TJ + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.TopURL,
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
                        // As in Top, the body is ignored and the list data is left unchanged. Only
                        // a redraw and an event follow.
                        refresh(goodlistListBean);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new MsgEvent1("不置顶"));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(context, "获取失败");
                    }
                });
    }

    /**
     * Asks the server to remove a promotion, identified by its tid, using "deleteGoodMarketing" as
     * both method and paraname in the key.
     */
    private void DeleteGoodMarketing(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "deleteGoodMarketing";
        String method = "deleteGoodMarketing";
        String fkey = paraname + date + ",easyspeed,";
        String tid = goodlistListBean.get(position).getTuiguang().get(position).getTid();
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
        http.send(HttpRequest.HttpMethod.POST, Urls.deleteGoodMarketingURL,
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
                        // A body without "{" is treated as non-JSON and only gets a toast.
                        // getString throws JSONException when code or msg is missing, which is
                        // printed with no toast.
                        if (responseInfo.result.contains("{")) {
                            String resultlist = responseInfo.result;
                            JSONObject obj;
                            try {
                                obj = new JSONObject(resultlist);
                                // The reply's code and msg are kept in the adapter's fields,
                                // overwriting the previous delete reply.
                                deletecode = obj.getString("code");
                                deletemsg = obj.getString("msg");
                                // The server's msg is shown whatever the code. Only code "01" also
                                // posts an event.
                                if (deletecode.equals("01")) {
                                    ShowToast.showLong(context, deletemsg);
                                    EventBus.getDefault().post(new MsgEvent1("删除推广"));
                                } else {
                                    ShowToast.showLong(context, deletemsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
     * savecode and savemsg hold the last UpdateMarketing reply, and deletecode and deletemsg hold
     * the last DeleteGoodMarketing reply. Each is written only when that reply parses as JSON with
     * both keys.
     */
    String code, savecode, savemsg, deletecode, deletemsg;

    /**
     * Holds the dialog from the latest delete tap, which the sure and exit buttons dismiss. A
     * newer tap replaces it.
     */
    private AlertDialog myDialog = null;

    /**
     * Sends a new promotion name together with GOOD_ID and tid. The name is inserted into the JSON
     * text as given.
     */
    private void UpdateMarketing(final int position, String name) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "updateMarketing";
        String method = "updateMarketing";
        String fkey = paraname + date + ",easyspeed,";
        String GOOD_ID = goodlistListBean.get(position).getGOOD_ID();
        String tid = goodlistListBean.get(position).getTuiguang().get(position).getTid();
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"name\" : \"" + name + "\",\n" +
                "      \"GOOD_ID\" : \"" + GOOD_ID + "\",\n" +
                "      \"tid\" : \"" + tid + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.UpdateMarketingURL,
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
                        // Same reply rules as DeleteGoodMarketing: non-JSON gets a toast, msg is
                        // always shown when parsed, and only code "01" posts an event.
                        if (responseInfo.result.contains("{")) {
                            String resultlist = responseInfo.result;
                            JSONObject obj;
                            try {
                                obj = new JSONObject(resultlist);
                                savecode = obj.getString("code");
                                savemsg = obj.getString("msg");
                                if (savecode.equals("01")) {
                                    ShowToast.showLong(context, savemsg);
                                    EventBus.getDefault().post(new MsgEvent1("保存推广"));
                                } else {
                                    ShowToast.showLong(context, savemsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
     * Builds one share link from GOOD_ID and uses it as the title link, text, url and site url,
     * then opens the share dialog over context.
     */
    private void showShare(int position) {
        SPSharedUtil.getString(context, Common.useridkey);
        String GOOD_ID = goodlistListBean.get(position).getGOOD_ID();
        String URL = "http://i.goods-share.example/goods_detail.html?goods_id=" + GOOD_ID;
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(context.getString(R.string.app_name));
        // titleUrl标题的跳转链接
        oks.setTitleUrl(URL);
        // text是分享文本
        oks.setText(URL);
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
        // imageUrl是图片地址
        oks.setImageUrl(String.valueOf(R.mipmap.ic_launcher));
        // url是分享链接
        oks.setUrl(URL);
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(URL);

        // 启动分享GUI
        oks.show(context);
    }

}
