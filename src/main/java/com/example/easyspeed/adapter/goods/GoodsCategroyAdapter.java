/*
 * Lists goods groups by name. Each row is one TextView showing the GROUP_NAME of the matching
 * GoodsGroupModel.ResultBean, with row views recycled through a ViewHolder stored as the view tag.
 */
package com.example.easyspeed.adapter.goods;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.goods.GoodsGroupModel;

import java.util.List;

/**
 * 商品适配器
 */
public class GoodsCategroyAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsGroupModel.ResultBean> goodsgrouplist;
    private AlertDialog myDialog = null;

    /**
     * The list is kept by reference, so later changes to it appear only after
     * notifyDataSetChanged.
     */
    public GoodsCategroyAdapter(Context context, List<GoodsGroupModel.ResultBean> goodsgrouplist) {
        this.context = context;
        this.goodsgrouplist = goodsgrouplist;
    }

    @Override
    public int getCount() {
        return goodsgrouplist.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsgrouplist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the TextView only for a new row; a recycled row reuses the holder
        // from its tag and is only rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodgroup_item, null);
            holder = new ViewHolder();
            holder.goodsgroup_tv_name = (TextView) convertView.findViewById(R.id.goodsgroup_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // GROUP_NAME passes through Html.fromHtml, so HTML markup in it is rendered rather than
        // shown as raw text.
        holder.goodsgroup_tv_name.setText(Html.fromHtml(goodsgrouplist.get(position).getGROUP_NAME()));
        return convertView;
    }

    class ViewHolder {
        TextView goodsgroup_tv_name;
    }
}
