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
	}
	private Context context;
	private ArrayList<String> list;
	private int flagchange=0;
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
		final ViewHolder holder = new ViewHolder();
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.goodlabel_item, null);
			holder.item_et_label = (EditText) convertView.findViewById(R.id.item_et_label);
			holder.checkon = (ImageView) convertView.findViewById(R.id.checkon);
			// This is read once, right after inflation, before anything is typed.
			labelstr=holder.item_et_label.getText().toString();
			holder.item_et_label.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// flagchange is shared by all rows. Both branches append labelstr to the end,
					// so every click grows the list by one.
					if(flagchange==0){
						holder.checkon.setVisibility(View.VISIBLE);
						flagchange=1;
						list.add(list.size(),labelstr);
					}else if(flagchange==1){
						holder.checkon.setVisibility(View.GONE);
						flagchange=0;
						list.add(labelstr);
					}
				}
			});
			
			convertView.setTag(holder);
		}
		

		
		return convertView;

	}

}
