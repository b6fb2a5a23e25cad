/*
 * Shows goods types in StringAdapter's centred text rows, labelling each row with its type_name
 * instead of the String.valueOf text that StringAdapter falls back to.
 */
package com.talsatix.adapter;

import android.content.Context;

import com.talsatix.bean.GoodsTypeInfoEntity;

import java.util.ArrayList;

/**
 * 货物类型列表的适配器
 */
public class GoodsTypeAdapter extends StringAdapter {

	public GoodsTypeAdapter(Context context, ArrayList<GoodsTypeInfoEntity> list) {
		super(context, list);
	}

	@Override
	protected String getLabel(int position) {
		return ((GoodsTypeInfoEntity) getItem(position)).getType_name();
	}
}
