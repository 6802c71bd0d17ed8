/*
 * Binds the orders that can be verified to rows, each showing its CH_ODID as HTML-parsed text;
 * recycled rows reuse a holder taken from the view's tag.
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
import com.example.easyspeed.model.orderverification.CheckListModel;

import java.util.List;

/**
 * 可核销订单列表：每行显示订单流水号 CH_ODID
 */
public class ListFilterAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference and must not be null; getItem returns the bean itself, so a
     * click handler can read any of its fields.
     */
    private List<CheckListModel.ResultBean> filterlist;

    public ListFilterAdapter(Context context, List<CheckListModel.ResultBean> filterlist) {
        this.context = context;
        this.filterlist = filterlist;
    }

    @Override
    public int getCount() {
        return filterlist.size();
    }

    @Override
    public Object getItem(int position) {
        return filterlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row is inflated and has its text view looked up; recycled rows skip both
            // steps.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_filter, null);
            holder = new ViewHolder();
            holder.listfilteritem_tv_orderid = (TextView) convertView.findViewById(R.id.listfilteritem_tv_orderid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf makes a null id display as null; HTML parsing means an id like A&amp;1
        // shows as A&1.
        holder.listfilteritem_tv_orderid.setText(Html.fromHtml(String.valueOf(filterlist.get(position).getCH_ODID())));
        return convertView;
    }

    class ViewHolder {
        TextView listfilteritem_tv_orderid;
    }
}
