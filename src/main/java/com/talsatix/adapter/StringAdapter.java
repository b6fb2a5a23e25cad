/*
 * Renders any list as one centred black TextView per row. The row text comes from getLabel, which
 * subclasses override to pick a field of their bean.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 字符串列表的适配器
 */
public class StringAdapter extends BaseAdapter {
	private ArrayList<?> list;
	private Context context;

	public StringAdapter(Context context, ArrayList<?> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay attached to an item when the list
		// changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// A recycled row is reused, so every property below is set again on each call, not only
		// when the view is created.
		if (convertView == null) {
			textView = new TextView(context);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(getLabel(position));
		// Size 18 is in sp, the default unit of setTextSize, while the padding of 20 is in raw
		// pixels.
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 20, 0, 20);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	/** The text of a row; subclasses over a bean list name the field to show. */
	protected String getLabel(int position) {
		// A null item shows as the text 'null'.
		return String.valueOf(list.get(position));
	}
}
