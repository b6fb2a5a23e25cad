/*
 * Turns a list of record entities into list rows that show a time, a type and a value. getCount
 * and getItem read the list passed to the constructor. getView fills one row per position, reusing
 * convertView and a holder kept in the row's tag, so each row's three text views are looked up
 * only once. Time and status arrive as numeric strings: the time is formatted by
 * StringUtils.get_short_date, and the status picks a name from Constants.mLstHftxWithdrawStatus.
 * The value text is shown exactly as the entity gives it.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.WithdrawRecordHftxEntity;
import com.talsatix.tool.Constants;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

public class WithdrawRecordHftxAdapter extends BaseAdapter {
	
	Context mContext;
	LayoutInflater mInflater;
	ArrayList<WithdrawRecordHftxEntity> mWithdrawRecordList;
	
	/**
	 * Keeps the caller's list itself, not a copy, so edits to that list appear once the adapter is
	 * told its data changed.
	 */
	public WithdrawRecordHftxAdapter(Context context, ArrayList<WithdrawRecordHftxEntity> withdrawRecordList){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mWithdrawRecordList = withdrawRecordList;
	}
	
	@Override
	public int getCount() {
		return mWithdrawRecordList == null ? 0 : mWithdrawRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mWithdrawRecordList != null && position < mWithdrawRecordList.size() ? mWithdrawRecordList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mWithdrawRecordList != null && position < mWithdrawRecordList.size()){
			WithdrawRecordHolder viewHolder;
            if(null == convertView){
            	viewHolder = new WithdrawRecordHolder();
            	convertView = mInflater.inflate(R.layout.funcrecord_item, null);
            	viewHolder.mTvTime = (TextView)convertView.findViewById(R.id.tvTime);
            	viewHolder.mTvType = (TextView)convertView.findViewById(R.id.tvType);
            	viewHolder.mTvValue = (TextView)convertView.findViewById(R.id.tvValue);
            	convertView.setTag(viewHolder);
            }else{
            	viewHolder = (WithdrawRecordHolder)convertView.getTag();
            }
            WithdrawRecordHftxEntity withdrawRecordEntity = mWithdrawRecordList.get(position);
            
            // Cleared first because a recycled row still holds the previous record's text, which
            // would stay on screen if this record's time is empty.
            viewHolder.mTvTime.setText("");
            if (!StringUtils.isEmpty(withdrawRecordEntity.getApply_time())){
            	// A time that is not a plain integer makes parseInt throw NumberFormatException,
            	// and nothing here catches it.
            	int time = Integer.parseInt(withdrawRecordEntity.getApply_time());
            	viewHolder.mTvTime.setText(StringUtils.get_short_date(time));	
            }
            
            viewHolder.mTvType.setText("");
            if (!StringUtils.isEmpty(withdrawRecordEntity.getStatus())){
            	int status = Integer.parseInt(withdrawRecordEntity.getStatus());
            	// The status code is an index into the status-name table. Codes at or past its
            	// length leave the type text blank.
            	if (status < Constants.mLstHftxWithdrawStatus.length){
            		viewHolder.mTvType.setText(Constants.mLstHftxWithdrawStatus[status]);
            	}
            }            
            viewHolder.mTvValue.setText(withdrawRecordEntity.getTransAmt());      
            
            return convertView;
		}
		
		return null;
	}

	class WithdrawRecordHolder{
		TextView mTvTime;
		TextView mTvType;
		TextView mTvValue;
	}
	
}
