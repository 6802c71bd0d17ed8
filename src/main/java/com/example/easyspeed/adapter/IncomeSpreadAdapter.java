/*
 * Lists spread records as rows that each show a single name. getView builds a row only when no
 * recycled one is offered, keeps its one TextView in a ViewHolder tag, and fills it from the
 * record at that position in the list passed to the constructor.
 */
package com.example.easyspeed.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.income.IncomeSpreadModel;

import java.util.List;

public class IncomeSpreadAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeSpreadModel.ResultBean> spreadlist;

    public IncomeSpreadAdapter(Context context,List<IncomeSpreadModel.ResultBean> spreadlist){
        this.context=context;
        this.spreadlist=spreadlist;
    }
    @Override
    public int getCount() {
        return spreadlist.size();
    }
    @Override
    public Object getItem(int position) {
        return spreadlist.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list changes.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the layout's own root layout params are not applied when the row
            // is built.
            convertView = LayoutInflater.from(context).inflate(R.layout.income_allspread_item, null);
            viewHolder = new ViewHolder();
            //初始化控件
            viewHolder.allspread_tv_name = (TextView) convertView.findViewById(R.id.allspread_tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        viewHolder.allspread_tv_name.setText(Html.fromHtml(spreadlist.get(position).getTNAMES()));
        return convertView;
    }
    class ViewHolder {
        TextView allspread_tv_name;
    }

}
