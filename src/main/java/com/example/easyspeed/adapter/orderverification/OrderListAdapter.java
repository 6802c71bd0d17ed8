/*
 * Feeds a list view with one row per CheckModel.Result1Bean, showing five of its fields as
 * HTML-rendered text. Rows are recycled: a layout is inflated only when no old row is offered, and
 * its text views are cached in a holder stored as the row's tag. The adapter keeps the caller's
 * list reference, so later edits to that list are what it reads on the next bind.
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

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List<CheckModel.Result1Bean> recordlist;

    public OrderListAdapter(Context context, List<CheckModel.Result1Bean> recordlist) {
        this.context = context;
        this.recordlist = recordlist;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly; an empty list yields no
        // rows.
        return recordlist.size();
    }

    @Override
    public Object getItem(int position) {
        return recordlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder stored on it
        // already holds the same five text views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orderlist_item, null);
            holder = new ViewHolder();
            holder.verification_tv_orderid = (TextView) convertView.findViewById(R.id.verification_tv_orderid);
            holder.verification_tv_gettime = (TextView) convertView.findViewById(R.id.verification_tv_gettime);
            holder.verification_tv_usetime = (TextView) convertView.findViewById(R.id.verification_tv_usetime);
            holder.verification_tv_tname = (TextView) convertView.findViewById(R.id.verification_tv_tname);
            holder.verification_tv_couponname = (TextView) convertView.findViewById(R.id.verification_tv_couponname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each value goes through Html.fromHtml, so markup in a field is rendered as styled text
        // and entities are decoded rather than shown raw; every bind rewrites all five views, so
        // nothing from a recycled row's old record remains.
        holder.verification_tv_orderid.setText(Html.fromHtml(recordlist.get(position).getCH_ODID()));
        holder.verification_tv_gettime.setText(Html.fromHtml(recordlist.get(position).getLQ_TIME()));
        holder.verification_tv_usetime.setText(Html.fromHtml(recordlist.get(position).getSY_TIME()));
        holder.verification_tv_tname.setText(Html.fromHtml(recordlist.get(position).getTNAME()));
        holder.verification_tv_couponname.setText(Html.fromHtml(recordlist.get(position).getCH_NAME()));

        return convertView;
    }

    class ViewHolder {
        TextView verification_tv_orderid;
        TextView verification_tv_gettime;
        TextView verification_tv_usetime;
        TextView verification_tv_tname;
        TextView verification_tv_couponname;
    }
}
