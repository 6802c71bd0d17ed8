/*
 * Feeds a ListView with withdrawal records, one NowBean per row, taken from the list passed to the
 * constructor. getView inflates the row layout only when the list view offers no recycled view,
 * and caches its five TextViews in a ViewHolder stored as the view's tag, so later binds skip
 * findViewById. Each bind fills the time, pay time, amount, method and a status label from the
 * bean at that position. The adapter keeps the caller's list reference, so changes to that list
 * appear once the list view asks for rows again.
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
import com.example.easyspeed.model.myaccount.PresentRecordModel;

import java.util.List;

public class PresentRecordAdapter extends BaseAdapter{
    private Context context;
    /**
     * Only the reference is stored; getCount and getView read the list afresh on each call.
     */
    private List<PresentRecordModel.ResultBean.NowBean> nowlist;

    public PresentRecordAdapter(Context context, List<PresentRecordModel.ResultBean.NowBean> nowlist){
        this.context=context;
        this.nowlist=nowlist;
    }
    @Override
    public int getCount() {
        return nowlist.size();
    }

    @Override
    public Object getItem(int position) {
        return nowlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means nothing can be recycled; only then is the layout inflated and
        // the holder built, and setTag binds the holder to that view so the else branch can get it
        // back.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.presentrecord_item, null);
            viewHolder.tv_time=(TextView)convertView.findViewById(R.id.presentrecord_tv_time);
            viewHolder.tv_paytime=(TextView)convertView.findViewById(R.id.presentrecord_tv_paytime);
            viewHolder.tv_money=(TextView)convertView.findViewById(R.id.presentrecord_tv_money);
            viewHolder.tv_examine=(TextView)convertView.findViewById(R.id.presentrecord_tv_examine);
            viewHolder.tv_method=(TextView)convertView.findViewById(R.id.presentrecord_tv_method);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Values pass through Html.fromHtml, so tags or entities in the server strings are
        // rendered instead of shown as typed.
        viewHolder.tv_time.setText(Html.fromHtml(nowlist.get(position).getCUR_TIME()));
        viewHolder.tv_paytime.setText(Html.fromHtml(nowlist.get(position).getPAY_TIME()));
        // The currency sign is joined before parsing, so an amount of "50.00" displays as ￥50.00.
        viewHolder.tv_money.setText(Html.fromHtml("￥"+nowlist.get(position).getTX_MONEY()));
        // Only the codes "0" and "1" map to fixed labels, and equals is called on the status
        // itself, so a null status throws out of getView.
        if(nowlist.get(position).getTX_STATUS().equals("0")){
            viewHolder.tv_examine.setText("待审核");
        }else if(nowlist.get(position).getTX_STATUS().equals("1")){
            viewHolder.tv_examine.setText("提现完成");
        }
        viewHolder.tv_method.setText(Html.fromHtml(nowlist.get(position).getPAY_WAY()));
        return convertView;
    }
    class ViewHolder{
        TextView tv_time,tv_paytime,tv_money,tv_examine,tv_method;
    }
}
