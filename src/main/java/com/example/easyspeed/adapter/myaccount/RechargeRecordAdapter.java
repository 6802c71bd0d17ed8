/*
 * Feeds a ListView with recharge records, one ResultBean per row, from the list given to the
 * constructor. getView reuses a recycled row when the list view offers one, reading its seven
 * TextViews from the ViewHolder tag set at inflation, and otherwise inflates the row layout and
 * builds that holder. Every field of the bean is copied into its TextView through Html.fromHtml,
 * with no status mapping, arithmetic or formatting done here.
 */
package com.example.easyspeed.adapter.myaccount;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.myaccount.RechargeRecordModel;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter{
    private Context context;
    /**
     * Kept as the caller's reference, so rows show whatever the list holds at the moment getView
     * runs.
     */
    private List<RechargeRecordModel.ResultBean> rechargelist;
    public RechargeRecordAdapter (Context context, List<RechargeRecordModel.ResultBean> rechargelist){
        this.context=context;
        this.rechargelist=rechargelist;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, and getView is then never called.
        return rechargelist.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an id stays with the slot, not with the record, if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the seven findViewById lookups happen only for a new view; setTag ties the
        // holder to it so the else branch can fetch the cached TextViews instead of searching
        // again.
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Passing null as the parent inflates the row without attaching it; the list view adds
            // the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.rechargerecord_item, null);
            viewHolder.rechargename=(TextView)convertView.findViewById(R.id.rechargerecord_tv_rechargename);
            viewHolder.price=(TextView)convertView.findViewById(R.id.rechargerecord_tv_price);
            viewHolder.num=(TextView)convertView.findViewById(R.id.rechargerecord_tv_num);
            viewHolder.unit=(TextView)convertView.findViewById(R.id.rechargerecord_tv_unit);
            viewHolder.allmoney=(TextView)convertView.findViewById(R.id.rechargerecord_tv_allmoney);
            viewHolder.time=(TextView)convertView.findViewById(R.id.rechargerecord_tv_time);
            viewHolder.endtime=(TextView)convertView.findViewById(R.id.rechargerecord_tv_endtime);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // All seven fields are set on every bind, so a recycled row keeps no text from the record
        // it showed before; each value is parsed as HTML, so markup in it is rendered.
        viewHolder.rechargename.setText(Html.fromHtml(rechargelist.get(position).getPAY_NAME()));
        viewHolder.price.setText(Html.fromHtml(rechargelist.get(position).getMONEY()));
        viewHolder.num.setText(Html.fromHtml(rechargelist.get(position).getNUM()));
        viewHolder.unit.setText(Html.fromHtml(rechargelist.get(position).getDW()));
        viewHolder.allmoney.setText(Html.fromHtml(rechargelist.get(position).getCZ_PRICE()));
        viewHolder.time.setText(Html.fromHtml(rechargelist.get(position).getCZ_DATE()));
        viewHolder.endtime.setText(Html.fromHtml(rechargelist.get(position).getEND_DATE()));
        return convertView;
    }
    class ViewHolder{
        TextView rechargename,price,num,unit,allmoney,time,endtime;
    }
}
