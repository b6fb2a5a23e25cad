/*
 * Binds a list of trade records to rows of the funcrecord_item layout, one row per entry, each
 * showing a time, a type label and an amount. getCount and getItem treat a null list as empty.
 * getView fills either a recycled row or a freshly inflated one through a FundRecordHolder kept in
 * the row's tag.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.HftxTradeRecordEntity;
import com.talsatix.tool.Constants;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

/**
 * 交易记录适配器
 *
 */
public class HftxTradeRecordAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy, so the caller's later edits show once the list
	 * redraws. Null counts as empty.
	 */
	ArrayList<HftxTradeRecordEntity> mFundRecordList;
	Context mContext;

	public HftxTradeRecordAdapter(Context context, ArrayList<HftxTradeRecordEntity> fundRecordList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mFundRecordList = fundRecordList;
	}

	public int getCount() {
		return mFundRecordList == null ? 0 : mFundRecordList.size();
	}

	public Object getItem(int position) {
		return ((mFundRecordList != null) && (position < mFundRecordList
				.size())) ? mFundRecordList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnViiew = null;

		if (mFundRecordList != null && (position < mFundRecordList.size())) {
			FundRecordHolder viewHolder = null;

			// A null convertView means there is no row to reuse. Inflate one, look up its three
			// text views once, and store them in the tag so later binds skip findViewById.
			if (convertView == null) {
				viewHolder = new FundRecordHolder();
				convertView = mInflater.inflate(R.layout.funcrecord_item, null);

				viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tvTime);
				viewHolder.mTvType = (TextView) convertView.findViewById(R.id.tvType);
				viewHolder.mTvValue = (TextView) convertView.findViewById(R.id.tvValue);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FundRecordHolder) convertView.getTag();
			}

			HftxTradeRecordEntity fundRecordEntity = mFundRecordList.get(position);

			// create_time is a numeric string parsed as int. An empty value shows "--", and a
			// non-numeric one makes Integer.parseInt throw NumberFormatException.
			if (StringUtils.isEmpty(fundRecordEntity.getCreate_time())) {
				viewHolder.mTvTime.setText("--");
			} else {
				int cTime = Integer.parseInt(fundRecordEntity.getCreate_time());
				viewHolder.mTvTime.setText(StringUtils.get_common_time(cTime));
			}

			// orderType indexes Constants.mLstHftxTradeStatus. An empty value or one at or past the
			// table length leaves the type text empty.
			viewHolder.mTvType.setText("");
			if(!StringUtils.isEmpty(fundRecordEntity.getOrderType())){
				int orderType=Integer.parseInt(fundRecordEntity.getOrderType());
				if(orderType<Constants.mLstHftxTradeStatus.length)
					viewHolder.mTvType.setText(Constants.mLstHftxTradeStatus[orderType]);
			}

			// Concatenating with "" turns the amount into text whatever its type.
			viewHolder.mTvValue.setText(""+fundRecordEntity.getOrdAmt());

			returnViiew = convertView;
		}

		// Null when the list is null or the position is at or past its size.
		return returnViiew;
	}

	class FundRecordHolder {
		TextView mTvTime;
		TextView mTvType;
		TextView mTvValue;
	}
}
