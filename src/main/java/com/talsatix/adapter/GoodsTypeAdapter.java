package com.talsatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.bean.GoodsTypeInfoEntity;

import java.util.ArrayList;

/**
 * 货物类型列表的适配器
 */
public class GoodsTypeAdapter extends BaseAdapter {
	private ArrayList<GoodsTypeInfoEntity> list;
	private Context context;

	public GoodsTypeAdapter(Context context, ArrayList<GoodsTypeInfoEntity> list) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(list.get(position).getType_name());
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 20, 0, 20);
		textView.setTextColor(Color.BLACK);
		return textView;
	}
}
