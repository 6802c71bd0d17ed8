/*
 * Binds paid orders to a ListView, one ResultBean per row with a trade id, a status and a goods
 * name. Views are recycled through a ViewHolder in the tag, and each bind sets all three texts, so
 * a reused row keeps nothing from its previous order. Status "1" is then swapped for a fixed
 * label; any other code is left as its raw text.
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
import com.example.easyspeed.model.myorder.AlreadyPayModel;

import java.util.List;

public class AlreadyPayAdapter extends BaseAdapter{
    private Context context;
    /**
     * Kept as the caller's reference; getCount and getView read it on every call.
     */
    private List<AlreadyPayModel.ResultBean> paylist;
    private List<AlreadyPayModel.ResultBean.NameBean>namelist;

    public AlreadyPayAdapter(Context context,List<AlreadyPayModel.ResultBean> paylist,List<AlreadyPayModel.ResultBean.NameBean>namelist){
        this.context=context;
        this.paylist=paylist;
        this.namelist=namelist;
    }
    @Override
    public int getCount() {
        return paylist.size();
    }

    @Override
    public Object getItem(int position) {
        return paylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is reused as the id, so it identifies a slot rather than an order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the three lookups happen only for a new view; the else branch reads the
        // cached holder back from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_alreadypay_item, null);
            viewHolder.pay_tv_number=(TextView)convertView.findViewById(R.id.pay_tv_number);
            viewHolder.pay_tv_pay=(TextView)convertView.findViewById(R.id.pay_tv_pay);
            viewHolder.pay_tv_name=(TextView)convertView.findViewById(R.id.pay_tv_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.pay_tv_number.setText(Html.fromHtml(paylist.get(position).getTRADE_ID()));
        // The raw status is written first so a code other than "1" still shows something; "1" is
        // overwritten below.
        viewHolder.pay_tv_pay.setText(Html.fromHtml(paylist.get(position).getSTATUS()));
        // The row shows the first goods name of its own order.
        viewHolder.pay_tv_name.setText(Html.fromHtml(paylist.get(position).getName().get(0).getNAME()));
        // Reaching here means the name list held at least one entry, or get(0) above would have
        // thrown; a null status also throws here, since nothing in getView catches exceptions.
        if(paylist.get(position).getSTATUS().equals("1")){
            viewHolder.pay_tv_pay.setText("已付款");
        }
        return convertView;
    }
    class ViewHolder{
        TextView pay_tv_number,pay_tv_pay,pay_tv_name;
    }
}
