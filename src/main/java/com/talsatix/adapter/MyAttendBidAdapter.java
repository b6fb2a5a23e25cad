/*
 * Fills rows of the myattendbid_item layout from MyBidInfoEntity items: bid number, a result flag,
 * status, ports, prices, goods, times and an optional owner line. getView reuses the row the list
 * hands back, taking its BidInfoItemViewHolder from the tag. Without one, it inflates a row and
 * looks up every child view once. Each bind rewrites every holder field, including visibility and
 * the flag image, so a recycled row keeps nothing from its previous entry. The result flag
 * compares the entry's bidder with the uin held by the app-wide AppContext.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.AlwaysMarqueeTextView;
import com.talsatix.widget.DrawableCenterTextView;

import java.util.ArrayList;

/**
 * 我参与的竞价适配器
 *
 */
public class MyAttendBidAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Held by reference from the constructor. A null list gives zero rows and null items.
	 */
	ArrayList<MyBidInfoEntity> mMyBidInfoList;

	public MyAttendBidAdapter(Context context, ArrayList<MyBidInfoEntity> myBidInfoList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mMyBidInfoList = myBidInfoList;
	}

	public int getCount() {
		return mMyBidInfoList == null ? 0 : mMyBidInfoList.size();
	}

	/**
	 * Returns null for a position at or past the end rather than throwing.
	 */
	public MyBidInfoEntity getItem(int position) {
		return ((mMyBidInfoList != null) && (position < mMyBidInfoList.size())) ? mMyBidInfoList
				.get(position) : null;
	}

	/**
	 * Ids are plain positions, so they do not follow an entry when the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnViiew = null;

		if ((mMyBidInfoList != null) && (position < mMyBidInfoList.size())) {
			returnViiew = convertView;
			BidInfoItemViewHolder bidHolder = null;

			if (returnViiew == null) {
				bidHolder = new BidInfoItemViewHolder();
				returnViiew = mInflater.inflate(R.layout.myattendbid_item, null);

				bidHolder.mTvBidNo = (TextView) returnViiew.findViewById(R.id.tvBidNo);
				bidHolder.mIvResultFlag = (ImageView) returnViiew.findViewById(R.id.ivResultFlag);
				bidHolder.mTvIconStatus = (TextView) returnViiew.findViewById(R.id.tvIconStatus);
				bidHolder.mTvPortOfLoading = (TextView) returnViiew.findViewById(R.id.tvPortOfLoading);
				bidHolder.mTvPortOfDestination = (TextView) returnViiew
						.findViewById(R.id.tvPortOfDestination);
				bidHolder.mTvMaxPrice = (TextView) returnViiew.findViewById(R.id.tvMaxPrice);
				bidHolder.mTvAttendNum = (TextView) returnViiew.findViewById(R.id.tvAttendNum);
				bidHolder.mTvMyPrice = (DrawableCenterTextView) returnViiew.findViewById(R.id.tvMyPrice);
				bidHolder.mTvLxHl = (TextView) returnViiew.findViewById(R.id.tvLxHl);
				bidHolder.mTvGoodsName = (TextView) returnViiew.findViewById(R.id.tvGoodsName);
				bidHolder.mTvOpenBidTime = (DrawableCenterTextView) returnViiew
						.findViewById(R.id.tvOpenBidTime);
				bidHolder.mTvAttendBidTime = (DrawableCenterTextView) returnViiew
						.findViewById(R.id.tvAttendBidTime);
				bidHolder.mLlBelongToLtd = (LinearLayout) returnViiew.findViewById(R.id.llBelongToLtd);
				bidHolder.mTvBelongToLtd = (AlwaysMarqueeTextView) returnViiew
						.findViewById(R.id.tvBelongToLtd);
			} else {
				bidHolder = (BidInfoItemViewHolder) returnViiew.getTag();
			}

			// Runs on both paths. It attaches the new holder to a freshly inflated row and only
			// re-stores it on a reused one.
			returnViiew.setTag(bidHolder);
			MyBidInfoEntity myBidItem = mMyBidInfoList.get(position);

			bidHolder.mTvBidNo.setText(myBidItem.getBid_no());
			// A bidder of "0" clears the image. Otherwise the drawable depends on whether the
			// bidder equals the current uin, ignoring case. For example, bidder "1024" with uin
			// "1024" shows wr_icon_zhongbiao, and any other non-"0" bidder shows
			// wr_icon_weizhongbiao.
			if (!myBidItem.getBidder().equalsIgnoreCase("0")){
				if (myBidItem.getBidder().equalsIgnoreCase(AppContext.getApp().getUin())){
					bidHolder.mIvResultFlag.setImageResource(R.drawable.wr_icon_zhongbiao);
				}else{
					bidHolder.mIvResultFlag.setImageResource(R.drawable.wr_icon_weizhongbiao);
				}
			}else{
				bidHolder.mIvResultFlag.setImageBitmap(null);
			}
			bidHolder.mTvIconStatus.setText(myBidItem.getTender_status_name());

			bidHolder.mTvPortOfLoading.setText(myBidItem.getLoading_port_name());
			bidHolder.mTvPortOfDestination.setText(myBidItem.getUnloading_port_name());
			// The price is followed by the yuan sign, e.g. max_price 1200 shows "1200元".
			bidHolder.mTvMaxPrice.setText(myBidItem.getMax_price() + "元");
			
			// Quantity and unit name are joined with no separator between them.
			bidHolder.mTvLxHl.setText(myBidItem.getGoods_num() + myBidItem.getGoods_unit_name());
			// Falls back to the goods type name when the goods name is empty.
			bidHolder.mTvGoodsName.setText(StringUtils.isEmpty(myBidItem.getGoods_name()) ? myBidItem
					.getGoods_type_name() : myBidItem.getGoods_name());
			StringUtils.showMyPriceHtmlStr(bidHolder.mTvMyPrice, myBidItem.getPrice());
			StringUtils.showTenderNumHtmlStr(bidHolder.mTvAttendNum, (int)myBidItem.getBid_num());
			// Both times are narrowed to int before short-date formatting, so only values that fit
			// in an int format as stored.
			bidHolder.mTvOpenBidTime.setText(StringUtils.get_short_date((int) (myBidItem
					.getOpen_bid_time())));
			bidHolder.mTvAttendBidTime.setText(StringUtils.get_short_date((int) (myBidItem
					.getTender_time())));

			// A tender_own of "0" hides the owner bar and blanks its text. Any other value shows
			// the bar with tender_own_name in it.
			if (myBidItem.getTender_own().equals("0")) {
				bidHolder.mLlBelongToLtd.setVisibility(View.GONE);
				bidHolder.mTvBelongToLtd.setText("");
			} else {
				bidHolder.mLlBelongToLtd.setVisibility(View.VISIBLE);
				bidHolder.mTvBelongToLtd.setText(myBidItem.getTender_own_name());
			}
		}

		return returnViiew;
	}

	class BidInfoItemViewHolder {
		TextView mTvBidNo;
		ImageView mIvResultFlag;
		TextView mTvIconStatus;
		TextView mTvPortOfLoading;
		TextView mTvPortOfDestination;
		TextView mTvMaxPrice;
		TextView mTvAttendNum;
		DrawableCenterTextView mTvMyPrice;
		TextView mTvLxHl;
		TextView mTvGoodsName;
		DrawableCenterTextView mTvOpenBidTime;
		DrawableCenterTextView mTvAttendBidTime;
		LinearLayout mLlBelongToLtd;
		AlwaysMarqueeTextView mTvBelongToLtd;
	}
}
