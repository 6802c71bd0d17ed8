/*
 * Lists payout accounts (ALIPAYBean entries) in a ListView and highlights at most one chosen row.
 * The caller passes the list at construction and later calls setSelectItem with a position;
 * getView compares each position with that stored index to choose the pressed or the normal
 * background. Each row shows the getALINAME and getALICOUNT values, plus a bank-account line only
 * when getYHKHH is non-empty. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.example.easyspeed.adapter.myaccount;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.myaccount.AccountModel;

import java.util.List;

public class TakeMoneyAdapter extends BaseAdapter{
    private Context context;
    private List<AccountModel.ResultBean.ALIPAYBean> List;
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until
     * setSelectItem is called.
     */
    private int selectItem = -1;

    public TakeMoneyAdapter(Context context, List<AccountModel.ResultBean.ALIPAYBean> List){
        this.context=context;
        this.List=List;
    }
    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so the id and selectItem both refer to slots, not to
        // accounts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takemoney_item, null);
            viewHolder.accountlist_tv_name=(TextView)convertView.findViewById(R.id.accountlist_tv_name);
            viewHolder.accountlist_tv_number=(TextView)convertView.findViewById(R.id.accountlist_tv_number);
            viewHolder.accountlist_tv_bankaccount=(TextView)convertView.findViewById(R.id.accountlist_tv_bankaccount);
            viewHolder.accountlist_linear_bankaccount=(LinearLayout)convertView.findViewById(R.id.accountlist_linear_bankaccount);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Both branches set a background because a recycled view may still carry the highlight
        // from the row it showed before; with selectItem 2, only position 2 gets the pressed
        // drawable.
        if (position == selectItem) {
            convertView.setBackgroundResource(R.drawable.account_box_press);
        } else {
            convertView.setBackgroundResource(R.drawable.account_box_nighjt);
        }
        viewHolder.accountlist_tv_name.setText(Html.fromHtml(List.get(position).getALINAME()));
        viewHolder.accountlist_tv_number.setText(Html.fromHtml(List.get(position).getALICOUNT()));
        // An empty string hides the whole bank-account line, and the VISIBLE branch restores it
        // because a reused view may have been hidden for an earlier row; with "" at position 0 and
        // "x" at position 1, row 0 hides the line and row 1 shows x.
        if(List.get(position).getYHKHH().equals("")){
            viewHolder.accountlist_linear_bankaccount.setVisibility(View.GONE);
        }else{
            viewHolder.accountlist_linear_bankaccount.setVisibility(View.VISIBLE);
            viewHolder.accountlist_tv_bankaccount.setText(Html.fromHtml(List.get(position).getYHKHH()));
        }
        return convertView;
    }
    class ViewHolder{
        TextView accountlist_tv_name,accountlist_tv_number,accountlist_tv_bankaccount;
        LinearLayout accountlist_linear_bankaccount;
    }
    /**
     * Only stores the index; the highlight appears when the list view next calls getView, so the
     * caller must trigger a redraw, for example notifyDataSetChanged, for the change to show, and
     * passing -1 clears it.
     */
    public void setSelectItem(final int selectItem) {
        this.selectItem = selectItem;
    }
}
