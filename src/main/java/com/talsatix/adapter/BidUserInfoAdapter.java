/*
 * Shows the bidders on one bid as rows of the biduserinfo_item layout, one BidUserInfoEntity per
 * row. Child views are cached in a BidUserInfoHolder kept as each row's tag and are refilled on
 * every bind. Two constructor settings apply to all rows alike: whether real prices are shown or
 * masked, and a single deposit amount printed on every row.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.BidUserInfoEntity;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.AlwaysMarqueeTextView;
import com.talsatix.widget.CircularImage;

import java.util.ArrayList;

public class BidUserInfoAdapter extends BaseAdapter
{
	Context mContext;

	LayoutInflater mInflater;

	ArrayList<BidUserInfoEntity> mBidUserInfoList;

	/**
	 * When false, every row shows the masked price text in place of the entity price.
	 */
	boolean mIsShowPrice = true;

	/**
	 * Shown unchanged on each row; a value of 200.0 prints as 200.0元 through double-to-string
	 * concatenation.
	 */
	double mdSeller_deposit = 0;

	public BidUserInfoAdapter(Context context, ArrayList<BidUserInfoEntity> bidUserInfoList, boolean isShowPrice, double dSeller_deposit)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mBidUserInfoList = bidUserInfoList;

		this.mIsShowPrice = isShowPrice;
		mdSeller_deposit = dSeller_deposit;
	}

	@Override
	public int getCount()
	{
		return mBidUserInfoList == null ? 0 : mBidUserInfoList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Null for a null list or for a position at or past its end.
		if (mBidUserInfoList != null)
		{
			if (position < mBidUserInfoList.size())
			{
				return mBidUserInfoList.get(position);
			}
		}

		return null;

	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		if (mBidUserInfoList != null)
		{
			if (position < mBidUserInfoList.size())
			{

				BidUserInfoHolder viewHolder;

				// The tag is set only when a row is inflated; recycled rows carry it over from
				// that first bind.
				if (convertView == null)
				{
					viewHolder = new BidUserInfoHolder();

					convertView = mInflater.inflate(R.layout.biduserinfo_item, null);

					viewHolder.mTvBidTime = (TextView) convertView.findViewById(R.id.tvBidTime);

					viewHolder.mTvPayValue = (TextView) convertView.findViewById(R.id.tvPayValue);

					viewHolder.mCiHeadIcon = (CircularImage) convertView.findViewById(R.id.ciHeadIcon);
					viewHolder.mTvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
					viewHolder.mRbStar = (RatingBar) convertView.findViewById(R.id.rbStar);

					viewHolder.mIvZhongBiao = (ImageView) convertView.findViewById(R.id.ivZhongBiao);

					viewHolder.mTvBidPrice = (TextView) convertView.findViewById(R.id.tvBidPrice);

					viewHolder.mLlBelongToLtd = (LinearLayout) convertView.findViewById(R.id.llBelongToLtd);
					viewHolder.mTvBelongToLtd = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tvBelongToLtd);

					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (BidUserInfoHolder) convertView.getTag();
				}

				// Starts hidden; the tender_own check below then sets the final visibility for
				// this row.
				viewHolder.mLlBelongToLtd.setVisibility(View.GONE);

				BidUserInfoEntity bidUserInfoEntity = mBidUserInfoList.get(position);

				// Scaled by 1000L in long arithmetic before formatting, so a tender_time of 1
				// becomes 1000 with no int overflow.
				viewHolder.mTvBidTime.setText(StringUtils.get_date_hourmin(bidUserInfoEntity.getTender_time() * 1000L));

				// 设置保证金
				viewHolder.mTvPayValue.setText(mdSeller_deposit + "元");

				viewHolder.mTvUserName.setText(bidUserInfoEntity.getBidder_name());
				// Every bidder gets a rating of 5, whatever the entity holds.
				viewHolder.mRbStar.setRating(5);

				if (mIsShowPrice)
					viewHolder.mTvBidPrice.setText(bidUserInfoEntity.getPrice() + " 元");
				else
					viewHolder.mTvBidPrice.setText("**.* 元");

				// 设置中标标志
				if ((int) bidUserInfoEntity.getTender_status() == 3)
				{
					viewHolder.mIvZhongBiao.setVisibility(View.VISIBLE);
				}
				else
					viewHolder.mIvZhongBiao.setVisibility(View.GONE);

				// A tender_own of "0", in any letter case, hides the company line and clears its
				// text; any other value shows tender_own_name. tender_own must be non-null.
				if (bidUserInfoEntity.getTender_own().equalsIgnoreCase("0"))
				{
					viewHolder.mTvBelongToLtd.setText("");
					viewHolder.mLlBelongToLtd.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.mTvBelongToLtd.setText(bidUserInfoEntity.getTender_own_name());
					viewHolder.mLlBelongToLtd.setVisibility(View.VISIBLE);
				}

				view = convertView;
			}

		}

		// Null when the list is null or the position is past its end.
		return view;
	}

	/**
	 * 项视图
	 * */
	class BidUserInfoHolder
	{
		TextView mTvBidTime;

		TextView mTvPayValue;

		CircularImage mCiHeadIcon;

		TextView mTvUserName;

		RatingBar mRbStar;

		ImageView mIvZhongBiao;

		TextView mTvBidPrice;

		LinearLayout mLlBelongToLtd;
		AlwaysMarqueeTextView mTvBelongToLtd;

	}

}
