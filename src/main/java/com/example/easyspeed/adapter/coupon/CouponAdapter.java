/*
 * Backs a list of coupons, where each row shows the coupon's name, image, view and claim counts,
 * conversion ratio and discount amounts, plus buttons that open other screens or change the coupon
 * on the server. getView binds the data and wires the click listeners once per inflated row. Those
 * listeners read the row's current index from the ViewHolder, so a recycled row acts on the coupon
 * it shows now. Delete, grant and stop send a signed JSON request through xUtils HttpUtils and, on
 * a "01" code, post a MsgEvent1 on the default EventBus. The fields CH_STATUS and mmposition carry
 * values from click handlers into UpdateChS and showShare.
 */
package com.example.easyspeed.adapter.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.coupon.CouponCheckOrderActivity;
import com.example.easyspeed.activity.coupon.CouponReceiveActivity;
import com.example.easyspeed.activity.coupon.ModifyCouponActivity;
import com.example.easyspeed.activity.goods.GoodsCommentActivity;
import com.example.easyspeed.model.coupon.CouponModel;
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

import org.json.JSONObject;

public class CouponAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the owner makes appear after notifyDataSetChanged.
     * Every index the listeners use must still be valid in it when they fire.
     */
    private List<CouponModel.ResultBean> couponlist;
    private Context context;
    /**
     * Last code and msg read from an update-status reply; only UpdateChS's success path writes
     * them.
     */
    String STATUScode;
    String STATUSmsg;
    /**
     * Rebuilt on each delete click; the confirm and cancel handlers dismiss whichever dialog was
     * created last.
     */
    private AlertDialog myDialog = null;
    /**
     * Index of the coupon that showShare reads. getView overwrites it on every bind, so the share
     * handler sets it again right before calling showShare.
     */
    int mmposition = 0;
    /**
     * Status value placed in the UpdateChS request: the grant handler sets "1" and the stop
     * handler sets "0" just before the call, so it must be set first or the previous click's value
     * is sent.
     */
    String CH_STATUS = "0";
    public CouponAdapter(Context context, List<CouponModel.ResultBean> couponlist) {
        this.context = context;
        this.couponlist = couponlist;

    }

    @Override
    public int getCount() {
        return couponlist.size() ;
    }


    @Override
    public Object getItem(int position) {
        return couponlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Initialised on every bind; showShare initialises it again before sharing.
        ShareSDK.initSDK(context);
        mmposition = position;
        // New rows get a holder and listeners, while recycled rows reuse both and only have their
        // data rebound below.
        if (null == convertView) {
            // Inflated with a null parent, so the ListView does not supply the layout params of
            // the item's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, null);
            holder = new ViewHolder();
            holder.couponitem_tv_see = (TextView) convertView.findViewById(R.id.couponitem_tv_see);
            holder.couponitem_tv_grant = (TextView) convertView.findViewById(R.id.couponitem_tv_grant);
            holder.couponitem_tv_stop = (TextView) convertView.findViewById(R.id.couponitem_tv_stop);
            holder.couponitem_tv_twocode = (TextView) convertView.findViewById(R.id.couponitem_tv_twocode);
            holder.couponitem_tv_modify = (TextView) convertView.findViewById(R.id.couponitem_tv_modify);
            holder.couponitem_tv_delete = (TextView) convertView.findViewById(R.id.couponitem_tv_delete);
            holder.couponitem_tv_name = (TextView) convertView.findViewById(R.id.couponitem_tv_name);
            holder.couponitem_tv_money = (TextView) convertView.findViewById(R.id.couponitem_tv_money);
            holder.couponitem_tv_fullmoney = (TextView) convertView.findViewById(R.id.couponitem_tv_fullmoney);
            holder.couponitem_tv_novalue = (TextView) convertView.findViewById(R.id.couponitem_tv_novalue);
            holder.couponitem_tv_nominimum = (TextView) convertView.findViewById(R.id.couponitem_tv_nominimum);
            holder.couponitem_tv_alreadysee = (TextView) convertView.findViewById(R.id.couponitem_tv_alreadysee);
            holder.couponitem_tv_alreadyreceive = (TextView) convertView.findViewById(R.id.couponitem_tv_alreadyreceive);
            holder.couponitem_tv_proportion = (TextView) convertView.findViewById(R.id.couponitem_tv_proportion);
            holder.couponitem_img_pic = (ImageView) convertView.findViewById(R.id.couponitem_img_pic);
            holder.couponitem_linear_chmoney = (LinearLayout) convertView.findViewById(R.id.couponitem_linear_chmoney);
            holder.couponitem_linear_maxmoney = (LinearLayout) convertView.findViewById(R.id.couponitem_linear_maxmoney);
            holder.couponitem_linear_alreadyreceive = (LinearLayout) convertView.findViewById(R.id.couponitem_linear_alreadyreceive);
            //已领取
            holder.couponitem_linear_alreadyreceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to be built with an Activity context; the
                    // screen opens only when NetWorkUtil reports a network.
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, CouponReceiveActivity.class);
                        // holder.position is read at click time, so a recycled row opens the
                        // coupon it currently shows.
                        String CH_ID = couponlist.get(holder.position).getCH_ID();
                        intent.putExtra("CH_ID", CH_ID);
                        context.startActivity(intent);
                    }
                }
            });
            //点击图片
            holder.couponitem_img_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, GoodsCommentActivity.class);
                        // The coupon's CH_ID is what goes out under the GOOD_ID key, together with
                        // a status of "0".
                        String GOOD_ID = couponlist.get(holder.position).getCH_ID();
                        String status = "0";
                        intent.putExtra("GOOD_ID", GOOD_ID);
                        intent.putExtra("status", status);
                        context.startActivity(intent);
                    }
                }
            });
            //查看订单
            holder.couponitem_tv_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, CouponCheckOrderActivity.class);
                        String CH_ID = couponlist.get(holder.position).getCH_ID();
                        intent.putExtra("CH_ID", CH_ID);
                        context.startActivity(intent);
                    }
                }
            });
            //修改
            holder.couponitem_tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent();
                        intent.setClass(context, ModifyCouponActivity.class);
                        String CH_ID = couponlist.get(holder.position).getCH_ID();
                        intent.putExtra("CH_ID", CH_ID);
                        context.startActivity(intent);
                    }
                }
            });
            //分享
            holder.couponitem_tv_twocode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No network check here; showShare takes the coupon from mmposition, so it is
                    // pointed at this row first.
                    mmposition = holder.position;
                    showShare();
                }
            });
            //删除
            holder.couponitem_tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // show() comes before setContentView so the custom layout replaces the content
                    // the dialog builds when shown, and findViewById can then reach its buttons.
                    myDialog = new AlertDialog.Builder(context).create();
                    myDialog.show();
                    myDialog.getWindow()
                            .setContentView(R.layout.equipment_delete);
                    //确定
                    myDialog.getWindow().findViewById(R.id.equipment_sure)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without a network the dialog stays open; otherwise the
                                    // delete request is sent and the dialog closes without waiting
                                    // for the reply.
                                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                                        DeleCheap(holder.position);
                                        myDialog.dismiss();
                                    }
                                }
                            });
                    //取消
                    myDialog.getWindow().findViewById(R.id.equipment_exit)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                }
            });
            //发放
            holder.couponitem_tv_grant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the network check, so the field changes even when no request is
                    // sent.
                    CH_STATUS = "1";
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        UpdateChS(holder.position);
                    }
                }
            });
            //停发
            holder.couponitem_tv_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CH_STATUS = "0";
                    if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
                        UpdateChS(holder.position);
                    }
                }
            });
            // The tag lets recycled views recover the holder together with its already-wired
            // listeners.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind. The click handlers read this instead of the final position
        // parameter, which would stay at the position the view was first inflated for.
        holder.position = position;
        //优惠券名称
        holder.couponitem_tv_name.setText(Html.fromHtml(couponlist.get(position).getCH_NAME()));
        //优惠券图片
        ImageLoader.getInstance().displayImage(couponlist.get(position).getCHPIC(), holder.couponitem_img_pic);
        //已查看次数
        holder.couponitem_tv_alreadysee.setText(Html.fromHtml(String.valueOf(couponlist.get(position).getCkCount())));
        //已领取次数
        holder.couponitem_tv_alreadyreceive.setText(Html.fromHtml(String.valueOf(couponlist.get(position).getShCount())));
        //转化比例
        holder.couponitem_tv_proportion.setText(Html.fromHtml(couponlist.get(position).getPercent()));
        //状态
        if (couponlist.get(position).getCH_STATUS() == 0) {
            holder.couponitem_tv_grant.setVisibility(View.VISIBLE);
            holder.couponitem_tv_stop.setVisibility(View.GONE);
        } else {
            holder.couponitem_tv_grant.setVisibility(View.GONE);
            holder.couponitem_tv_stop.setVisibility(View.VISIBLE);

        }
        //直减金额
        if (couponlist.get(position).getCH_MONEY() == 0.00) {
            holder.couponitem_linear_chmoney.setVisibility(View.GONE);
            holder.couponitem_tv_money.setVisibility(View.GONE);
            holder.couponitem_tv_novalue.setVisibility(View.VISIBLE);
        } else {
            holder.couponitem_linear_chmoney.setVisibility(View.VISIBLE);
            holder.couponitem_tv_money.setVisibility(View.VISIBLE);
            holder.couponitem_tv_money.setText(Html.fromHtml(String.valueOf(couponlist.get(position).getCH_MONEY())));
            holder.couponitem_tv_novalue.setVisibility(View.GONE);
        }
        //满减金额
        if (couponlist.get(position).getMAX_MONEY() == 0.00) {
            holder.couponitem_linear_maxmoney.setVisibility(View.GONE);
            holder.couponitem_tv_fullmoney.setVisibility(View.GONE);
            holder.couponitem_tv_nominimum.setVisibility(View.VISIBLE);
        } else {
            holder.couponitem_linear_maxmoney.setVisibility(View.VISIBLE);
            holder.couponitem_tv_fullmoney.setVisibility(View.VISIBLE);
            holder.couponitem_tv_fullmoney.setText(Html.fromHtml(String.valueOf(couponlist.get(position).getMAX_MONEY())));
            holder.couponitem_tv_nominimum.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's views and its current list index; there is one instance per inflated view,
     * stored in the view's tag.
     */
    class ViewHolder {
        TextView couponitem_tv_see, couponitem_tv_grant, couponitem_tv_stop, couponitem_tv_twocode,
                couponitem_tv_modify, couponitem_tv_delete,
                couponitem_tv_name, couponitem_tv_money, couponitem_tv_fullmoney, couponitem_tv_novalue, couponitem_tv_nominimum,
                couponitem_tv_alreadysee, couponitem_tv_alreadyreceive, couponitem_tv_proportion;
        ImageView couponitem_img_pic;
        LinearLayout couponitem_linear_chmoney, couponitem_linear_maxmoney, couponitem_linear_alreadyreceive;
        // 当前绑定的条目位置
        int position;
    }

    /**
     * 删除优惠券
     */
    private void DeleCheap(int position) {
        // 配置公共请求参数  格式如下
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 获取当前时间
        String date = sdf.format(new Date());
        String paraname = "deleCheap";
        String method = "deleCheap";
        String rawKey = paraname + date + ",easyspeed,";
        // For example, rawKey here is "deleCheap", then the eight date digits, then ",easyspeed,".
        // Only the hash is sent, as head.fkey.
        String fkey = Md5Utils.getMD5Str(rawKey);
        String CH_ID = couponlist.get(position).getCH_ID();
        // 上传参数数据
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + fkey + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"CH_ID\" : \"" + CH_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.DeleCheapURL, params,
                new RequestCallBack<String>() {

                    //开始
                    @Override
                    public void onStart() {

                    }

                    //加载
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    //成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // optString returns an empty string when code is missing, which counts
                            // as failure; only "01" means success.
                            if ("01".equals(obj.optString("code"))) {
                                // The event is posted before the refresh. This list is not edited
                                // here, so notifyDataSetChanged redraws whatever the list holds at
                                // that point.
                                EventBus.getDefault().post(new MsgEvent1("删除优惠券"));
                                notifyDataSetChanged();
                            } else {
                                ShowToast.showLong(context, "删除失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(context, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ShowToast.showLong(context, "删除失败");
                    }
                });
    }

    /**
     * 发放，停发
     */
    private void UpdateChS(int position) {
        // 配置公共请求参数  格式如下
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 获取当前时间
        String date = sdf.format(new Date());
        String paraname = "updateChS";
        String method = "updateChS";
        String rawKey = paraname + date + ",easyspeed,";
        String fkey = Md5Utils.getMD5Str(rawKey);
        String CH_ID = couponlist.get(position).getCH_ID();
        // 上传参数数据
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + fkey + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"CH_ID\" : \"" + CH_ID + "\",\n" +
                "      \"CH_STATUS\" : \"" + CH_STATUS + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.UpdateChSURL, params,
                new RequestCallBack<String>() {

                    //开始
                    @Override
                    public void onStart() {

                    }

                    //加载
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    //成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A body without "{" is reported as a data failure before any parsing is
                        // attempted.
                        if (responseInfo.result.contains("{")) {
                            Log.i("onSuccess: ", responseInfo.result);
                            try {
                                JSONObject obj = new JSONObject(responseInfo.result);
                                // getString throws when code or msg is absent, and the catch turns
                                // that into the failure toast.
                                STATUScode = obj.getString("code");
                                STATUSmsg = obj.getString("msg");
                                if (STATUScode.equals("01")) {
                                    ShowToast.showLong(context, "修改成功");
                                    // No notifyDataSetChanged here, so the row keeps its buttons
                                    // until the adapter is redrawn.
                                    EventBus.getDefault().post(new MsgEvent1("修改优惠券状态"));

                                } else {
                                    ShowToast.showLong(context, "修改失败");
                                }
                            } catch (Exception e) {
                                ShowToast.showLong(context, "修改失败");

                            }
                        } else {
                            ShowToast.showLong(context, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ShowToast.showLong(context, "修改失败");
                    }
                });
    }


    /**
     * Opens the share UI for the coupon at mmposition. Its CH_QRCODE fills the title link, text,
     * link and site link, and the app name is used as title and site.
     */
    private void showShare() {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(context.getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(couponlist.get(mmposition).getCH_QRCODE());
        // text是分享文本
        oks.setText(couponlist.get(mmposition).getCH_QRCODE());
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");
        // url是分享的链接
        oks.setUrl(couponlist.get(mmposition).getCH_QRCODE());
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(couponlist.get(mmposition).getCH_QRCODE());
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // 启动分享GUI
        oks.show(context);
    }
}
