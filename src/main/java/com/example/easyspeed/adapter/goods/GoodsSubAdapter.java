/*
 * Adapts a list of GoodsClassModel SONBean entries to one-line rows, showing each entry's NAME
 * rendered through Html.fromHtml. setSelectedPosition only records an index in a field and does
 * not affect how rows are drawn here.
 */
package com.example.easyspeed.adapter.goods;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.goods.GoodsClassModel;

import java.util.List;

public class GoodsSubAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsClassModel.ResultBean.SONBean> subclass_list;

    public GoodsSubAdapter(Context context, List<GoodsClassModel.ResultBean.SONBean> subclass_list) {
        this.context = context;
        this.subclass_list = subclass_list;
    }

    @Override
    public int getCount() {
        return subclass_list.size();
    }

    @Override
    public Object getItem(int position) {
        return subclass_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call, but a recycled view replaces it with the holder
        // saved in its tag, so findViewById runs only at inflation.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodclass_sub_item, null);
            holder.tv_subname = convertView.findViewById(R.id.goodsclass_tv_subname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf turns a null name into the text "null" instead of throwing.
        holder.tv_subname.setText(Html.fromHtml(String.valueOf(subclass_list.get(position).getNAME())));
        return convertView;
    }

    class ViewHolder {
        TextView tv_subname;
    }

    /**
     * Stores the index in the field below, which starts at 0 until this is called.
     */
    public void setSelectedPosition(int position) {
        setSelectedPosition = position;
    }

    private int setSelectedPosition = 0;

}
