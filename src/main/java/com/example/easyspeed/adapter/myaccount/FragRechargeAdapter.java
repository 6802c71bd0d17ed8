/*
 * Lists membership pay plans and highlights the row at selectItem. Binding that row also publishes
 * the plan to global state. It writes PID (from CID), NUM "1", PAY_ID and MONEY into
 * Common.marketinservice, and stores the same values as an entry with id "1" in Common.data,
 * replacing any earlier id "1" entry. The choice reaches Common only after setSelectItem and a
 * redraw binds the selected row, and each rebind of that row writes the same values again.
 */
package com.example.easyspeed.adapter.myaccount;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.model.myaccount.FragmentRechargeModel.ResultBean.PayBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragRechargeAdapter extends BaseAdapter {
	private List<PayBean> payBeanList;
	private Context mContext;
	String flag_member = "0";

	public FragRechargeAdapter(Context context, List<PayBean> payBeanList) {
		this.mContext = context;
		this.payBeanList = payBeanList;
	}

	@Override
	public int getCount() {
		return payBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return payBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (null == contentView) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.fragrecharge_item, null);
			holder = new ViewHolder();
			holder.recharge_tv_PAY_NAME = (TextView) contentView
					.findViewById(R.id.recharge_tv_PAY_NAME);
			holder.recharge_tv_money = (TextView) contentView
					.findViewById(R.id.recharge_tv_money);
			holder.recharge_tv_DW = (TextView) contentView
					.findViewById(R.id.recharge_tv_DW);
			holder.recharge_tv_bz = (TextView) contentView
					.findViewById(R.id.recharge_tv_bz);
			holder.recharge_linear_menbermoney = (LinearLayout) contentView
					.findViewById(R.id.recharge_linear_menbermoney);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// These writes run inside getView, so they repeat whenever the selected row is rebound;
		// each repeat overwrites the same keys and the id "1" slot instead of adding entries.
		if (position == selectItem) {
			holder.recharge_linear_menbermoney
					.setBackgroundResource(R.drawable.account_box_press);
			// 会员时长参数获取
			String NUM = "1";
			// The plan's CID is stored under the key PID.
			String PID = payBeanList.get(position).getCID();
			String PAY_ID = payBeanList.get(position).getPAY_ID();
			String MONEY = payBeanList.get(position).getMONEY();
			try {
				Common.marketinservice.put("PID", PID);
				Common.marketinservice.put("NUM", NUM);
				Common.marketinservice.put("PAY_ID", PAY_ID);
				Common.marketinservice.put("MONEY", MONEY);


				JSONObject d=new JSONObject();
				d.put("id", "1");
				d.put("PID", PID);
				d.put("NUM", NUM);
				d.put("PAY_ID", PAY_ID);
				d.put("MONEY",MONEY);

				//将该接口传递的参数保存到集合中，然后保存到Common.data中
				JSONArray array = Common.data;
				// The index defaults to the array length, which appends, and is replaced by the
				// index of an existing id "1" entry. Example: data [{id:"2"}] gives index 1, so
				// the entry is appended; data [{id:"1"},{id:"2"}] gives index 0, so the old entry
				// is replaced.
				int index = array.length();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					if (o != null && "1".equals(o.optString("id"))) {
						index = i;
						break;
					}
				}
				// JSONArray.put at an index equal to the length appends; at a smaller index it
				// replaces the entry there.
				array.put(index, d);
				Common.data=array;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Non-selected rows get the plain background so recycled views drop an old highlight.
			holder.recharge_linear_menbermoney
					.setBackgroundResource(R.drawable.account_box_nighjt);
		}
		holder.recharge_tv_PAY_NAME.setText(Html.fromHtml(payBeanList.get(
				position).getPAY_NAME()));
		holder.recharge_tv_money.setText(Html.fromHtml(payBeanList.get(position)
				.getMONEY()));
		holder.recharge_tv_DW.setText(Html.fromHtml(payBeanList.get(position)
				.getDW()));
		holder.recharge_tv_bz.setText(Html.fromHtml(payBeanList.get(position).getBZ()));
		return contentView;
	}

	class ViewHolder {
		TextView recharge_tv_PAY_NAME, recharge_tv_money, recharge_tv_DW, recharge_tv_bz;
		LinearLayout recharge_linear_menbermoney;
	}

	/**
	 * -1 means no plan is chosen and nothing is written to Common.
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
