/*
 * Shows opening results for bids in rows of the openbid_item layout, one OpenBidInfoEntity per
 * row. is_fail picks between two displays. A failed bid gets the wr_icon_lb image, hides the
 * bidder bar and shows the max price under "限价". Otherwise the row shows the wr_icon_zb image, the
 * bidder bar, the bidder name and the bid price under "中标价格". A user icon, when present, is loaded
 * into the round head image through xUtils BitmapUtils.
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

import com.lidroid.xutils.BitmapUtils;
import com.talsatix.R;
import com.talsatix.bean.OpenBidInfoEntity;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.CircularImage;

import java.util.ArrayList;

/**
 * 竞价开标详情适配器
 *
 */
public class OpenBidInfoAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Held by reference. A null list gives zero rows and null items.
	 */
	ArrayList<OpenBidInfoEntity> mOpenBidInfoList;

	public OpenBidInfoAdapter(Context context, ArrayList<OpenBidInfoEntity> openBidInfoList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mOpenBidInfoList = openBidInfoList;
	}

	public int getCount() {
		return mOpenBidInfoList == null ? 0 : mOpenBidInfoList.size();
	}

	public OpenBidInfoEntity getItem(int position) {
		return ((mOpenBidInfoList != null) && (position < mOpenBidInfoList.size())) ? mOpenBidInfoList
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnViiew = null;

		if ((mOpenBidInfoList != null) && (position < mOpenBidInfoList.size())) {
			returnViiew = convertView;
			OpenBidInfoItemViewHolder openBidHolder = null;

			// Only a new row needs inflating and its eight child views looked up. The setTag below
			// stores the holder on either path.
			if (returnViiew == null) {
				openBidHolder = new OpenBidInfoItemViewHolder();
				returnViiew = mInflater.inflate(R.layout.openbid_item, null);

				openBidHolder.mIvResultType = (ImageView) returnViiew.findViewById(R.id.ivResultType);
				openBidHolder.mIvHeadIcon = (CircularImage) returnViiew.findViewById(R.id.ciHeadIcon);
				openBidHolder.mLlBidUserBar = (LinearLayout) returnViiew.findViewById(R.id.llBidUserBar);
				openBidHolder.mTvUserName = (TextView) returnViiew.findViewById(R.id.tvUserName);
				openBidHolder.mTvPriceTitle = (TextView) returnViiew.findViewById(R.id.tvPriceTitle);
				openBidHolder.mTvPrice = (TextView) returnViiew.findViewById(R.id.tvPrice);
				openBidHolder.mTvBidNo = (TextView) returnViiew.findViewById(R.id.tvBidNo);
				openBidHolder.mTvTime = (TextView) returnViiew.findViewById(R.id.tvTime);
			} else {
				openBidHolder = (OpenBidInfoItemViewHolder) returnViiew.getTag();
			}

			returnViiew.setTag(openBidHolder);

			OpenBidInfoEntity openBidInfo = mOpenBidInfoList.get(position);

			// Image, bar visibility, price title and price are all set in each branch, so a
			// recycled row never mixes the two displays.
			if (openBidInfo.isIs_fail()) {
				openBidHolder.mIvResultType.setImageResource(R.drawable.wr_icon_lb);
				openBidHolder.mLlBidUserBar.setVisibility(View.GONE);
				openBidHolder.mTvPriceTitle.setText("限价");
				openBidHolder.mTvPrice.setText(openBidInfo.getMax_price() + " 元");
			} else {
				openBidHolder.mIvResultType.setImageResource(R.drawable.wr_icon_zb);
				openBidHolder.mLlBidUserBar.setVisibility(View.VISIBLE);
				openBidHolder.mTvPriceTitle.setText("中标价格");
				openBidHolder.mTvPrice.setText(openBidInfo.getBid_price() + " 元");
				openBidHolder.mTvUserName.setText(openBidInfo.getBidder_name());
			}

			// A new BitmapUtils is made on every bind from the row's context, and display loads
			// user_icon into the head view. An empty value clears the image so a reused row drops
			// the previous head.
			if (!StringUtils.isEmpty(openBidInfo.getUser_icon())) {
				BitmapUtils bitmapUtils = new BitmapUtils(returnViiew.getContext());
				bitmapUtils.display(openBidHolder.mIvHeadIcon, openBidInfo.getUser_icon());
			} else {
				openBidHolder.mIvHeadIcon.setImageDrawable(null);
			}

			openBidHolder.mTvBidNo.setText(openBidInfo.getBid_no());
			// open_bid_time is narrowed to int before get_common_time formats it.
			openBidHolder.mTvTime
					.setText(StringUtils.get_common_time((int)openBidInfo.getOpen_bid_time()));
		}

		return returnViiew;
	}

	class OpenBidInfoItemViewHolder {
		ImageView mIvResultType;
		LinearLayout mLlBidUserBar;
		CircularImage mIvHeadIcon;
		TextView mTvUserName;
		TextView mTvPriceTitle;
		TextView mTvPrice;
		TextView mTvBidNo;
		TextView mTvTime;
	}
}
