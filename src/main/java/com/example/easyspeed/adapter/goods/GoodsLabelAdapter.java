package com.example.easyspeed.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.easyspeed.R;

import java.util.ArrayList;

public class GoodsLabelAdapter extends BaseAdapter{
	class ViewHolder{
		EditText item_et_label;
		ImageView checkon;
		int position=-1;
	}
	private Context context;
	private ArrayList<String> list;
	public GoodsLabelAdapter(Context context,ArrayList<String> list) {
        this.context = context;
        this.list=list;
        // An empty list gets one "" entry so a row shows. This changes the caller's list.
        if(list.size()==0){
        	list.add("");
        }
    }

	private String labelstr;
	@Override
	public int getCount() {
		return list.size();
		 
	}

	@Override
	public Object getItem(int position) {
		// This returns the position, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goodlabel_item, null);
			holder.item_et_label = (EditText) convertView.findViewById(R.id.item_et_label);
			holder.checkon = (ImageView) convertView.findViewById(R.id.checkon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A view that showed another row takes this row's label; one that shows it keeps what is typed.
		// A ticked row is one whose label is set.
		if(holder.position!=position){
			holder.position=position;
			holder.item_et_label.setText(list.get(position));
		}
		holder.checkon.setVisibility(list.get(position).length()==0?View.GONE:View.VISIBLE);
		holder.item_et_label.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// A tap on an unticked row sets what is typed as its label, a tap on a ticked row
				// clears it. The row count stays.
				labelstr=holder.item_et_label.getText().toString();
				if(list.get(position).length()==0){
					list.set(position,labelstr);
				}else{
					list.set(position,"");
				}
				holder.checkon.setVisibility(list.get(position).length()==0?View.GONE:View.VISIBLE);
			}
		});
		

		
		return convertView;

	}

}
