/*
 * Draws one cell per hex color string and fills its image with that color. The check text shows
 * only on the cell whose index matches selectedPosition, which the owning screen updates on each
 * tap.
 */
package com.example.easyspeed.adapter.wechatwifi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

/**
 * 模板颜色：每格显示一种颜色，选中的一格标出“已选”
 */
public class TemplateColorrAdapter extends BaseAdapter {
    private Context context;
    private String[] ids;
    /**
     * Starts at 0, so the first color shows as selected until another position is set.
     */
    private int selectedPosition = 0;

    public TemplateColorrAdapter(Context context, String[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_template_color, null);
            holder = new ViewHolder();
            holder.templatecolor_img_color = (ImageView) convertView.findViewById(R.id.templatecoloritem_img_color);
            holder.templatecolor_tv_check = (TextView) convertView.findViewById(R.id.templatecoloritem_tv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every entry
        // must look like #259EF7.
        holder.templatecolor_img_color.setBackgroundColor(Color.parseColor(ids[position]));
        // Visibility is set in both cases because a recycled cell may still show the check from
        // another position.
        holder.templatecolor_tv_check.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView templatecolor_img_color;
        TextView templatecolor_tv_check;
    }

    public void setSelectedPosition(int position) {
        // Does not redraw; callers follow it with notifyDataSetChanged, as FragmentSetButtonColor
        // does.
        selectedPosition = position;
    }
}
