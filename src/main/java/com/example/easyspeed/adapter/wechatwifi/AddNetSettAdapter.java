/*
 * Shows one checkable row per device record and tracks the checked set in two places: isCheckMap,
 * keyed by row position, and the shared static Common.deviceslist, which holds the ROUTER_ID of
 * each checked row. Building an adapter empties Common.deviceslist, so any earlier selection kept
 * there is dropped. One check-change listener is attached when a row is first inflated; getView
 * then retags the check box with the current position before setting its state, and the listener
 * reads that tag to know which record a change belongs to.
 */
package com.example.easyspeed.adapter.wechatwifi;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.model.wechatwifi.wifiauth.AddNetSetModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNetSettAdapter extends BaseAdapter {

    private List<AddNetSetModel.DevicesBean> list;
    private Context context;
    /**
     * Holds only checked positions; an absent key means unchecked, and a stored value is always
     * true.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public AddNetSettAdapter(Context context, List<AddNetSetModel.DevicesBean> list) {
        this.context = context;
        this.list = list;
        Common.deviceslist.clear();
        m_LayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list is treated as empty here, though getView and getItem still index it
        // directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set once in the constructor and reused for every row inflation.
     */
    private LayoutInflater m_LayoutInflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = m_LayoutInflater.inflate(R.layout.addnetset_item, null);
            holder = new ViewHolder();
            holder.addnetset_tv_mac = (TextView) convertView.findViewById(R.id.addnetset_tv_mac);
            holder.addnetset_tv_location = (TextView) convertView.findViewById(R.id.addnetset_tv_location);
            holder.addnetsetitem_relative_check = (RelativeLayout) convertView.findViewById(R.id.addnetsetitem_relative_check);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
            convertView.setTag(holder);

            holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Checking adds the row's ROUTER_ID to Common.deviceslist; unchecking removes it.
                    int pos = (Integer) buttonView.getTag();
                    // A change that already matches the map is ignored. Binding calls setChecked
                    // with the map's own state, so on a recycled row, e.g. tag 5 with key 5 absent
                    // and isChecked false, this returns without touching the shared list; it also
                    // prevents a second add of the same ROUTER_ID.
                    if (isChecked == isCheckMap.containsKey(pos)) {
                        return;
                    }
                    if (isChecked) {
                        isCheckMap.put(pos, true);
                        Common.deviceslist.add(list.get(pos).getROUTER_ID());
                    } else {
                        isCheckMap.remove(pos);
                        Common.deviceslist.remove(list.get(pos).getROUTER_ID());
                    }
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag must be set before setChecked, because setChecked can fire the listener, which
        // reads the tag as the row position.
        holder.cbCheck.setTag(position);
        holder.cbCheck.setChecked(isCheckMap.containsKey(position));

        holder.addnetset_tv_mac.setText(Html.fromHtml(list.get(position).getBEIZHU()));
        holder.addnetset_tv_location.setText(Html.fromHtml(list.get(position).getROUTER_MAC()));
        return convertView;
    }

    public class ViewHolder {
        CheckBox cbCheck;
        TextView addnetset_tv_mac;
        TextView addnetset_tv_location;
        RelativeLayout addnetsetitem_relative_check;
    }

}
