/*
 * Lists the orders placed with a coupon: each row shows the customer's avatar, phone, order number
 * and order status, with views cached in a ViewHolder kept in the row's tag.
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
import com.example.easyspeed.model.coupon.CouponCheckOrderModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponCheckOrderAdapter extends BaseAdapter {
    private List<CouponCheckOrderModel.ResultBean> checkorderlist;
    private Context context;
    String code;
    String msg;
    /**
     * Keeps the list by reference, so changes the caller makes appear after notifyDataSetChanged.
     */
    public CouponCheckOrderAdapter(Context context, List<CouponCheckOrderModel.ResultBean> checkorderlist) {
        this.context = context;
        this.checkorderlist = checkorderlist;

    }

    @Override
    public int getCount() {
        return checkorderlist.size() ;
    }


    @Override
    public Object getItem(int position) {
        return checkorderlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows look up their views; recycled rows take the holder from the tag and are
        // rebound below.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.checkorder_item, null);
            holder = new ViewHolder();
            holder.checkorderitem_img_pic = (ImageView) convertView.findViewById(R.id.checkorderitem_img_pic);
            holder.checkorderitem_tv_phone = (TextView) convertView.findViewById(R.id.checkorderitem_tv_phone);
            holder.checkorderitem_tv_CH_ODID = (TextView) convertView.findViewById(R.id.checkorderitem_tv_CH_ODID);
            holder.checkorderitem_tv_STATUS = (TextView) convertView.findViewById(R.id.checkorderitem_tv_STATUS);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty phone string shows the placeholder "无", and any other value is rendered through
        // Html.fromHtml. Both branches set the text, so a recycled row never keeps the previous
        // phone.
        if (checkorderlist.get(position).getM_PHONE().equals("")) {
            holder.checkorderitem_tv_phone.setText("无");
        } else {
            holder.checkorderitem_tv_phone.setText(Html.fromHtml(checkorderlist.get(position).getM_PHONE()));
        }
        //订单编号
        holder.checkorderitem_tv_CH_ODID.setText(Html.fromHtml(checkorderlist.get(position).getCH_ODID()));
        //订单状态
        holder.checkorderitem_tv_STATUS.setText(Html.fromHtml(checkorderlist.get(position).getSTATUS()));
        //头像
        ImageLoader.getInstance().displayImage(checkorderlist.get(position).getHEAD_IMG(),holder.checkorderitem_img_pic);
        return convertView;
    }

    /**
     * Holds the row's four views; no position is kept because these rows have no click handlers.
     */
    class ViewHolder {
        TextView checkorderitem_tv_phone,
                checkorderitem_tv_CH_ODID,checkorderitem_tv_STATUS;
        ImageView checkorderitem_img_pic;

    }


}
