/*
 * Binds the coupons used to filter verification records to rows, each showing its CH_NAME as
 * HTML-parsed text; recycled rows reuse a holder taken from the view's tag.
 */
package com.example.easyspeed.adapter.orderverification;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.orderverification.CheckModel;

import java.util.List;

/**
 * 核销记录筛选用的优惠券列表：每行显示券名 CH_NAME
 */
public class VerificationCouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds CheckModel.Result2Bean entries by reference; the list must not be null, and changes to
     * it appear after notifyDataSetChanged.
     */
    private List<CheckModel.Result2Bean> couponlist;

    public VerificationCouponAdapter(Context context, List<CheckModel.Result2Bean> couponlist) {
        this.context = context;
        this.couponlist = couponlist;
    }

    @Override
    public int getCount() {
        return couponlist.size();
    }

    @Override
    public Object getItem(int position) {
        return couponlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row is inflated and has its text view looked up; recycled rows get the
            // view from the tag instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_verification_coupon, null);
            holder = new ViewHolder();
            holder.verificationcouponitem_tv_name = (TextView) convertView.findViewById(R.id.verificationcouponitem_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Names are parsed as HTML, so a name containing <b>x</b> shows x in bold, and a null name
        // shows as null.
        holder.verificationcouponitem_tv_name.setText(Html.fromHtml(String.valueOf(couponlist.get(position).getCH_NAME())));
        return convertView;
    }

    class ViewHolder {
        TextView verificationcouponitem_tv_name;
    }
}
