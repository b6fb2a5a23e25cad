/*
 * Binds a list of BidInfoEntity records to rows of the bidinfo_item layout. The list passed to the
 * constructor is held by reference, so the count and the rows follow whatever that list holds when
 * the view asks again. Each row's child views are looked up once and cached in a
 * BidInfoItemViewHolder kept as the row's tag. Recycled rows are refilled from the entity at their
 * position. Rows with status 300 also run a sliding animation on the ship image, and every other
 * row has any running animation cleared.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.BidInfoEntity;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

public class BidInfoAdapter extends BaseAdapter
{
	/**
	 * Only used to build the inflater in the constructor.
	 */
	Context mContext;

	LayoutInflater mInflater;

	/**
	 * May be null; getCount then returns 0 and getView returns null for every position.
	 */
	ArrayList<BidInfoEntity> mBidInfoList;

	int mResId;

	public BidInfoAdapter(Context context, int resId, ArrayList<BidInfoEntity> bidInfoList)
	{
		mContext = context;
		mResId = resId;
		mInflater = LayoutInflater.from(mContext);
		this.mBidInfoList = bidInfoList;
	}

	@Override
	public int getCount()
	{
		return mBidInfoList == null ? 0 : mBidInfoList.size();
	}

	@Override
	public BidInfoEntity getItem(int position)
	{
		// Returns null for a null list or for a position at or past the end. Only the upper bound
		// is checked, so a negative position reaches ArrayList.get and throws.
		if (mBidInfoList != null)
		{
			if (position < mBidInfoList.size())
			{
				return mBidInfoList.get(position);
			}
		}

		return null;

	}

	@Override
	public long getItemId(int position)
	{

		// The id is the position itself, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View returnView = null;

		if (mBidInfoList != null)
		{
			if (position < mBidInfoList.size())
			{
				// A recycled row is refilled in place. Without one, a fresh row is inflated with
				// no parent and its views are cached in a new holder.
				returnView = convertView;

				BidInfoItemViewHolder bidHolder;

				if (returnView == null)
				{
					bidHolder = new BidInfoItemViewHolder();
					returnView = mInflater.inflate(R.layout.bidinfo_item, null);
					bidHolder.mTvLeftTime = (TextView) returnView.findViewById(R.id.tvLeftTime);

					bidHolder.mTvPayValue = (TextView) returnView.findViewById(R.id.tvPayValue);
					bidHolder.mVDashLine = returnView.findViewById(R.id.vDashLine);

					bidHolder.mTvPortOfLoading = (TextView) returnView.findViewById(R.id.tvPortOfLoading);
					bidHolder.mTvPortOfDestination = (TextView) returnView.findViewById(R.id.tvPortOfDestination);
					bidHolder.mTvLxHl = (TextView) returnView.findViewById(R.id.tvLxHl);
					bidHolder.mTvGoodsName = (TextView) returnView.findViewById(R.id.tvGoodsName);

					bidHolder.mTvMaxPrice = (TextView) returnView.findViewById(R.id.tvMaxPrice);

					bidHolder.mBtnAttendBid = (TextView) returnView.findViewById(R.id.btnAttendBid);

					bidHolder.mIvShip = (ImageView) returnView.findViewById(R.id.ivShip);

					bidHolder.mTvOpenBidTime = (TextView) returnView.findViewById(R.id.tvOpenBidTime);
					bidHolder.mTvPubBidTime = (TextView) returnView.findViewById(R.id.tvPubBidTime);
				}
				else
				{
					// A recycled row is taken to come from this adapter, so its tag is this holder
					// type.
					bidHolder = (BidInfoItemViewHolder) returnView.getTag();
				}

				returnView.setTag(bidHolder);

				BidInfoEntity bidItem = mBidInfoList.get(position);

				// A left_open_time of exactly 0 shows the finished label. Any other value,
				// negative included, is cast to int and formatted by StringUtils.left_time.
				if (bidItem.getLeft_open_time() == 0)
					bidHolder.mTvLeftTime.setText("已结束");
				else
				{
					if (AppContext.getApp().getUin().equals(bidItem.getUin()))
					{
						bidHolder.mTvLeftTime.setText(StringUtils.left_time((int) bidItem.getLeft_open_time()));
					}
					else
					{
						bidHolder.mTvLeftTime.setText(StringUtils.left_time((int) bidItem.getLeft_open_time()));
					}
				}

				bidHolder.mBtnAttendBid.setText(bidItem.getCurrent_status_name());

				bidHolder.mTvPortOfLoading.setText(bidItem.getLoading_port_name());
				bidHolder.mTvPortOfDestination.setText(bidItem.getUnloading_port_name());

				bidHolder.mTvLxHl.setText(bidItem.getGoods_num() + bidItem.getGoods_unit_name());
				bidHolder.mTvMaxPrice.setText(bidItem.getMax_price() + " 元");
				// Falls back to the goods type name when StringUtils.isEmpty reports the goods
				// name empty.
				bidHolder.mTvGoodsName.setText(StringUtils.isEmpty(bidItem.getGoods_name()) ? bidItem.getGoods_type_name() : bidItem.getGoods_name());

				// 设置保证金
				StringUtils.showPayValueHtmlStr(bidHolder.mTvPayValue, bidItem.getSeller_deposit());

				// Both timestamps are cast to int before StringUtils.get_short_date formats them.
				bidHolder.mTvOpenBidTime.setText(StringUtils.get_short_date((int) bidItem.getOpen_bid_time()));
				bidHolder.mTvPubBidTime.setText(StringUtils.get_short_date((int) bidItem.getSubmit_time()));

				bidHolder.mVDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

				// Only status 300 starts the animation. The else branch clears it, so a recycled
				// row that animated before stops moving.
				if (bidItem.getCurrent_status() == 300)
				{
					// 运动的船的动画设置
					AnimationSet animationSet = new AnimationSet(true);
					animationSet.setDuration(3000);
					animationSet.setInterpolator(new LinearInterpolator());

					// Moves the ship along x from -2 to 12 times its own width while y stays at 0.
					// It runs over the 3000 ms set on the AnimationSet at a linear pace. No repeat
					// count is set, so it plays once per bind.
					TranslateAnimation forwardTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2.0f,
							Animation.RELATIVE_TO_SELF, 12f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationSet.addAnimation(forwardTranslateAnimation);

					// Clearing first makes the slide restart from its beginning each time the row
					// is rebound.
					bidHolder.mIvShip.clearAnimation();
					bidHolder.mIvShip.startAnimation(animationSet);
				}
				else
				{
					bidHolder.mIvShip.clearAnimation();
				}
			}

		}

		// Stays null when the list is null or the position is past its end.
		return returnView;
	}

	/**
	 * 项视图
	 * */
	class BidInfoItemViewHolder
	{
		/**
		 * Filled once per inflated row and kept as that row's tag, so rebinding skips the
		 * findViewById lookups.
		 */
		TextView mTvLeftTime;

		TextView mTvPayValue;

		View mVDashLine;

		TextView mTvPortOfLoading;

		TextView mTvPortOfDestination;

		TextView mTvLxHl;

		TextView mTvGoodsName;

		TextView mTvMaxPrice;

		TextView mBtnAttendBid;

		ImageView mIvShip;

		TextView mTvOpenBidTime;
		TextView mTvPubBidTime;

	}

}
