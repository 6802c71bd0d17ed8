/*
 * Shows withdrawal records, one row per UpBean, with the request time, pay time, amount, review
 * status and payout method. Text fields go through Html.fromHtml, the amount gets a ￥ prefix, and
 * the status code is mapped to a fixed label.
 */
package com.example.easyspeed.adapter.myaccount;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.model.myaccount.PresentRecordModel.ResultBean.UpBean;

import java.util.List;

public class PresentRecord1Adapter extends BaseAdapter {
	/**
	 * Kept by reference; getCount and getView read it on every call.
	 */
	private List<UpBean> uplist;
	private Context context;

	public PresentRecord1Adapter(Context context, List<UpBean> uplist) {
		this.context = context;
		this.uplist = uplist;
	}

	@Override
	public int getCount() {
		return uplist.size();
	}

	@Override
	public Object getItem(int position) {
		return uplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no view is offered for reuse; otherwise its cached holder is
		// taken from the tag.
		if (null == contentView) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.presentrecord_item, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) contentView
					.findViewById(R.id.presentrecord_tv_time);
			holder.tv_paytime = (TextView) contentView.findViewById(R.id.presentrecord_tv_paytime);
			holder.tv_money = (TextView) contentView
					.findViewById(R.id.presentrecord_tv_money);
			holder.tv_examine = (TextView) contentView.findViewById(R.id.presentrecord_tv_examine);
			holder.tv_method = (TextView) contentView.findViewById(R.id.presentrecord_tv_method);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		holder.tv_time.setText(Html.fromHtml(uplist.get(position).getCUR_TIME()));
		holder.tv_paytime.setText(Html.fromHtml(uplist.get(position).getPAY_TIME()));
		// The yuan sign is added before Html.fromHtml, so a TX_MONEY of 50.00 shows as ￥50.00.
		holder.tv_money.setText(Html.fromHtml("￥" + uplist.get(position).getTX_MONEY()));
		// Status "0" shows pending review and "1" shows withdrawal complete. Any other value sets
		// no text, so the view keeps its last label, possibly one from a recycled row.
		if (uplist.get(position).getTX_STATUS().equals("0")){
			holder.tv_examine.setText("待审核");
		}else if (uplist.get(position).getTX_STATUS().equals("1")){
			holder.tv_examine.setText("提现完成");
		}
		holder.tv_method.setText(Html.fromHtml(uplist.get(position).getPAY_WAY()));

		return contentView;
	}

	/**
	 * Caches the five text views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView tv_time, tv_paytime,tv_money,tv_examine,tv_method;
	}

}
