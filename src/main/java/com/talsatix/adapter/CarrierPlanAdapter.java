/*
 * Builds list rows for carrier plans: each row shows the bid number, a relative publish time, the
 * loading and unloading ports, the goods summary and the total pay, and under them one inflated
 * sub-row per carrier bill with ship name and status. The carrier type given to the constructor
 * picks the role. Type 0 uses consignor icons and opens the consignor detail screen when a ship
 * sub-row is tapped. Any other type uses shipper icons and opens the shipper detail screen, but
 * only for bills that have ship info. The adapter holds the caller's list by reference, so changes
 * to it show only after notifyDataSetChanged.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.CarrierBillInfoEntity;
import com.talsatix.bean.CarrierPlanInfoEntity;
import com.talsatix.tool.StringUtils;
import com.talsatix.ui.ConsignorCarrierDetailActivity;
import com.talsatix.ui.ShipperCarrierDetailActivity;
import com.talsatix.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class CarrierPlanAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Role switch read by getView: 0 picks the consignor icons and click path, and only 1 updates
	 * the owner-company label, so a value such as 2 gets shipper icons but leaves that label as it
	 * was.
	 */
	private int mCarrierType = 0;
	private ArrayList<CarrierPlanInfoEntity> mCarrierPlanList;
	/**
	 * HTML format string with a single %s slot for a seconds count, shown in the link color; none
	 * of this adapter's own methods use it.
	 */
	public static final String TEXT_FORMAT_LEFT_TIME = "剩余时间<font color='#1479ad'>%s</font> 秒";
	
	public CarrierPlanAdapter(Context context, ArrayList<CarrierPlanInfoEntity> carrierPlanList, int carrierType)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mCarrierPlanList = carrierPlanList;
		mCarrierType = carrierType;
	}
	
	/**
	 * Returns the same list instance the adapter reads, not a copy.
	 */
	public ArrayList<CarrierPlanInfoEntity> getCarrierPlanList()
	{
		return mCarrierPlanList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mCarrierPlanList == null ? 0 : mCarrierPlanList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Positions at or past the end give null instead of throwing.
		return mCarrierPlanList != null && position < mCarrierPlanList.size() ? mCarrierPlanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Same bounds rule as getItem: no row is built for a null list or an out-of-range
		// position.
		if (mCarrierPlanList == null || position >= mCarrierPlanList.size())
			return null;
		
		CarrierPlanViewHolder carrierPlanHolder = null;
		View returnView = convertView;
		// View-holder pattern: the layout is inflated and its children looked up once, then cached
		// in the view tag. A recycled row still shows the previous item's data, so every widget
		// must be set again below.
		if (convertView == null)
		{
			carrierPlanHolder = new CarrierPlanViewHolder();
			
			returnView = mInflater.inflate(R.layout.carrierplan_item, null);
			carrierPlanHolder.mIvIconType = (ImageView) returnView.findViewById(R.id.ivIconType);
			carrierPlanHolder.mTvBidNo = (TextView) returnView.findViewById(R.id.tvBidNo);
			carrierPlanHolder.mTvPubTime = (TextView) returnView.findViewById(R.id.tvPubTime);
			carrierPlanHolder.mTvPortOfLoading = (TextView) returnView.findViewById(R.id.tvPortOfLoading);
			carrierPlanHolder.mTvPortOfDestination = (TextView) returnView.findViewById(R.id.tvPortOfDestination);
			carrierPlanHolder.mTvLxHl = (TextView) returnView.findViewById(R.id.tvLxHl);
			carrierPlanHolder.mIvPayOrReceive = (ImageView) returnView.findViewById(R.id.ivPayOrReceive);
			carrierPlanHolder.mTvCarrierPrice = (TextView) returnView.findViewById(R.id.tvCarrierPrice);
			carrierPlanHolder.mLlBelongToLtd = (LinearLayout) returnView.findViewById(R.id.llBelongToLtd);
			carrierPlanHolder.mTvBelongToLtd = (AlwaysMarqueeTextView) returnView.findViewById(R.id.tvBelongToLtd);

			carrierPlanHolder.mLlShipList = (LinearLayout) returnView.findViewById(R.id.llShipList);
			
			returnView.setTag(carrierPlanHolder);
		}
		else
		{
			carrierPlanHolder = (CarrierPlanViewHolder) returnView.getTag();
		}
		
		final CarrierPlanInfoEntity carrierPlanInfo = mCarrierPlanList.get(position);
		if (mCarrierType == 0)
		{
			carrierPlanHolder.mIvIconType.setImageResource(R.drawable.wr_icon_consignor);
			carrierPlanHolder.mIvPayOrReceive.setImageResource(R.drawable.wr_icon_payed);
		}
		else
		{
			carrierPlanHolder.mIvIconType.setImageResource(R.drawable.wr_icon_shipper);
			carrierPlanHolder.mIvPayOrReceive.setImageResource(R.drawable.wr_icon_receivefee);
		}
		
		carrierPlanHolder.mTvBidNo.setText("标号: " + carrierPlanInfo.getBid_no());
		// The open-bid time is multiplied by 1000L to go from seconds to milliseconds before
		// friendly_time; the long literal keeps the product in long arithmetic.
		carrierPlanHolder.mTvPubTime.setText(StringUtils.friendly_time(carrierPlanInfo.getOpen_bid_time() * 1000L));
		carrierPlanHolder.mTvPortOfLoading.setText(carrierPlanInfo.getLoading_port_name());
		carrierPlanHolder.mTvPortOfDestination.setText(carrierPlanInfo.getUnloading_port_name());
		// Goods name, quantity and unit run together after a slash, e.g. "Coal/500t".
		carrierPlanHolder.mTvLxHl.setText(carrierPlanInfo.getGoods_name() + "/" + carrierPlanInfo.getGoods_num() + carrierPlanInfo.getGoods_unit_name());
		
		carrierPlanHolder.mTvCarrierPrice.setText(carrierPlanInfo.getTotal_pay() + "(元)");
		
		List<CarrierBillInfoEntity> lstCarrierBill = carrierPlanInfo.getCarrier_list();
		// Ship sub-rows from a recycled row are removed first, and the container stays hidden
		// unless this plan has at least one bill.
		carrierPlanHolder.mLlShipList.removeAllViewsInLayout();
		carrierPlanHolder.mLlShipList.setVisibility(View.GONE);
		
		// 显示船舶信息
		if (lstCarrierBill != null && lstCarrierBill.size() > 0)
		{
			carrierPlanHolder.mLlShipList.setVisibility(View.VISIBLE);
			for (final CarrierBillInfoEntity carrierBillInfo : lstCarrierBill)
			{
				// Each bill gets its own freshly inflated row with wrap-content size and a
				// 10-pixel top margin, which spaces the sub-rows apart.
				RelativeLayout rlShip = (RelativeLayout) mInflater.inflate(R.layout.carrierplanship_item, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 0, 0);
				rlShip.setLayoutParams(lp);
				
				TextView tvShipName = (TextView) rlShip.findViewById(R.id.tvShipName);
				TextView tvShipStatus = (TextView) rlShip.findViewById(R.id.tvShipStatus);
				// A null bill still adds a row, keeping the layout's default texts; the ship name
				// is set only when ship info exists.
				if (carrierBillInfo != null)
				{
					if (carrierBillInfo.getShip_info() != null)
					{
						tvShipName.setText(carrierBillInfo.getShip_info().getShip_name());
					}
					tvShipStatus.setText(carrierBillInfo.getShip_status_desc());
				}
				
				carrierPlanHolder.mLlShipList.addView(rlShip);
				
				// The listener captures this row's plan and bill. Type 0 opens the consignor
				// screen even for a null bill. Other types need both bill and ship info, because
				// startShipperCarrierActivity reads many ship-info fields.
				rlShip.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mCarrierType == 0)
						{
							startConsignorCarrierActivity(v.getContext(), carrierPlanInfo, carrierBillInfo);
						}
						else if (carrierBillInfo != null && carrierBillInfo.getShip_info() != null)
						{
							startShipperCarrierActivity(v.getContext(), carrierPlanInfo, carrierBillInfo);
						}
					}
				});
			}
		}
		
		// Only for type 1: a bidder_own of "0" hides the owner line and clears its text, and any
		// other value shows bid_own_name. The same test decides the isGK extra for the shipper
		// screen.
		if (mCarrierType == 1)
		{
			if (carrierPlanInfo.getBidder_own().equals("0"))
			{
				carrierPlanHolder.mLlBelongToLtd.setVisibility(View.GONE);
				carrierPlanHolder.mTvBelongToLtd.setText("");
			}
			else
			{
				carrierPlanHolder.mLlBelongToLtd.setVisibility(View.VISIBLE);
				carrierPlanHolder.mTvBelongToLtd.setText(carrierPlanInfo.getBid_own_name());
			}
		}
		
		return returnView;
	}
	
	/*
	 * 启动租船方承运详情页.
	 */
	private void startConsignorCarrierActivity(Context context, CarrierPlanInfoEntity carrierPlanInfo, CarrierBillInfoEntity carrierBillInfo)
	{
		// Passes the plan's route fields and the plan's status as separate extras, and the whole
		// bill as one Serializable under "carrierbill". The keys must match what the detail
		// activity reads.
		Intent intent = new Intent(context, ConsignorCarrierDetailActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putLong("openbidtime", carrierPlanInfo.getOpen_bid_time());
		bundle.putString("loading_port_name", carrierPlanInfo.getLoading_port_name());
		bundle.putLong("loading_port_lng", carrierPlanInfo.getLoading_port_lng());
		bundle.putLong("loading_port_lat", carrierPlanInfo.getLoading_port_lat());
		bundle.putString("unloading_port_name", carrierPlanInfo.getUnloading_port_name());
		bundle.putLong("unloading_port_lng", carrierPlanInfo.getUnloading_port_lng());
		bundle.putLong("unloading_port_lat", carrierPlanInfo.getUnloading_port_lat());
		bundle.putDouble("total_mile", carrierPlanInfo.getTotal_mile());
		bundle.putLong("current_status", carrierPlanInfo.getCurrent_status());
		bundle.putSerializable("carrierbill", carrierBillInfo);
		
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/*
	 * 启动货运方承运详情页
	 */
	private void startShipperCarrierActivity(Context context, CarrierPlanInfoEntity carrierPlanInfo, CarrierBillInfoEntity carrierBillInfo)
	{
		// Unlike the consignor path, this flattens the bill and its ship info into separate
		// extras. current_status comes from the bill's own status, not the plan's. The caller must
		// ensure the bill and its ship info are non-null.
		Intent intent = new Intent(context, ShipperCarrierDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("openbidtime", carrierPlanInfo.getOpen_bid_time());
		bundle.putString("loading_port_name", carrierPlanInfo.getLoading_port_name());
		bundle.putLong("loading_port_lng", carrierPlanInfo.getLoading_port_lng());
		bundle.putLong("loading_port_lat", carrierPlanInfo.getLoading_port_lat());
		bundle.putString("unloading_port_name", carrierPlanInfo.getUnloading_port_name());
		bundle.putLong("unloading_port_lng", carrierPlanInfo.getUnloading_port_lng());
		bundle.putLong("unloading_port_lat", carrierPlanInfo.getUnloading_port_lat());
		bundle.putDouble("total_mile", carrierPlanInfo.getTotal_mile());
		bundle.putString("waybill_no", carrierBillInfo.getWaybill_no());
		bundle.putString("ship_name", carrierBillInfo.getShip_info().getShip_name());
		bundle.putString("ship_mmsi", carrierBillInfo.getShip_info().getMmsi());
		bundle.putString("loading_evidence", carrierBillInfo.getLoading_evidence());
		bundle.putString("start_evidence", carrierBillInfo.getStart_evidence());
		bundle.putString("transmit_evidence", carrierBillInfo.getTransmit_evidence());
		bundle.putString("arrival_evidence", carrierBillInfo.getArrival_evidence());
		bundle.putString("unloading_evidence", carrierBillInfo.getUnloading_evidence());
		
		// The alongside time is passed as the start of the voyage and the unloading time as its
		// end.
		bundle.putLong("starttime", carrierBillInfo.getAlongside_time());
		bundle.putLong("endtime", carrierBillInfo.getUnloading_time());
		bundle.putLong("current_status", carrierBillInfo.getStatus());
		
		bundle.putString("dev_id", carrierBillInfo.getShip_info().getDev_id());
		bundle.putString("dev_user", carrierBillInfo.getShip_info().getDev_user());
		bundle.putString("dev_pwd", carrierBillInfo.getShip_info().getDev_pwd());
		bundle.putLong("dev_channel", carrierBillInfo.getShip_info().getDev_channel());
		bundle.putString("video_src", carrierBillInfo.getShip_info().getVideo_src());
		bundle.putDouble("online_fee", carrierBillInfo.getOnline_fee());
		bundle.putDouble("offline_fee", carrierBillInfo.getOffline_fee());
		// True whenever bidder_own is anything but "0", ignoring case, which matches when getView
		// shows the owner-company line.
		bundle.putBoolean("isGK", !carrierPlanInfo.getBidder_own().equalsIgnoreCase("0"));
		
		// Each settlement stage (sail, arrival, receipt) is sent as an amount and time pair.
		bundle.putDouble("sail_settle_amt", carrierBillInfo.getSail_settle_amt());
		bundle.putLong("sail_settle_time", carrierBillInfo.getSail_settle_time());
		
		bundle.putDouble("arrival_settle_amt", carrierBillInfo.getArrival_settle_amt());
		bundle.putLong("arrival_settle_time", carrierBillInfo.getArrival_settle_time());
		
		bundle.putDouble("receipt_settle_amt", carrierBillInfo.getReceipt_settle_amt());
		bundle.putLong("receipt_settle_time", carrierBillInfo.getReceipt_settle_time());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class CarrierPlanViewHolder
	{
		int mCarriagePlanItemType;
		ImageView mIvIconType;
		ImageView mIvPayOrReceive;
		TextView mTvCarrierPrice;
		TextView mTvBidNo;
		TextView mTvPubTime;
		TextView mTvPortOfLoading;
		TextView mTvPortOfDestination;
		TextView mTvLxHl;
		LinearLayout mLlBelongToLtd;
		AlwaysMarqueeTextView mTvBelongToLtd;
		LinearLayout mLlShipList;
	}
	
}
