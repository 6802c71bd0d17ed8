/*
 * Read-only list of Alipay accounts for picking one. Each row shows the name, the account number
 * and, if YHKHH is non-empty, a bank account line, and the row at selectItem gets the pressed
 * background. Callers choose a row with setSelectItem and must then redraw the list, because the
 * selection is read only inside getView.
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
import com.example.easyspeed.model.myaccount.AccountModel.ResultBean.ALIPAYBean;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so the caller's changes appear after a redraw.
	 */
	private List<ALIPAYBean> List;
	private Context context;

	public AccountListAdapter(Context context, List<ALIPAYBean> List) {
		this.context = context;
		this.List = List;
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
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is offered for reuse; otherwise its tagged holder is
		// taken.
		if (null == contentView) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.accountlist_item, null);
			holder = new ViewHolder();
			holder.accountlist_tv_name = (TextView) contentView
					.findViewById(R.id.accountlist_tv_name);
			holder.accountlist_tv_number = (TextView) contentView
					.findViewById(R.id.accountlist_tv_number);
			holder.accountlist_tv_bankaccount = (TextView) contentView
					.findViewById(R.id.accountlist_tv_bankaccount);
			holder.accountlist_linear_bankaccount = (LinearLayout) contentView
					.findViewById(R.id.accountlist_linear_bankaccount);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// Both backgrounds are set so a recycled row that was highlighted loses the highlight when
		// it shows another position.
		if (position == selectItem) {
			contentView.setBackgroundResource(R.drawable.account_box_press);
		}else{
			contentView.setBackgroundResource(R.drawable.account_box_night);
		}
		holder.accountlist_tv_name.setText(Html.fromHtml(List.get(position)
				.getALINAME()));
		holder.accountlist_tv_number.setText(Html.fromHtml(List.get(position)
				.getALICOUNT()));
		// An empty YHKHH hides the bank line; visibility is set in both branches for recycled
		// rows.
		if (List.get(position).getYHKHH().equals("")) {
			holder.accountlist_linear_bankaccount.setVisibility(View.GONE);
		} else {
			holder.accountlist_linear_bankaccount.setVisibility(View.VISIBLE);
			holder.accountlist_tv_bankaccount.setText(Html.fromHtml(List.get(
					position).getYHKHH()));
		}
		return contentView;
	}

	class ViewHolder {
		TextView accountlist_tv_name, accountlist_tv_number,
				accountlist_tv_bankaccount;
		LinearLayout accountlist_linear_bankaccount;
	}

	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	/**
	 * 选中某个显示条目
	 *
	 * @param selectItem
	 */
	public void setSelectItem(int selectItem) {
		// This only stores the index; nothing changes on screen until the rows are bound again.
		this.selectItem = selectItem;
	}

}
