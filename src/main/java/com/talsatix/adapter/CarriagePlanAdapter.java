/*
 * Shows a mixed list of CarPlanItemEntity entries. Type 0 entries are bid rows using the
 * bidinfo_item layout, and all other types are carriage rows using carinfo_item. Only the show
 * list drives the count and the rows; the total list is just kept and handed back by its getter.
 * BaseAdapter reports one view type by default, so a recycled row may carry the other layout.
 * getView therefore compares the type stored in the row's holder with the entry's type and
 * inflates a fresh row when they differ.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.CarPlanItemEntity;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

public class CarriagePlanAdapter extends BaseAdapter
{
	/**
	 * Format string with one %s slot for the remaining time, written as HTML with a coloured font
	 * tag.
	 */
	public final static String TEXT_FORMAT_LEFT_TIME = "剩余时间<font color='#1479ad'>%s</font> 秒";
	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 视图加载类
	 */
	private LayoutInflater mInflater;

	/**
	 * 货物循环周期列表项列表
	 */
	private ArrayList<CarPlanItemEntity> mShowCarPlanList;

	/**
	 * Not read by getCount or getView; only returned by getTotalCarPlanList.
	 */
	private ArrayList<CarPlanItemEntity> mTotalCarPlanList;

	public CarriagePlanAdapter(Context context, ArrayList<CarPlanItemEntity> rootCarPlanList, ArrayList<CarPlanItemEntity> totalCarPlanList)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mShowCarPlanList = rootCarPlanList;
		this.mTotalCarPlanList = totalCarPlanList;
	}

	/**
	 * Returns the list itself, so changes made through it are what the adapter reads on its next
	 * count and bind.
	 */
	public ArrayList<CarPlanItemEntity> getShowCarPlanList()
	{
		return mShowCarPlanList;
	}

	public ArrayList<CarPlanItemEntity> getTotalCarPlanList()
	{
		return mTotalCarPlanList;
	}

	@Override
	public int getCount()
	{
		return mShowCarPlanList == null ? 0 : mShowCarPlanList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Null for a null list or for a position at or past its end.
		if (mShowCarPlanList != null && position < mShowCarPlanList.size())
		{
			return mShowCarPlanList.get(position);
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
		View returnView = null;

		// 如果列表不为空
		if (mShowCarPlanList != null)
		{
			// 如果索引小于集合长度
			if (position < mShowCarPlanList.size())
			{
				// 初始化循环周期列表项
				CarPlanItemEntity carPlanItem = mShowCarPlanList.get(position);

				// 重用视图，项类型不同时重新创建
				returnView = convertView;
				CarriagePlanViewHolder bidHolder = null;
				boolean newFlag = false;
				if (returnView == null)
				{
					newFlag = true;
				}
				else
				{
					bidHolder = (CarriagePlanViewHolder) returnView.getTag();
					// Every row inflated here gets a holder tag, so the cast holds for rows from
					// this adapter. A type mismatch discards the holder and forces a new row.
					if (bidHolder.mCarriagePlanItemType != carPlanItem.getCarPlanItemType())
					{
						newFlag = true;
						bidHolder = null;
					}
				}

				if (newFlag)
				{

					bidHolder = new CarriagePlanViewHolder();

					// Type 0 gets the bid layout; every other value, negative included, gets the
					// carriage layout.
					if (carPlanItem.getCarPlanItemType() == 0)
					{
						// 填充项视图
						returnView = mInflater.inflate(R.layout.bidinfo_item, null);

						// 找到视图组件
						bidHolder.mTvLeftTime = (TextView) returnView.findViewById(R.id.tvLeftTime);

						bidHolder.mTvPayValue = (TextView) returnView.findViewById(R.id.tvPayValue);
						bidHolder.mVDashLine = returnView.findViewById(R.id.vDashLine);

						bidHolder.mTvPortOfLoading = (TextView) returnView.findViewById(R.id.tvPortOfLoading);
						bidHolder.mTvPortOfDestination = (TextView) returnView.findViewById(R.id.tvPortOfDestination);
						bidHolder.mTvLxHl = (TextView) returnView.findViewById(R.id.tvLxHl);

						bidHolder.mTvMaxPrice = (TextView) returnView.findViewById(R.id.tvMaxPrice);

						bidHolder.mBtnAttendBid = (Button) returnView.findViewById(R.id.btnAttendBid);
					}
					else
					{
						// 填充项视图
						returnView = mInflater.inflate(R.layout.carinfo_item, null);

						// 找到视图组件
						bidHolder.mTvShipName = (TextView) returnView.findViewById(R.id.tvShipName);

						bidHolder.mTvStatus = (TextView) returnView.findViewById(R.id.tvStatus);
					}

					// Stored so that a later recycle can tell which layout this row holds.
					bidHolder.mCarriagePlanItemType = carPlanItem.getCarPlanItemType();

					returnView.setTag(bidHolder);
				}

				if (carPlanItem.getCarPlanItemType() == 0)
				{
					// left_open_time is multiplied by 1000L before StringUtils.friendly_time, so
					// 60 becomes 60000 in long arithmetic. getBidInfo must be non-null for type 0
					// entries.
					bidHolder.mTvLeftTime.setText(StringUtils.friendly_time(carPlanItem.getBidInfo().getLeft_open_time() * 1000L));

					bidHolder.mTvPortOfLoading.setText(carPlanItem.getBidInfo().getLoading_port_name());
					bidHolder.mTvPortOfDestination.setText(carPlanItem.getBidInfo().getUnloading_port_name());

					// Joins the goods name, a slash, then the count and unit with no space between
					// them.
					bidHolder.mTvLxHl.setText(carPlanItem.getBidInfo().getGoods_name() + "/" + carPlanItem.getBidInfo().getGoods_num() + carPlanItem.getBidInfo().getGoods_unit_name());
					// The max price is shown bare, with no unit suffix.
					bidHolder.mTvMaxPrice.setText(carPlanItem.getBidInfo().getMax_price() + "");

					bidHolder.mVDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				else
				{
					// Carriage rows read the ship name and status from getCarriageInfo, which must
					// be non-null for these entries.
					bidHolder.mTvShipName.setText(carPlanItem.getCarriageInfo().getShipName());

					bidHolder.mTvStatus.setText(carPlanItem.getCarriageInfo().getStatus());
				}

			}
		}

		// Null when the list is null or the position is past its end.
		return returnView;
	}

	/**
	 * Parses the string as HTML with Html.fromHtml and sets the styled result, for formats such as
	 * TEXT_FORMAT_LEFT_TIME once filled in.
	 */
	private void setTextViewFormatStr(TextView tvView, String txtFormat)
	{
		// 格式化文本
		Spanned spt = Html.fromHtml(txtFormat);

		tvView.setText(spt);
	}

	/**
	 * 项视图
	 * */
	class CarriagePlanViewHolder
	{
		/**
		 * The layout type this holder's row was inflated for. Only that layout's fields are set,
		 * and the others stay null.
		 */
		int mCarriagePlanItemType;// 项类型

		// 竞标项
		TextView mTvLeftTime;

		TextView mTvPayValue;

		View mVDashLine;

		TextView mTvPortOfLoading;

		TextView mTvPortOfDestination;

		TextView mTvLxHl;

		TextView mTvMaxPrice;

		Button mBtnAttendBid;

		// 承运项的属性
		TextView mTvShipName;

		TextView mTvStatus;
	}

}
