/*
 * Shows dock names as plain text rows. Each row is a TextView built in code with no layout, its
 * name centered in black 18-unit text with 20 pixels of vertical padding, and a recycled view is
 * reused directly as that TextView.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.bean.DockInfoEntity;

import java.util.ArrayList;

public class DockInfoAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<DockInfoEntity> list;
	private TextView textView = null;
	
	public DockInfoAdapter(Context context,ArrayList<DockInfoEntity> list){
		this.context=context;
		this.list=list;
		LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// The list must be non-null here, unlike in getView, which checks for null.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions and a null list give no view.
		if(list!=null&&position<list.size()){
			if (convertView == null) {
				textView = new TextView(context);
			}else {
				textView=(TextView)convertView;
			}
			
			textView.setText(list.get(position).getDock_name());
			// A bare setTextSize value is taken in scaled pixels, so the text follows the user's
			// font-size setting.
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 20, 0, 20);
			textView.setTextColor(Color.BLACK);
			return textView;
		}else {
			return null;
		}
	}

}
