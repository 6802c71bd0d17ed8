/*
 * Backs a list of saved Alipay accounts. Each row shows the name, the account number and, when
 * present, a bank account line, plus a delete icon. Tapping the icon opens a confirm dialog, and
 * confirming calls Delete, which posts a hashed-key JSON request through xUtils HttpUtils. Only
 * when the reply's code is "01" is the bean removed from the list and the list redrawn. The
 * adapter and its caller therefore share one mutable List that the adapter itself changes.
 */
package com.example.easyspeed.adapter.myaccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.myaccount.AccountModel.ResultBean.ALIPAYBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AccountAdapter extends BaseAdapter {
	/**
	 * Held by reference, so removals made in Delete also change the caller's list.
	 */
	private List<ALIPAYBean> accountList;
	private Context mContext;
	/**
	 * Written by each delete response; code decides the outcome in onSuccess.
	 */
	String code, msg;

	public AccountAdapter(Context context, List<ALIPAYBean> accountList) {
		this.mContext = context;
		this.accountList = accountList;
	}

	/**
	 * The argument is not read; this only calls notifyDataSetChanged, so changes show up only if
	 * they were made to the list passed to the constructor.
	 */
	public void refresh(List<ALIPAYBean> accountList) {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		return accountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when an earlier row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (null == contentView) {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.account_list, null);
			holder = new ViewHolder();
			holder.account_tv_name = (TextView) contentView
					.findViewById(R.id.account_tv_name);
			holder.account_tv_number = (TextView) contentView
					.findViewById(R.id.account_tv_number);
			holder.account_tv_bankaccount = (TextView) contentView
					.findViewById(R.id.account_tv_bankaccount);
			holder.account_linear_bankaccount = (LinearLayout) contentView
					.findViewById(R.id.account_linear_bankaccount);
			holder.account_img_delete = (ImageView) contentView
					.findViewById(R.id.account_img_delete);
		contentView.setTag(holder);
		} else {
		holder = (ViewHolder) contentView.getTag();
	}
		// 每次绑定时重新设置，以便复用的行删除当前位置的条目
		holder.account_img_delete.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						android.app.AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage(
								"您确定要删除吗")
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
								// 不进行任何操作，cancle Dialog
								dialog.dismiss();
							}
						})
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
								// Delete only starts the request and the row is removed later in
								// onSuccess, so this refresh redraws the still unchanged list.
								Delete(position);
								refresh(accountList);
							}
						})
								.create();
						alertDialog.show();
							}
						});
		// Passing the values through Html.fromHtml renders any markup in the server strings
		// instead of showing it literally.
		holder.account_tv_name.setText(Html.fromHtml(accountList.get(position)
				.getALINAME()));
		holder.account_tv_number.setText(Html.fromHtml(accountList.get(position)
				.getALICOUNT()));
		// An empty YHKHH hides the bank account line; both branches set visibility because a
		// recycled row may carry the other state.
		if (accountList.get(position).getYHKHH().equals("")) {
			holder.account_linear_bankaccount.setVisibility(View.GONE);
		} else {
			holder.account_linear_bankaccount.setVisibility(View.VISIBLE);
			holder.account_tv_bankaccount.setText(Html.fromHtml(accountList.get(
					position).getYHKHH()));
		}
		return contentView;
	}


	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView account_tv_name, account_tv_number, account_tv_bankaccount;
		LinearLayout account_linear_bankaccount;
		ImageView account_img_delete;
	}
	//服务器删除支付宝
	private void Delete(final int position) {
		// The date comes from the device clock in local time as yyyyMMdd, so the hashed key
		// changes each calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());// 当前时间yyyyMMdd
		String paraname = "deleteAcount";// 传入参数名称
		String method = "deleteAcount";
		// The key is paraname, then the eight date digits, then ",easyspeed,"; only its MD5 is
		// sent.
		String fkey = paraname + date + ",easyspeed,";

		// The bean is captured now so onSuccess removes this object rather than whatever sits at
		// this position when the reply arrives.
		final ALIPAYBean bean = accountList.get(position);
		String ALIPAY_ACOUNT = bean.getALICOUNT();

		// The head holds the hashed key, and method and paraname, both deleteAcount; para holds
		// the row's account number.
		String jsonparaname = "{\n" + "   \"head\" : {\n"
				+ "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n"
				+ "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"ALIPAY_ACOUNT\" : \""
				+ ALIPAY_ACOUNT + "\"\n" + "   }\n" + "}";

		RequestParams params = new RequestParams();
		// The whole JSON text travels as one form field named request.
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.DeleteAcountURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String memberresult = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(memberresult);
							// getString throws if code or msg is missing, which goes to the catch
							// below and its data error toast.
							code = obj.getString("code");
							msg = obj.getString("msg");

							// Only "01" counts as success; any other code leaves the list
							// untouched.
							if (code.equals("01")) {

								ShowToast.showLong(mContext, "删除成功");
								//删除列表数据
								accountList.remove(bean);
								refresh(accountList);

							} else {
								ShowToast.showLong(mContext, "删除失败");

							}
						} catch (Exception e) {
							ShowToast.showLong(mContext, "网络数据获取失败···");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure shows the same toast as a rejected delete.
						ShowToast.showLong(mContext, "删除失败");

					}
				});
	}

}
