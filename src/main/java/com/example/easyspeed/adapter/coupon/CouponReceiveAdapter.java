/*
 * Binds each user who received a coupon to a row showing an avatar, a phone number and a receive
 * time. Rows are recycled through a holder kept in the view's tag, and every bind asks the image
 * loader, set up at application start, to load the avatar URL into the row's image view.
 */
package com.example.easyspeed.adapter.coupon;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.coupon.CouponReceiveModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已领取优惠券的用户：头像、手机号、领取时间
 */
public class CouponReceiveAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference and must not be null, because getCount reads its size
     * directly.
     */
    private List<CouponReceiveModel.ResultBean> receivelist;

    public CouponReceiveAdapter(Context context, List<CouponReceiveModel.ResultBean> receivelist) {
        this.context = context;
        this.receivelist = receivelist;
    }

    @Override
    public int getCount() {
        return receivelist.size();
    }

    @Override
    public Object getItem(int position) {
        return receivelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_receive, null);
            holder = new ViewHolder();
            holder.receiveitem_img_head = (ImageView) convertView.findViewById(R.id.receiveitem_img_head);
            holder.receiveitem_tv_phone = (TextView) convertView.findViewById(R.id.receiveitem_tv_phone);
            holder.receiveitem_tv_time = (TextView) convertView.findViewById(R.id.receiveitem_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //手机号
        String phone = receivelist.get(position).getM_PHONE();
        // A null or empty phone shows 无; any other value is parsed as HTML, so markup is rendered
        // and entities are decoded.
        if (phone == null || phone.equals("")) {
            holder.receiveitem_tv_phone.setText("无");
        } else {
            holder.receiveitem_tv_phone.setText(Html.fromHtml(phone));
        }
        //领取时间
        holder.receiveitem_tv_time.setText(Html.fromHtml(String.valueOf(receivelist.get(position).getLQ_TIME())));
        //头像
        ImageLoader.getInstance().displayImage(receivelist.get(position).getHEAD_IMG(), holder.receiveitem_img_head);
        return convertView;
    }

    class ViewHolder {
        TextView receiveitem_tv_phone, receiveitem_tv_time;
        ImageView receiveitem_img_head;
    }
}
