/*
 * Feeds a list view with one row per CheckModel.Result3Bean, showing only its TNAME value as
 * HTML-rendered text. A recycled row keeps its single text view in a holder set as the view's tag,
 * so binding it needs no view lookup.
 */
package com.example.easyspeed.adapter.orderverification;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.orderverification.CheckModel;

import java.util.List;

public class VerificationExtensionAdapter extends BaseAdapter {
    private Context context;
    private List<CheckModel.Result3Bean> extensionlist;


    public VerificationExtensionAdapter(Context context, List<CheckModel.Result3Bean> extensionlist) {
        this.context = context;
        this.extensionlist = extensionlist;
    }

    @Override
    public int getCount() {
        // Counting assumes a non-null list; an empty list yields no rows.
        return extensionlist.size();
    }

    @Override
    public Object getItem(int position) {
        return extensionlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, not tied to the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.verification_extension_item, null);
            holder = new ViewHolder();
            holder.extension_tv_name = (TextView) convertView.findViewById(R.id.extension_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Html.fromHtml turns any markup in the name into styled text before display.
        holder.extension_tv_name.setText(Html.fromHtml(extensionlist.get(position).getTNAME()));


        return convertView;
    }


    class ViewHolder {
        TextView extension_tv_name;

    }
}
