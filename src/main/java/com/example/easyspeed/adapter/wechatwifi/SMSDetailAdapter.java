/*
 * Binds SMS detail entries to rows showing the receiving number and the send time, both parsed as
 * HTML; recycled rows are reused through a holder in the view's tag.
 */
package com.example.easyspeed.adapter.wechatwifi;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.wechatwifi.wifiauth.SMSDetailModel;

import java.util.List;

/**
 * 短信详单：接收号码和发送时间
 */
public class SMSDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The nested ListBean type matches the list inside the result object of SMSDetailModel; the
     * list must not be null.
     */
    private List<SMSDetailModel.ResultBean.ListBean> list;

    public SMSDetailAdapter(Context context, List<SMSDetailModel.ResultBean.ListBean> list) {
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
        // Row ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row is inflated and has both text views looked up; a recycled row gets
            // them from its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sms_detail, null);
            holder = new ViewHolder();
            holder.phone = (TextView) convertView.findViewById(R.id.smsdetailitem_tv_phone);
            holder.time = (TextView) convertView.findViewById(R.id.smsdetailitem_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf turns a null number or time into the text null before it is parsed.
        holder.phone.setText(Html.fromHtml(String.valueOf(list.get(position).getPHONE())));
        holder.time.setText(Html.fromHtml(String.valueOf(list.get(position).getSEND_TIME())));
        return convertView;
    }

    class ViewHolder {
        TextView phone, time;
    }
}
