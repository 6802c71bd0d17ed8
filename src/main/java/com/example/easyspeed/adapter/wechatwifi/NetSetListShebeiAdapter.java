/*
 * Shows a list of device beans, one row each, with the ROUTER_MAC and BEIZHU values rendered
 * through Html.fromHtml. Rows are inflated from netset_list_shebei_item and recycled through a
 * ViewHolder stored in the view's tag. The adapter reads the list passed to its constructor
 * directly.
 */
package com.example.easyspeed.adapter.wechatwifi;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.wechatwifi.wifiauth.NetSetModel;

import java.util.List;

public class NetSetListShebeiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set lazily the first time a row is inflated, then kept for later inflations.
     */
    LayoutInflater inflater;
    private List<NetSetModel.ResultBean.ShebeiBean> shebeilist;
    private List<NetSetModel.ResultBean> netlist;

    /**
     * Only the device list is assigned here; getCount and getView read nothing else.
     */
    public NetSetListShebeiAdapter(Context context, List<NetSetModel.ResultBean.ShebeiBean> shebeilist) {
        this.context = context;
        this.shebeilist = shebeilist;
    }

    @Override
    public int getCount() {
        return shebeilist.size();
    }

    @Override
    public Object getItem(int position) {
        return shebeilist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            // Inflating with parent and false gives the row the parent's layout params without
            // attaching it; the ListView attaches it.
            convertView = inflater.inflate(R.layout.netset_list_shebei_item, parent, false);
            holder = new ViewHolder();
            holder.shebei_tv_mac1 = (TextView) convertView.findViewById(R.id.shebei_tv_mac1);
            holder.shebei_tv_location1 = (TextView) convertView.findViewById(R.id.shebei_tv_location1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // fromHtml interprets markup in the MAC and BEIZHU values; a null value from either getter
        // is passed on as is.
        holder.shebei_tv_mac1.setText(Html.fromHtml(shebeilist.get(position).getROUTER_MAC()));
        holder.shebei_tv_location1.setText(Html.fromHtml(shebeilist.get(position).getBEIZHU()));

        return convertView;
    }

    class ViewHolder {
        TextView shebei_tv_mac1,shebei_tv_location1;
    }
}
