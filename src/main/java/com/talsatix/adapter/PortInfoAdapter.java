/*
 * Lists port names as black, centered TextViews built in code, with no layout file or holder.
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

import com.talsatix.bean.PortInfoEntity;

import java.util.ArrayList;

/**
 * 港口列表的适配器
 *
 */
public class PortInfoAdapter extends BaseAdapter {
	private ArrayList<PortInfoEntity> list = null;
	private Context context;
	/**
	 * Holds only the row view from the latest getView call and is reassigned on every bind.
	 */
	private TextView textView = null;

	public PortInfoAdapter(Context context, ArrayList<PortInfoEntity> list) {
		this.context = context;
		this.list = list;
		LayoutInflater.from(context);
	}

	/**
	 * Needs a non-null list, unlike getView, which checks for one.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		if (list != null && (position < list.size())) {
			if (convertView == null) {
				textView = new TextView(context);
			} else {
				// Every row this adapter returns is a TextView, so the cast of a recycled view
				// holds.
				textView = (TextView) convertView;
			}
			textView.setText(list.get(position).getPort_name());
			// Styling is reapplied on every bind: size 18 in the default sp unit, with 20 pixels
			// of top and bottom padding.
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 20, 0, 20);
			textView.setTextColor(Color.BLACK);

			retView = textView;
		}
		return retView;
	}
}
