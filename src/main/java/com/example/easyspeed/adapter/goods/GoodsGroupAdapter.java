/*
 * Shows goods groups as list rows, each with its name, its count, a selection mark and edit and
 * delete icons, and sends edits and deletions to the server. Tapping edit opens a dialog filled
 * with the current name, and tapping delete opens a confirm dialog. Either one, once accepted with
 * a network available, POSTs a hand-built JSON envelope whose head carries an MD5 of the method
 * name, today's date and a fixed suffix. On a "01" reply the adapter shows a toast and posts a
 * MsgEvent1 on EventBus. It never changes its own list, so the list only updates if whoever
 * receives the event reloads it and refreshes the adapter.
 */
package com.example.easyspeed.adapter.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.goods.GoodsGroupModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsGroupAdapter extends BaseAdapter{
	/**
	 * Holds the row's child views, stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder{
		TextView item_tv_groupname;
		TextView item_tv_groupnum;
		ImageView item_img_editor;
		ImageView item_img_delete;
		ImageView group_img_singlebutton;
	}

	private Context context;
	/**
	 * The constructor stores the caller's list reference, so getView and both request builders
	 * read whatever the list holds at that moment.
	 */
	private List<GoodsGroupModel.ResultBean> goodsgrouplist;

	/** Dialog窗体 **/
	private android.app.AlertDialog myDialog = null;
	
	/**
	 * Filled in only by the edit response callback with the server's code and message.
	 */
	String code, msg;
	/**
	 * Kept apart from code and msg so that delete replies do not overwrite edit replies.
	 */
	String deletecode, deletemsg;

	public GoodsGroupAdapter(Context context,List<GoodsGroupModel.ResultBean> goodsgrouplist) {
        this.context = context;
        this.goodsgrouplist = goodsgrouplist;
    }
	@Override
	public int getCount() {
		return goodsgrouplist.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsgrouplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when the list is reordered.
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		// This fresh holder is only used for a new row; a recycled row swaps it for the holder
		// stored in its tag.
		ViewHolder holder = new ViewHolder();
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_group_item, null);
			holder.item_tv_groupname = (TextView) convertView.findViewById(R.id.item_tv_groupname);
			holder.item_tv_groupnum = (TextView) convertView.findViewById(R.id.item_tv_groupnum);
			holder.item_img_editor = (ImageView) convertView.findViewById(R.id.item_img_editor);
			holder.item_img_delete = (ImageView) convertView.findViewById(R.id.item_img_delete);
			holder.group_img_singlebutton = (ImageView) convertView.findViewById(R.id.group_img_singlebutton);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		//编辑
		holder.item_img_editor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String groupname = goodsgrouplist.get(position).getGROUP_NAME();				
				CreatDialog(position,groupname);
			}
		});

		//删除
		holder.item_img_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is made on each tap, and the field keeps only the latest one, which
				// the inner listeners dismiss.
				myDialog = new AlertDialog.Builder(context).create();

				myDialog.show();
				// The custom layout goes on the window after show(), and the buttons are then
				// looked up in that window.
				myDialog.getWindow().setContentView(R.layout.equipment_delete);

				myDialog.getWindow().findViewById(R.id.equipment_sure).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The cast requires the adapter's context to be an Activity. With no
						// network the dialog stays open and nothing is sent.
						if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
							DeleteGoodsGroup(position);
							// The dialog closes as soon as the request is sent, before any reply
							// arrives.
							myDialog.dismiss();

						}
					}

				});
				myDialog.getWindow().findViewById(R.id.equipment_exit).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();
					}

				});
			}
		});
		
		// selectItem starts at -1, so until setSelectItem is called every row shows check_false.
		if (position == selectItem) {
			holder.group_img_singlebutton.setBackgroundResource(R.drawable.check_true);
		}else {
			holder.group_img_singlebutton.setBackgroundResource(R.drawable.check_false);
		}

		holder.item_tv_groupname.setText(Html.fromHtml(String.valueOf(goodsgrouplist.get(position).getGROUP_NAME())));
		holder.item_tv_groupnum.setText(Html.fromHtml(String.valueOf(goodsgrouplist.get(position).getNUMBER())));
		
		return convertView;
	}
	/**
	 * Opens an editor dialog with the group's current name already filled in and sends the new
	 * name when the confirm button is tapped.
	 */
	private void CreatDialog(final int position,String groupname) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		
		dialog.setView(LayoutInflater.from(context).inflate(R.layout.goodsgroup_editor, null));
		dialog.show();
		dialog.getWindow().setContentView(R.layout.goodsgroup_editor);

		// These lookups work only after setContentView, because that call puts the editor layout
		// in the dialog window.
		Button encryption_sure = (Button)dialog.findViewById(R.id.encryption_sure);
		final EditText etContent = (EditText)dialog.findViewById(R.id.modify_et_goodsgroup);
		etContent.setText(groupname);
		
		encryption_sure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String name =etContent.getText().toString();
				// A blank name shows a toast and leaves the dialog open, so the user can correct
				// it.
				if (GoodsGroupAdapter.isNullEmptyBlank(name)) {
					Toast.makeText(context, "\u5206\u7ec4\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				}else	 if (NetWorkUtil.isNetworkAvailable((Activity) context)) {
					EditGoodsGroup(position,name);
				dialog.dismiss();
				}
			}
		});
		
		
	}
	/**
	 * Returns true for null, for "" and for whitespace-only text such as "   ", because trim()
	 * reduces that to "".
	 */
	private static boolean isNullEmptyBlank(String str) {
		if (str == null || "".equals(str) || "".equals(str.trim()))
			return true;
		else
			return false;
		}
	
	private void EditGoodsGroup(final int position,String name) {

		// The date is eight digits, year then month then day, so the key changes each day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//设置日期格式
		String date = sdf.format(new Date());

		final String paraname = "editGoodsGroup";
		final String method = "editGoodsGroup";
		// For example, fkey becomes "editGoodsGroup", then the eight date digits, then
		// ",easyspeed,", and only its MD5 is sent.
		String fkey = paraname + date +",easyspeed,";
		String groupId = goodsgrouplist.get(position).getGROUP_ID();	
		
		// JSONObject.quote adds the surrounding quotes and escapes the typed name, so the name is
		// spliced in without extra quotes. groupId goes inside literal quotes as it is.
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n" + "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"groupId\" : \"" + groupId + "\",\n" + "      \"name\" : " + JSONObject.quote(name) + "\n" + "   }\n"
				+ "}";
		RequestParams params = new RequestParams();
		// The whole envelope travels as one form field named "request".
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Urls.EditGoodsGroupURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Text with no "{" is treated as a failed fetch and never parsed.
				if (responseInfo.result.contains("{")) {

					try {
						String resultlist = responseInfo.result;

						JSONObject obj = new JSONObject(resultlist);
						// getString throws if "code" or "msg" is missing, and that case only
						// prints a stack trace with no toast.
						code = obj.getString("code");
						msg = obj.getString("msg");
						// "01" means success, and the MsgEvent1 is what tells listeners to reload
						// the groups.
						if (code.equals("01")) {
							ShowToast.showLong(context, "\u83b7\u53d6\u6210\u529f");
							EventBus.getDefault().post(new MsgEvent1("\u7f16\u8f91\u5206\u7ec4"));
						} else {
							ShowToast.showLong(context, "\u83b7\u53d6\u5931\u8d25");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {

					ShowToast.showLong(context, "\u7f51\u7edc\u6570\u636e\u83b7\u53d6\u5931\u8d25\u00b7\u00b7\u00b7");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ShowToast.showLong(context, "\u83b7\u53d6\u5546\u54c1\u5206\u7ec4\u5931\u8d25");
			}
		});

		
	}
	
	/**
	 * Same envelope and date key as the edit request, with "deleteGoodsGroup" as the method and
	 * only groupId in para.
	 */
	private void DeleteGoodsGroup(final int position) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//设置日期格式
		String date = sdf.format(new Date());

		final String paraname = "deleteGoodsGroup";
		final String method = "deleteGoodsGroup";
		String fkey = paraname + date +",easyspeed,";
		String groupId = goodsgrouplist.get(position).getGROUP_ID();	
		
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n" + "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"groupId\" : \"" + groupId + "\"\n"  + "   }\n"
				+ "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Urls.DeleteGoodsGroupURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("{")) {

					try {
						String resultlist = responseInfo.result;

						JSONObject obj = new JSONObject(resultlist);
						deletecode = obj.getString("code");
						deletemsg = obj.getString("msg");
						if (deletecode.equals("01")) {
							ShowToast.showLong(context, "\u83b7\u53d6\u6210\u529f");
							EventBus.getDefault().post(new MsgEvent1("\u5220\u9664\u5206\u7ec4"));
						} else {
							ShowToast.showLong(context, "\u83b7\u53d6\u5931\u8d25");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {

					ShowToast.showLong(context, "\u7f51\u7edc\u6570\u636e\u83b7\u53d6\u5931\u8d25\u00b7\u00b7\u00b7");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ShowToast.showLong(context, "\u83b7\u53d6\u5546\u54c1\u5206\u7ec4\u5931\u8d25");
			}
		});

		
	}
	/**
	 * The position drawn with check_true, where -1 means no row.
	 */
	private int selectItem = -1;
	/**
	 * 设置选中项
	 */
	public void setSelectItem(int selectItem) {
		// Nothing is redrawn here, so the new mark shows only after the list view rebinds its
		// rows, for example after notifyDataSetChanged.
		this.selectItem = selectItem;
		
	}

}
