/*
 * Lists add-on service plans, each with a quantity counter and a tappable row that switches the
 * service on and off. Counts live in numMap keyed by position so recycled views show the right
 * value; a row without an entry shows the layout's initial text. Switching a row on copies its
 * CID, current count, PAY_ID and MONEY into Common.marketinservice. serviceflag and
 * servicePosition track the single row that is on. The highlight applied in getView follows
 * selectItem, which the caller sets, not the toggle state.
 */
package com.example.easyspeed.adapter.myaccount;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.model.myaccount.FragmentRechargeModel.ResultBean.PayBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FragRechargeyxAdapter extends BaseAdapter {
	private List<PayBean> payBeanList1;
	private Context mContext;
	/**
	 * "1" while a service row is switched on, "0" otherwise; read together with servicePosition in
	 * the row click handler.
	 */
	String serviceflag = "0";
	public Map<Integer, Boolean> isCheckMap = new HashMap<>();
	/**
	 * Counts are stored per position as strings; positions never changed fall back to the holder's
	 * defaultNum.
	 */
	private Map<Integer, String> numMap = new HashMap<>();
	/**
	 * Position of the row that is switched on, or -1 when none is.
	 */
	private int servicePosition = -1;

	public FragRechargeyxAdapter(Context context, List<PayBean> payBeanList1) {
		this.mContext = context;
		this.payBeanList1 = payBeanList1;
	}

	@Override
	public int getCount() {
		return payBeanList1.size();
	}

	@Override
	public Object getItem(int position) {
		return payBeanList1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (null == contentView) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.fragrechargeyx_item, null);
			holder = new ViewHolder();
			holder.rechargeyx_linear_service = (LinearLayout) contentView
					.findViewById(R.id.rechargeyx_linear_service);
			holder.rechargeyx_tv_plan = (TextView) contentView
					.findViewById(R.id.rechargeyx_tv_plan);
			holder.rechargeyx_tv_money = (TextView) contentView
					.findViewById(R.id.rechargeyx_tv_money);
			holder.rechargeyx_tv_num = (TextView) contentView
					.findViewById(R.id.rechargeyx_tv_num);
			// Captured once at inflation, before any setText, so it holds the layout's initial
			// count and serves rows without a numMap entry.
			holder.defaultNum = holder.rechargeyx_tv_num.getText().toString();
			holder.rechargeyx_tv_DW = (TextView) contentView
					.findViewById(R.id.rechargeyx_tv_DW);
			holder.rechargeyx_tv_bz = (TextView) contentView
					.findViewById(R.id.rechargeyx_tv_bz);
			holder.rechargeyx_img_reduce = (ImageView) contentView
					.findViewById(R.id.rechargeyx_img_reduce);
			holder.rechargeyx_img_reduce.setTag("-");
			holder.rechargeyx_img_add = (ImageView) contentView
					.findViewById(R.id.rechargeyx_img_add);
			holder.rechargeyx_img_add.setTag("+");
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		holder.rechargeyx_tv_bz.setText(Html.fromHtml(payBeanList1.get(
				position).getBZ()));
		holder.rechargeyx_tv_money.setText(Html.fromHtml(payBeanList1.get(
				position).getMONEY()));
		holder.rechargeyx_tv_DW.setText(Html.fromHtml(payBeanList1.get(position)
				.getDW()));
		holder.rechargeyx_tv_plan.setText(Html.fromHtml(payBeanList1
				.get(position).getPAY_NAME()));
		// Without this, a recycled view would keep the count of the row it showed before.
		holder.rechargeyx_tv_num.setText(numMap.containsKey(position) ? numMap
				.get(position) : holder.defaultNum);

		// Listeners are rebuilt on every bind because they capture this call's position and
		// holder.
		final ViewHolder finalHolder = holder;
		holder.rechargeyx_img_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is read back from the TextView, so it must parse as an integer. 1 is
				// the minimum: at 1 a tap does nothing, and at 3 it shows 2 and numMap stores "2".
				int num = Integer.parseInt(finalHolder.rechargeyx_tv_num
						.getText().toString());
				if (num > 1) {
					finalHolder.rechargeyx_tv_num.setText(num - 1 + "");
					numMap.put(position, num - 1 + "");

				}
			}
		});
		holder.rechargeyx_img_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(finalHolder.rechargeyx_tv_num
						.getText().toString());
				// There is no upper bound; the new value goes into numMap so it survives
				// recycling.
				finalHolder.rechargeyx_tv_num.setText(num + 1 + "");
				numMap.put(position, num + 1 + "");
			}
		});
		holder.rechargeyx_linear_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap switches on when nothing is on or another row is on, and switches off when
				// the tapped row is the one on. Example: tap row 2 with nothing on and row 2 is
				// stored; tap row 2 again and it turns off; tap row 3 while row 2 is on and row 3
				// takes over without row 2's background changing.
				if (serviceflag.equals("0") || servicePosition != position) {
					finalHolder.rechargeyx_linear_service
							.setBackgroundResource(R.drawable.account_box_nighjt);
					// 优享服务参数获取
					String NUM = finalHolder.rechargeyx_tv_num.getText().toString();
					String PID = payBeanList1.get(position).getCID();
					String PAY_ID = payBeanList1.get(position).getPAY_ID();
					String MONEY = payBeanList1.get(position).getMONEY();
					try {
						Common.marketinservice.put("PID", PID);
						Common.marketinservice.put("num", NUM);
						Common.marketinservice.put("PAY_ID", PAY_ID);
						Common.marketinservice.put("MONEY", MONEY);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					serviceflag = "1";
					servicePosition = position;

				} else {
					// Switching off only changes the flag, position and background; values already
					// written to Common.marketinservice stay.
					finalHolder.rechargeyx_linear_service
							.setBackgroundResource(R.drawable.account_box_press);
					serviceflag = "0";
					servicePosition = -1;
				}
			}
		});

		// 选择颜色变化
		if (position == selectItem) {
			// This background comes from selectItem on each bind, so a redraw overrides whatever
			// the click handler set.
			finalHolder.rechargeyx_linear_service
					.setBackgroundResource(R.drawable.account_box_press);
		}else{
			finalHolder.rechargeyx_linear_service
					.setBackgroundResource(R.drawable.account_box_nighjt);
		}
		return contentView;
	}

	class ViewHolder {
		TextView rechargeyx_tv_plan, rechargeyx_tv_money, rechargeyx_tv_num,
				rechargeyx_tv_DW, rechargeyx_tv_bz;
		LinearLayout rechargeyx_linear_service;
		ImageView rechargeyx_img_reduce, rechargeyx_img_add;
		String defaultNum;
	}

	/**
	 * -1 highlights no row.
	 */
	private int selectItem = -1;

	/**
	 * 选中某个显示条目
	 *
	 * @param selectItem
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
