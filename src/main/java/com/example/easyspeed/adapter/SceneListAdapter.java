/*
 * Binds a list of strings to rows, one text per row, and reuses recycled rows through a holder
 * stored in each row's tag.
 */
package com.example.easyspeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;

import java.util.List;

/**
 * 场景列表适配器
 */
public class SceneListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so changes to the caller's list appear after
     * notifyDataSetChanged; it must not be null.
     */
    private List<String> list;

    public SceneListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its text view looked up; a recycled row gets that
        // view from its tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scene_list, null);
            holder = new ViewHolder();
            holder.scenelist_tv_name = (TextView) convertView.findViewById(R.id.scenelistitem_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.scenelist_tv_name.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView scenelist_tv_name;
    }
}
