/*
 * Binds completed orders to a ListView, one ResultBean per row with a trade id, a status and a
 * goods name. A ViewHolder stored in each row's tag lets recycled views skip the findViewById
 * lookups, and every bind rewrites all three fields. Status "3" is shown as a fixed label; any
 * other code stays as its raw text.
 */
package com.example.easyspeed.adapter.myorder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.myorder.CompleteModel;

import java.util.List;

/**
 * Shows completed orders; each row shows the first goods name of its own order.
 */
public class CompletionAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference; getCount and getView read it directly, so the caller's later changes
     * appear on the next bind.
     */
    private List<CompleteModel.ResultBean> completelist;
    private List<CompleteModel.ResultBean.NameBean>namelist;

    public CompletionAdapter(Context context,List<CompleteModel.ResultBean> completelist,List<CompleteModel.ResultBean.NameBean>namelist){
        this.context=context;
        this.completelist=completelist;
        this.namelist=namelist;
    }
    @Override
    public int getCount() {
        return completelist.size();
    }

    @Override
    public Object getItem(int position) {
        return completelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow slots, not orders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view is inflated and given a holder; a recycled one gets its holder back
        // from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_completion_item, null);
            viewHolder.completion_tv_number=(TextView)convertView.findViewById(R.id.completion_tv_number);
            viewHolder.completion_tv_pay=(TextView)convertView.findViewById(R.id.completion_tv_pay);
            viewHolder.completion_tv_name=(TextView)convertView.findViewById(R.id.completion_tv_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.completion_tv_number.setText(Html.fromHtml(completelist.get(position).getTRADE_ID()));
        // The raw status is set first so codes other than "3" still show their own text.
        viewHolder.completion_tv_pay.setText(Html.fromHtml(completelist.get(position).getSTATUS()));
        // The order's name list must hold at least one entry; get(0) on an empty list throws out
        // of getView, since nothing here catches it.
        viewHolder.completion_tv_name.setText(Html.fromHtml(completelist.get(position).getName().get(0).getNAME().toString()));
        // Only "3" is relabelled; for example a row whose status is "2" keeps showing 2, and a
        // null status makes equals throw.
        if(completelist.get(position).getSTATUS().equals("3")){
            viewHolder.completion_tv_pay.setText("交易完成");
        }
        return convertView;
    }
    class ViewHolder{
        TextView completion_tv_number,completion_tv_pay,completion_tv_name;
    }
}
