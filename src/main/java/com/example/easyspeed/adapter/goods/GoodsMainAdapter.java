/*
 * Shows top-level goods category names in a list and highlights one selected row. The selected
 * index is held here and changed by setSelectItem, and rows are recycled through a holder in each
 * view's tag.
 */
package com.example.easyspeed.adapter.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.goods.GoodsClassModel;

import java.util.List;

/**
 * 行业主分类列表，选中的一行以白底绿字标出
 */
public class GoodsMainAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsClassModel.ResultBean> classmain_list;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectItem = 0;

    public GoodsMainAdapter(Context context, List<GoodsClassModel.ResultBean> classmain_list) {
        this.context = context;
        this.classmain_list = classmain_list;
    }

    @Override
    public int getCount() {
        return classmain_list.size();
    }

    @Override
    public Object getItem(int position) {
        return classmain_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_main, null);
            holder = new ViewHolder();
            holder.tv_mainname = (TextView) convertView.findViewById(R.id.goodsmainitem_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name becomes the text null through String.valueOf before it is parsed as HTML.
        holder.tv_mainname.setText(Html.fromHtml(String.valueOf(classmain_list.get(position).getNAME())));
        // Both colors are set in each branch because a recycled row may still carry the highlight
        // from the row it showed before.
        if (position == selectItem) {
            holder.tv_mainname.setBackgroundColor(Color.WHITE);
            holder.tv_mainname.setTextColor(Color.parseColor("#1FBA76"));
        } else {
            holder.tv_mainname.setBackgroundColor(Color.parseColor("#EEEEEE"));
            holder.tv_mainname.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_mainname;
    }

    /**
     * 设置选中项
     */
    public void setSelectItem(int selectItem) {
        // Only stores the index; the caller must call notifyDataSetChanged for the highlight to
        // move.
        this.selectItem = selectItem;
    }
}
