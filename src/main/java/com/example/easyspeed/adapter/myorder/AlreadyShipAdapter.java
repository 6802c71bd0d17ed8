/*
 * Binds shipped orders to a ListView, one ResultBean per row showing a trade id, a status and a
 * goods name. The row layout is inflated only when no recycled view is given, with its TextViews
 * cached in a ViewHolder tag; every bind rewrites all three fields, so no text carries over
 * between orders. Status "2" is replaced by a fixed label and other codes stay as their raw text.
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
import com.example.easyspeed.model.myorder.AlreadyShipModel;

import java.util.List;

/**
 * Shows shipped orders; each row shows the first goods name of its own order.
 */
public class AlreadyShipAdapter extends BaseAdapter{
    private Context context;
    /**
     * Only the reference is stored, so later changes to the caller's list appear on the next bind.
     */
    private List<AlreadyShipModel.ResultBean> shiplist;
    private List<AlreadyShipModel.ResultBean.NameBean>namelist;

    public AlreadyShipAdapter(Context context,List<AlreadyShipModel.ResultBean> shiplist,List<AlreadyShipModel.ResultBean.NameBean>namelist){
        this.context=context;
        this.shiplist=shiplist;
        this.namelist=namelist;
    }
    @Override
    public int getCount() {
        return shiplist.size();
    }

    @Override
    public Object getItem(int position) {
        return shiplist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and therefore change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is nothing to recycle; the holder is built and attached
        // with setTag only in that case.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_alreadyship_item, null);
            viewHolder.ship_tv_number=(TextView)convertView.findViewById(R.id.ship_tv_number);
            viewHolder.ship_tv_pay=(TextView)convertView.findViewById(R.id.ship_tv_pay);
            viewHolder.ship_tv_name=(TextView)convertView.findViewById(R.id.ship_tv_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.ship_tv_number.setText(Html.fromHtml(shiplist.get(position).getTRADE_ID()));
        // The raw status is set first, so a code other than "2" still shows as its own text.
        viewHolder.ship_tv_pay.setText(Html.fromHtml(shiplist.get(position).getSTATUS()));
        // get(0) needs the order's name list to hold at least one entry; on an empty list the
        // IndexOutOfBoundsException leaves getView.
        viewHolder.ship_tv_name.setText(Html.fromHtml(shiplist.get(position).getName().get(0).getNAME().toString()));
        // Unlike the all-orders list, there is no try block here, so a null status throws out of getView.
        if(shiplist.get(position).getSTATUS().equals("2")){
            viewHolder.ship_tv_pay.setText("已发货");
        }
        return convertView;
    }
    class ViewHolder{
        TextView ship_tv_number,ship_tv_pay,ship_tv_name;
    }
}
