/*
 * Feeds a list view with one row per AnalysisDetailModel list entry, showing its RZ_TIME, RZ_WAY,
 * OS_NAME, BRAND_NAME and CLIENT_MAC values, each rendered through Html.fromHtml. The first bind
 * of a row inflates the layout and caches its text views in a holder tagged on it; recycled rows
 * reuse that holder.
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
import com.example.easyspeed.model.wechatwifi.wifiauth.AnalysisDetailModel;

import java.util.List;

public class AuthUserAdapter extends BaseAdapter {
    private Context context;
    private List<AnalysisDetailModel.ResultBean.ListBean> list;

    public AuthUserAdapter(Context context, List<AnalysisDetailModel.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is read on each call and must not be null; an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a missing convertView triggers inflation and lookups; a recycled one carries its
        // holder as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.authuser_detail_item, null);
            holder = new ViewHolder();
            holder.analysisuser_tv_time = (TextView) convertView.findViewById(R.id.analysisuser_tv_time);
            holder.analysisuser_tv_way = (TextView) convertView.findViewById(R.id.analysisuser_tv_way);
            holder.analysisuser_tv_system = (TextView) convertView.findViewById(R.id.analysisuser_tv_system);
            holder.analysisuser_tv_brand = (TextView) convertView.findViewById(R.id.analysisuser_tv_brand);
            holder.analysisuser_tv_mac = (TextView) convertView.findViewById(R.id.analysisuser_tv_mac);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind rewrites all five fields, so no text from the row's previous record is left
        // behind; markup in a value is shown as styled text.
        holder.analysisuser_tv_time.setText(Html.fromHtml(list.get(position).getRZ_TIME()));
        holder.analysisuser_tv_way.setText(Html.fromHtml(list.get(position).getRZ_WAY()));
        holder.analysisuser_tv_system.setText(Html.fromHtml(list.get(position).getOS_NAME()));
        holder.analysisuser_tv_brand.setText(Html.fromHtml(list.get(position).getBRAND_NAME()));
        holder.analysisuser_tv_mac.setText(Html.fromHtml(list.get(position).getCLIENT_MAC()));


        return convertView;
    }

    class ViewHolder {
        TextView analysisuser_tv_time;
        TextView analysisuser_tv_way;
        TextView analysisuser_tv_system;
        TextView analysisuser_tv_brand;
        TextView analysisuser_tv_mac;
    }
}
