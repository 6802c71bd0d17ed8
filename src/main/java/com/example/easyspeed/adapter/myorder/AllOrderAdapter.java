/*
 * Binds order rows to a ListView, each row showing an order's trade id, a status text and a goods
 * name. getView recycles views through a ViewHolder kept in the tag, blanks the three fields, then
 * fills them inside a try block whose catch ignores any exception. The status codes "1", "2" and
 * "3" are replaced by fixed labels, while any other code is shown as its raw text.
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
import com.example.easyspeed.model.myorder.AllOrderModel;

import java.util.List;

/**
 * Shows orders of every status; each row shows the first goods name of its own order.
 */
public class AllOrderAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference; getCount and getView read it on each call.
     */
    private List<AllOrderModel.ResultBean> allorderlist;
    private List<AllOrderModel.ResultBean.NameBean>namelist;

    public AllOrderAdapter(Context context,List<AllOrderModel.ResultBean> allorderlist,List<AllOrderModel.ResultBean.NameBean>namelist){
        this.context=context;
        this.allorderlist=allorderlist;
        this.namelist=namelist;
    }
    @Override
    public int getCount() {
        return allorderlist.size();
    }

    @Override
    public Object getItem(int position) {
        return allorderlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an order if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and the holder built only when no recycled view is offered;
        // setTag keeps the holder with the view for later binds.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.allorder_item, null);
            viewHolder.allorder_tv_number=(TextView)convertView.findViewById(R.id.allorder_tv_number);
            viewHolder.allorder_tv_pay=(TextView)convertView.findViewById(R.id.allorder_tv_pay);
            viewHolder.allorder_tv_name=(TextView)convertView.findViewById(R.id.allorder_tv_name);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Blanking comes first so that, when the try block stops early, a recycled row shows empty
        // fields instead of the previous order's values.
        viewHolder.allorder_tv_number.setText("");
        viewHolder.allorder_tv_pay.setText("");
        viewHolder.allorder_tv_name.setText("");
        try{
            viewHolder.allorder_tv_number.setText(Html.fromHtml(allorderlist.get(position).getTRADE_ID()));
            // The raw status is set first and kept for any code other than "1", "2" or "3"; for
            // example "4" displays as 4.
            viewHolder.allorder_tv_pay.setText(Html.fromHtml(allorderlist.get(position).getSTATUS()));
            // get(0) throws on an empty name list; the catch then leaves the name blank and skips
            // the mapping below, so the status stays as its raw code.
            viewHolder.allorder_tv_name.setText(Html.fromHtml(allorderlist.get(position).getName().get(0).getNAME().toString()));


            if(allorderlist.get(position).getSTATUS().equals("1")){
                viewHolder.allorder_tv_pay.setText("已付款");
            }else if(allorderlist.get(position).getSTATUS().equals("2")){
                viewHolder.allorder_tv_pay.setText("已发货");
            }else if(allorderlist.get(position).getSTATUS().equals("3")){
                viewHolder.allorder_tv_pay.setText("交易完成");
            }
        }catch (Exception e){

        }
        return convertView;
    }

    class ViewHolder{
        TextView allorder_tv_number,allorder_tv_pay,allorder_tv_name;
    }
}
