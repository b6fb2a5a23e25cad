/*
 * Lists CCBTradeRecordEntity records as rows of the funcrecord_item layout, each showing a
 * formatted date and time, a description and an amount. Row views are cached in a FundRecordHolder
 * set as the row's tag on inflation and reused when the row is recycled.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.CCBTradeRecordEntity;

import java.util.ArrayList;

/**
 * 交易记录
 * 
 */
public class CCBTradeRecordAdapter extends BaseAdapter
{
	Context mContext;

	LayoutInflater mInflater;

	/**
	 * Held by reference; may be null, which gives a count of 0 and null rows.
	 */
	ArrayList<CCBTradeRecordEntity> mFundRecordList;

	public CCBTradeRecordAdapter(Context context, ArrayList<CCBTradeRecordEntity> list)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mFundRecordList = list;
	}

	@Override
	public int getCount()
	{
		return mFundRecordList == null ? 0 : mFundRecordList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null when the list is null or the position is past its end.
		if (mFundRecordList != null)
		{
			if (position < mFundRecordList.size())
			{
				return mFundRecordList.get(position);
			}
		}

		return null;

	}

	@Override
	public long getItemId(int position)
	{

		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		// One condition covers both checks, so a null list or an out-of-range position returns
		// null.
		if (mFundRecordList != null && position < mFundRecordList.size())
		{

			FundRecordHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new FundRecordHolder();

				convertView = mInflater.inflate(R.layout.funcrecord_item, null);

				viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tvTime);
				viewHolder.mTvType = (TextView) convertView.findViewById(R.id.tvType);
				viewHolder.mTvValue = (TextView) convertView.findViewById(R.id.tvValue);

				convertView.setTag(viewHolder);
			}
			else
			{
				// A recycled row keeps the holder tag set when it was first inflated.
				viewHolder = (FundRecordHolder) convertView.getTag();
			}

			CCBTradeRecordEntity fundRecordEntity = mFundRecordList.get(position);
			String strDate = fundRecordEntity.getTX_DT();
			String strTime = fundRecordEntity.getTX_TM();
			// TX_DT is read as 4 year, 2 month and 2 day digits, and TX_TM as 2 hour, 2 minute and
			// 2 second digits. So "yyyyMMdd" plus "HHmmss" becomes "yyyy-MM-dd HH:mm:ss". Shorter
			// values clear the time text, so a recycled row does not keep the text it showed before.
			// Both strings must be non-null.
			if (strDate.length() >= 8 && strTime.length() >= 6)
			{
				viewHolder.mTvTime.setText(strDate.substring(0, 4) + "-"
						+ strDate.substring(4, 6) + "-"
						+ strDate.substring(6, 8) + " "
						+ strTime.substring(0, 2) + ":"
						+ strTime.substring(2, 4) + ":"
						+ strTime.substring(4, 6));
			}
			else
			{
				viewHolder.mTvTime.setText("");
			}
			viewHolder.mTvType.setText(fundRecordEntity.getDSCRP());
			// The amount becomes text by concatenation with an empty string, printed the way its
			// numeric type prints.
			viewHolder.mTvValue.setText(fundRecordEntity.getTX_AMT() + "");

			view = convertView;
		}

		return view;
	}

	/**
	 * 项视图
	 * */
	class FundRecordHolder
	{
		TextView mTvTime;

		TextView mTvType;

		TextView mTvValue;
	}

}
