/*
 * Binds messages to rows of the mymessage_item layout: a type icon, the title in a marquee text
 * view, and a short-date time. The holder kept in each row's tag caches the three views. Every
 * bind sets the icon, text and colors again, so a recycled row takes on the new message fully.
 * Read and unread messages differ only in the text color, chosen from read_flag.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.MyMessageEntity;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;

/**
 * 系统消息适配器
 *
 */
public class MyMessageAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	ArrayList<MyMessageEntity> mMyMessageList;
	Context mContext;
	/**
	 * Drawables indexed by msg_type: 0 picks wr_icon_msg_sys and 1 picks wr_icon_msg_business.
	 */
	private int[] mLstMsgResourceType = { R.drawable.wr_icon_msg_sys,
			R.drawable.wr_icon_msg_business };

	public MyMessageAdapter(Context context, ArrayList<MyMessageEntity> myMessageList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mMyMessageList = myMessageList;
	}

	public int getCount() {
		return mMyMessageList == null ? 0 : mMyMessageList.size();
	}

	/**
	 * Null for a position at or past the end, or when the list is null.
	 */
	public Object getItem(int position) {
		return ((mMyMessageList != null) && (position < mMyMessageList.size())) ? mMyMessageList
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnViiew = null;

		if (mMyMessageList != null && (position < mMyMessageList.size())) {
			FundRecordHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new FundRecordHolder();
				convertView = mInflater.inflate(R.layout.mymessage_item, null);

				viewHolder.mIvMsgType = (ImageView) convertView.findViewById(R.id.ivMsgType);
				viewHolder.mTvMsgContent = (AlwaysMarqueeTextView) convertView
						.findViewById(R.id.tvMsgContent);
				viewHolder.mTvMsgTime = (TextView) convertView.findViewById(R.id.tvMsgTime);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FundRecordHolder) convertView.getTag();
			}

			MyMessageEntity myMessageEntity = mMyMessageList.get(position);
			// The type is narrowed to int, and anything outside the table falls back to index 0.
			// For example, msg_type 1 gives the business icon, while 5 or -1 gives the system
			// icon.
			int index = (int)myMessageEntity.getMsg_type();
			if(index<0 || index>=mLstMsgResourceType.length)
				index=0;
			viewHolder.mIvMsgType.setImageResource(mLstMsgResourceType[index]);
			viewHolder.mTvMsgContent.setText(myMessageEntity.getMsg_title());
			viewHolder.mTvMsgTime.setText(StringUtils.get_short_date((int) myMessageEntity
					.getMsg_time()));

			// Both color lists are looked up from the row's resources on every bind.
			Resources resource = convertView.getResources();
			ColorStateList cslReaded = resource.getColorStateList(R.color.wr_bid_announce_name_color);
			ColorStateList clsUnRead = resource.getColorStateList(R.color.wr_fee_title_color);

			// Colors change only when both lookups return non-null. read_flag 0 takes
			// wr_fee_title_color and any other value takes wr_bid_announce_name_color, for title
			// and time alike.
			if (clsUnRead != null && cslReaded != null) {
				if (myMessageEntity.getRead_flag() == 0) {
					viewHolder.mTvMsgContent.setTextColor(clsUnRead);
					viewHolder.mTvMsgTime.setTextColor(clsUnRead);
				} else {
					viewHolder.mTvMsgContent.setTextColor(cslReaded);
					viewHolder.mTvMsgTime.setTextColor(cslReaded);
				}
			}

			returnViiew = convertView;
		}

		return returnViiew;
	}

	class FundRecordHolder {
		ImageView mIvMsgType;
		AlwaysMarqueeTextView mTvMsgContent;
		TextView mTvMsgTime;
	}
}
