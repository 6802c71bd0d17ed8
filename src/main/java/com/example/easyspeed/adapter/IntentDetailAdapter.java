/*
 * Lists intention detail records, each row showing a time and a head image. Rows are inflated only
 * when none is recycled, their views are cached in a ViewHolder tag, and getView fills them from
 * the list passed to the constructor. The image is handed to the Universal Image Loader singleton,
 * which loads it away from the layout pass.
 */
package com.example.easyspeed.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.myorder.IntentionDetailModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntentDetailAdapter extends BaseAdapter {
    private Context context;
    private List<IntentionDetailModel.ResultBean.NameBean> intentionlist;

    public IntentDetailAdapter(Context context, List<IntentionDetailModel.ResultBean.NameBean> intentionlist){
        this.context=context;
        this.intentionlist=intentionlist;
    }
    @Override
    public int getCount() {
        return intentionlist.size();
    }

    @Override
    public Object getItem(int position) {
        return intentionlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntentDetailAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // A null root means the row's root layout params from the XML are not applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.intentdetail_item, null);
            viewHolder = new IntentDetailAdapter.ViewHolder();
            //初始化控件
            viewHolder.intentdetail_img_head = (ImageView) convertView.findViewById(R.id.intentdetail_img_head);
            viewHolder.intentdetail_tv_time = (TextView) convertView.findViewById(R.id.intentdetail_tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IntentDetailAdapter.ViewHolder) convertView.getTag();
        }
        // The time is rendered through Html.fromHtml, so markup or entities in it are interpreted.
        viewHolder.intentdetail_tv_time.setText(Html.fromHtml(intentionlist.get(position).getTime()));
        // Any exception from reading the link or from starting the image load is printed, and the
        // row is still returned with its time filled in.
        try {
            intentionlist.get(position).getHead_img();
            String Link=intentionlist.get(position).getHead_img();
            // The loader ties the request to this ImageView, so on a recycled row the image for
            // the newest link is the one shown.
            ImageLoader.getInstance().displayImage(Link,viewHolder.intentdetail_img_head);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
    class ViewHolder{
        ImageView intentdetail_img_head;
        TextView intentdetail_tv_time;
    }
}
