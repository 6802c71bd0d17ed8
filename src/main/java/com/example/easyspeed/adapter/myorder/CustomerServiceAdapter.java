/*
 * Binds customer-service orders to a ListView with two fields per row, the trade id and a goods
 * name. Rows are recycled through a ViewHolder kept in the view's tag, and both fields are
 * rewritten on each bind, so a reused row never keeps old text. No status is shown or mapped here.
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
import com.example.easyspeed.model.myorder.CustomerServiceModel;

import java.util.List;

public class CustomerServiceAdapter extends BaseAdapter{
    private Context context;
    /**
     * Only the reference is stored; getCount and getView read the caller's list on each call.
     */
    private List<CustomerServiceModel.ResultBean> cslist;
    private List<CustomerServiceModel.ResultBean.NameBean>namelist;

    public CustomerServiceAdapter(Context context,List<CustomerServiceModel.ResultBean> cslist,List<CustomerServiceModel.ResultBean.NameBean>namelist){
        this.context=context;
        this.cslist=cslist;
        this.namelist=namelist;
    }
    @Override
    public int getCount() {
        return cslist.size();
    }

    @Override
    public Object getItem(int position) {
        return cslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they name slots in the list, not orders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the two lookups run only when no recycled view is offered; setTag lets
        // later binds reuse the holder.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_customerservice_item, null);
            viewHolder.cs_tv_tradenumber=(TextView)convertView.findViewById(R.id.cs_tv_tradenumber);
            viewHolder.cs_tv_tradename=(TextView)convertView.findViewById(R.id.cs_tv_tradename);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Each order's name list must hold at least one entry, because get(0) on the next line
        // throws on an empty one and nothing here catches it.
        viewHolder.cs_tv_tradenumber.setText(Html.fromHtml(cslist.get(position).getTRADE_ID()));
        // The row shows the first goods name of its own order.
        viewHolder.cs_tv_tradename.setText(Html.fromHtml(cslist.get(position).getName().get(0).getNAME()));

        return convertView;
    }
    class ViewHolder{
        TextView cs_tv_tradenumber,cs_tv_tradename;
    }
}
