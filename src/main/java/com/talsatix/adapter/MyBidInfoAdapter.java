/*
 * Fills rows of the mybidinfo_item layout from MyBidInfoEntity items, showing bid number, a flag,
 * current status, ports, max price, goods, and the open and submit times. getView reuses a row
 * passed back by the list along with its BidInfoItemViewHolder tag, or inflates one and looks up
 * its ten child views once. The bidder check in MyAttendBidAdapter compares against the user. The
 * flag here only tells "0" apart from any other bidder and never looks at the current user.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

/**
 * 我提交的竞价适配器
 *
 */
public class MyBidInfoAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Held by reference. A null list yields zero rows and null items.
	 */
	ArrayList<MyBidInfoEntity> mMyBidInfoList;

	public MyBidInfoAdapter(Context context, ArrayList<MyBidInfoEntity> myBidInfoList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mMyBidInfoList = myBidInfoList;
	}

	public int getCount() {
		return mMyBidInfoList == null ? 0 : mMyBidInfoList.size();
	}

	public MyBidInfoEntity getItem(int position) {
		return ((mMyBidInfoList != null) && (position < mMyBidInfoList.size())) ? mMyBidInfoList
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnViiew = null;

		if ((mMyBidInfoList != null) && (position < mMyBidInfoList.size())) {
			returnViiew = convertView;
			BidInfoItemViewHolder bidHolder = null;

			// Only a freshly inflated row needs its child views looked up. The setTag that follows
			// attaches the holder on both paths.
			if (returnViiew == null) {
				bidHolder = new BidInfoItemViewHolder();
				returnViiew = mInflater.inflate(R.layout.mybidinfo_item, null);

				bidHolder.mTvBidNo = (TextView) returnViiew.findViewById(R.id.tvBidNo);
				bidHolder.mIvResultFlag = (ImageView) returnViiew.findViewById(R.id.ivResultFlag);
				bidHolder.mTvIconStatus = (TextView) returnViiew.findViewById(R.id.tvIconStatus);
				bidHolder.mTvPortOfLoading = (TextView) returnViiew.findViewById(R.id.tvPortOfLoading);
				bidHolder.mTvPortOfDestination = (TextView) returnViiew
						.findViewById(R.id.tvPortOfDestination);
				bidHolder.mTvMaxPrice = (TextView) returnViiew.findViewById(R.id.tvMaxPrice);
				bidHolder.mTvLxHl = (TextView) returnViiew.findViewById(R.id.tvLxHl);
				bidHolder.mTvGoodsName = (TextView) returnViiew.findViewById(R.id.tvGoodsName);
				bidHolder.mTvOpenBidTime = (TextView) returnViiew.findViewById(R.id.tvOpenBidTime);
				bidHolder.mTvPubBidTime = (TextView) returnViiew.findViewById(R.id.tvPubBidTime);
			} else {
				bidHolder = (BidInfoItemViewHolder) returnViiew.getTag();
			}

			returnViiew.setTag(bidHolder);
			MyBidInfoEntity myBidItem = mMyBidInfoList.get(position);

			bidHolder.mTvBidNo.setText(myBidItem.getBid_no());
			// Any bidder other than "0", compared ignoring case, shows wr_icon_zhongbiao. "0"
			// clears the image, so a recycled row drops the flag from its previous entry.
			if (!myBidItem.getBidder().equalsIgnoreCase("0"))
				bidHolder.mIvResultFlag.setImageResource(R.drawable.wr_icon_zhongbiao);
			else
				bidHolder.mIvResultFlag.setImageBitmap(null);
			
			// Status comes from current_status_name, where MyAttendBidAdapter uses
			// tender_status_name.
			bidHolder.mTvIconStatus.setText(myBidItem.getCurrent_status_name());
			
			bidHolder.mTvPortOfLoading.setText(myBidItem.getLoading_port_name());
			bidHolder.mTvPortOfDestination.setText(myBidItem.getUnloading_port_name());
			// For example, max_price 800 shows "800元".
			bidHolder.mTvMaxPrice.setText(myBidItem.getMax_price() + "元");
			// The open time is narrowed to int before it is formatted as a short date. submit_time
			// further down is handled the same way.
			bidHolder.mTvOpenBidTime.setText(StringUtils.get_short_date((int) (myBidItem
					.getOpen_bid_time())));
			bidHolder.mTvLxHl.setText(myBidItem.getGoods_num() + myBidItem.getGoods_unit_name());
			// The goods type name stands in when the goods name is empty.
			bidHolder.mTvGoodsName.setText(StringUtils.isEmpty(myBidItem.getGoods_name()) ? myBidItem
					.getGoods_type_name() : myBidItem.getGoods_name());
			bidHolder.mTvPubBidTime.setText(StringUtils.get_short_date((int) (myBidItem.getSubmit_time())));
		}

		// Null when the list is null or the position is past its end.
		return returnViiew;
	}

	class BidInfoItemViewHolder {
		TextView mTvBidNo;
		ImageView mIvResultFlag;
		TextView mTvIconStatus;
		TextView mTvPortOfLoading;
		TextView mTvPortOfDestination;
		TextView mTvMaxPrice;
		TextView mTvLxHl;
		TextView mTvGoodsName;
		TextView mTvOpenBidTime;
		TextView mTvPubBidTime;
	}
}
