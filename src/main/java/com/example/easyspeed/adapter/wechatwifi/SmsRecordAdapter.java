/*
 * Shows one row per recharge record: CZ_DATE, CZ_NUM with a count suffix and CZ_MONEY with a
 * currency suffix. Each value passes through Html.fromHtml. Views are recycled through a
 * ViewHolder kept in each row's tag.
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
import com.example.easyspeed.model.wechatwifi.wifiauth.SMSRecordModel;

import java.util.List;

public class SmsRecordAdapter extends BaseAdapter {
    private Context context;
    private List<SMSRecordModel.ResultBean> smsrecordlist;

    public SmsRecordAdapter(Context context, List<SMSRecordModel.ResultBean> smsrecordlist) {
        this.context = context;
        this.smsrecordlist = smsrecordlist;
    }
    @Override
    public int getCount() {
        // Reads the constructor's list directly, so the caller must call notifyDataSetChanged
        // after changing it.
        return smsrecordlist.size();
    }

    @Override
    public Object getItem(int position) {
        return smsrecordlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            // Rows are inflated with a null root and only when no recycled view is supplied;
            // recycled rows reuse the tagged holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.smsrecord_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.smsrecorddetail_tv_time);
            holder.num = (TextView) convertView.findViewById(R.id.smsrecorddetail_tv_num);
            holder.money = (TextView) convertView.findViewById(R.id.smsrecorddetail_tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(Html.fromHtml(smsrecordlist.get(position).getCZ_DATE()));
        // Adding the suffix turns the Spanned from fromHtml into a plain String, so any styling
        // from markup is dropped.
        holder.num.setText(Html.fromHtml(smsrecordlist.get(position).getCZ_NUM()) + "条");
        // CZ_MONEY goes through String.valueOf before fromHtml; the suffix joins afterwards,
        // giving plain text such as "12.5" plus the suffix.
        holder.money.setText(Html.fromHtml(String.valueOf(smsrecordlist.get(position).getCZ_MONEY())) + "元");
        return convertView;
    }

    class ViewHolder {
        TextView time,num,money;
    }
}
