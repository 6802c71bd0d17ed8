/*
 * Shows a list of goods configuration rows, each with a picture and editable fields for
 * specification, stock and two prices from GoodsConfigModel.ResultBean. getView inflates a row
 * once, caches its views in a ViewHolder kept as the view tag, and rebinds them for each position.
 * The delete icon removes the bound entry from the list and redraws. The list is held by
 * reference, so the constructor's addition and every deletion change the caller's own list.
 */
package com.example.easyspeed.adapter.goods;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.easyspeed.R;
import com.example.easyspeed.model.goods.GoodsConfigModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品配置适配器
 */
public class ConfigAdapter extends BaseAdapter {

    String code;
    String msg;
    private Context context;
    private List<GoodsConfigModel.ResultBean> configlist;
    /**
     * An empty list gets one blank entry with every field set to "", so a single empty row is
     * shown. The entry goes into the caller's list. This happens only here, so deleting every row
     * later leaves the list empty.
     */
    public ConfigAdapter(Context context, List<GoodsConfigModel.ResultBean> configlist) {
        this.context = context;
        this.configlist = configlist;
        if (configlist.size() == 0) {
            GoodsConfigModel.ResultBean resultBean = new GoodsConfigModel.ResultBean();
            resultBean.setDIRECT_PAY("");
            resultBean.setSHARE_PAY("");
            resultBean.setSTOCK("");
            resultBean.setSPECIFICATION("");
            resultBean.setPICTURE("");
            configlist.add(configlist.size(),resultBean);
        }
    }

    @Override
    public int getCount() {
        return configlist.size();
    }

    @Override
    public Object getItem(int position) {
        return configlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is built only when no recycled view is offered. The delete listener is attached
        // once here and reads holder.position when clicked rather than capturing position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodsconfig_item, null);
            holder = new ViewHolder();
            holder.goodsconfig_img_specifications = (ImageView) convertView.findViewById(R.id.goodsconfig_img_specifications);
            holder.goodsconfig_et_specifications = (EditText) convertView.findViewById(R.id.goodsconfig_et_specifications);
            holder.goodsconfig_et_stock = (EditText) convertView.findViewById(R.id.goodsconfig_et_stock);
            holder.goodsconfig_et_oldprice = (EditText) convertView.findViewById(R.id.goodsconfig_et_oldprice);
            holder.goodsconfig_et_newprice = (EditText) convertView.findViewById(R.id.goodsconfig_et_newprice);
            holder.config_linear_item = (LinearLayout) convertView.findViewById(R.id.config_linear_item);
            holder.goodsconfig_img_delete = (ImageView) convertView.findViewById(R.id.goodsconfig_img_delete);
            holder.goodsconfig_img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       // holder.position is rewritten on every bind, so a recycled row removes the
                       // entry it currently shows, not the one it was first inflated for.
                       configlist.remove(holder.position);
                       notifyDataSetChanged();
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must be set on each bind so the delete listener targets this position.
        holder.position = position;
        holder.goodsconfig_et_specifications.setText(Html.fromHtml(configlist.get(position).getSPECIFICATION()));
        holder.goodsconfig_et_stock.setText(Html.fromHtml(configlist.get(position).getSTOCK()));
        holder.goodsconfig_et_oldprice.setText(Html.fromHtml(configlist.get(position).getDIRECT_PAY()));
        holder.goodsconfig_et_newprice.setText(Html.fromHtml(configlist.get(position).getSHARE_PAY()));
        ImageLoader.getInstance()
                .displayImage(configlist.get(position).getPICTURE(), holder.goodsconfig_img_specifications);
        return convertView;
    }

    class ViewHolder {
        EditText goodsconfig_et_specifications;
        EditText goodsconfig_et_stock;
        EditText goodsconfig_et_oldprice;
        ImageView goodsconfig_img_specifications;
        EditText goodsconfig_et_newprice;
        LinearLayout config_linear_item;
        ImageView goodsconfig_img_delete;
        /**
         * Index of the entry currently bound to this row.
         */
        int position;
    }
}
