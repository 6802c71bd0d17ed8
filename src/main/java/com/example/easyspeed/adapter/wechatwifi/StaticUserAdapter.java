/*
 * Shows one row per statistics entry with RZ_TIME and three counts, each rendered through
 * Html.fromHtml. Views are recycled through a ViewHolder stored in the row's tag. The adapter
 * reads the caller's list directly and keeps no other state.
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
import com.example.easyspeed.model.wechatwifi.wifiauth.StaticUserModel;

import java.util.List;

public class StaticUserAdapter extends BaseAdapter {
    private Context context;
    private List<StaticUserModel.ResultBean.ListBean> list;

    public StaticUserAdapter(Context context, List<StaticUserModel.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // Reads the constructor's list reference, so changes by the caller appear after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it has no link to an entry's content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            // Inflated with a null root only when no recycled row exists; afterwards the cached
            // holder is reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.staticuser_detail_item, null);
            holder = new ViewHolder();
            holder.staticdetail_tv_time = (TextView) convertView.findViewById(R.id.staticdetail_tv_time);
            holder.staticdetail_tv_old = (TextView) convertView.findViewById(R.id.staticdetail_tv_old);
            holder.staticdetail_tv_new = (TextView) convertView.findViewById(R.id.staticdetail_tv_new);
            holder.staticdetail_tv_all = (TextView) convertView.findViewById(R.id.staticdetail_tv_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each getter's value passes through fromHtml, so markup in it is interpreted, not shown.
        holder.staticdetail_tv_time.setText(Html.fromHtml(list.get(position).getRZ_TIME()));
        // The counts do not map in order: COUNT2 goes to the old view, COUNT3 to the new view and
        // COUNT1 to the all view.
        holder.staticdetail_tv_old.setText(Html.fromHtml(list.get(position).getCOUNT2()));
        holder.staticdetail_tv_new.setText(Html.fromHtml(list.get(position).getCOUNT3()));
        holder.staticdetail_tv_all.setText(Html.fromHtml(list.get(position).getCOUNT1()));
        return convertView;
    }

    class ViewHolder {
        /**
         * Holds the four TextViews found once per inflated row.
         */
        TextView staticdetail_tv_time,staticdetail_tv_old,staticdetail_tv_new,staticdetail_tv_all;
    }
}
