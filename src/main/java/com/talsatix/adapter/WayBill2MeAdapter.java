/*
 * Supplies a list view with one row per WayBill2MeInfoEntity, built from the waybill2me_item
 * layout. Each row shows the ship name, the loading day, the loading and unloading port/dock
 * pairs, the goods name, the loading and unloading periods, and the shipping requirement. The ship
 * name comes from the entry's ship info, and every other field except the loading day comes from
 * its bid info. The seven views are cached in a WayBill2MeListHolder kept as the view tag. A null
 * list or out-of-range position yields null.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.WayBill2MeInfoEntity;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class WayBill2MeAdapter extends BaseAdapter {
    private Context           mContext;
    private LayoutInflater         mInflater;
    private ArrayList<WayBill2MeInfoEntity> mWayBill2MeList;
    
    public WayBill2MeAdapter(Context context,ArrayList<WayBill2MeInfoEntity> wayBill2MeList){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mWayBill2MeList=wayBill2MeList;
    }
    
    /**
     * Returns the same list instance the adapter reads, so changes made through it show in later
     * getView calls.
     */
    public ArrayList<WayBill2MeInfoEntity> getWayBill2MeList(){
        return mWayBill2MeList;
    }

    @Override
    public int getCount() {
        return mWayBill2MeList == null ? 0 : mWayBill2MeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWayBill2MeList != null && position < mWayBill2MeList.size() ? mWayBill2MeList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = null;
        if (mWayBill2MeList != null && position < mWayBill2MeList.size()) {
            WayBill2MeListHolder wayBill2MeListHolder;
            returnView = convertView;
            // Fresh rows inflate the layout and cache all seven children. Recycled rows reuse the
            // holder stored in their tag.
            if (returnView == null) {
                wayBill2MeListHolder = new WayBill2MeListHolder();
                returnView = mInflater.inflate(R.layout.waybill2me_item, null);

                wayBill2MeListHolder.mTvShipName = (TextView)returnView
                        .findViewById(R.id.tvShipName);
                wayBill2MeListHolder.mTvLoadTime = (TextView)returnView
                        .findViewById(R.id.tvLoadTime);
                wayBill2MeListHolder.mTvPortOfLoading = (AlwaysMarqueeTextView)returnView
                        .findViewById(R.id.tvPortOfLoading);
                wayBill2MeListHolder.mTvPortOfDestination = (AlwaysMarqueeTextView)returnView
                        .findViewById(R.id.tvPortOfDestination);
                wayBill2MeListHolder.mTvGoodsName = (TextView)returnView
                        .findViewById(R.id.tvGoodsName);
                wayBill2MeListHolder.mTvLoadLimit = (TextView)returnView
                        .findViewById(R.id.tvLoadLimit);
                wayBill2MeListHolder.mTvRequirement = (AlwaysMarqueeTextView)returnView
                        .findViewById(R.id.tvRequirement);
                
                // The holder must be stored before the row is recycled, or the else branch's cast
                // would receive no holder.
                returnView.setTag(wayBill2MeListHolder);
            } else {
                wayBill2MeListHolder = (WayBill2MeListHolder)returnView.getTag();
            }

            final WayBill2MeInfoEntity wayBill2MeInfo = mWayBill2MeList.get(position);
            // getShip_info and getBid_info are dereferenced without checks, so every entry must
            // carry both.
            wayBill2MeListHolder.mTvShipName.setText(wayBill2MeInfo.getShip_info().getShip_name());
            wayBill2MeListHolder.mTvLoadTime
                    .setText(StringUtils.get_month_day(wayBill2MeInfo.getLoading_time()));
            // Port and dock are joined with a slash, so port "A" with dock "3" shows as "A/3". The
            // destination field below uses the same pattern.
            wayBill2MeListHolder.mTvPortOfLoading
                    .setText(wayBill2MeInfo.getBid_info().getLoading_port_name() + "/"
                            + wayBill2MeInfo.getBid_info().getLoading_dock_name());
            wayBill2MeListHolder.mTvPortOfDestination
                    .setText(wayBill2MeInfo.getBid_info().getUnloading_port_name() + "/"
                            + wayBill2MeInfo.getBid_info().getUnloading_dock_name());
            wayBill2MeListHolder.mTvGoodsName.setText(wayBill2MeInfo.getBid_info().getGoods_name());
            // The two periods are wrapped in fixed text, so periods of 24 and 36 show as
            // "装24时卸36时".
            wayBill2MeListHolder.mTvLoadLimit.setText("装"
                    + wayBill2MeInfo.getBid_info().getLoading_period()
                    + "时卸"+ wayBill2MeInfo.getBid_info().getUnloading_period() +"时");
            // The requirement goes into a marquee view, so long descriptions can scroll instead of
            // being cut off.
            wayBill2MeListHolder.mTvRequirement
                    .setText(wayBill2MeInfo.getBid_info().getShipping_require_desc());
        }

        return returnView;
    }
    
    /**
     * Caches the seven views of one waybill2me_item row. The three port and requirement fields are
     * marquee text views.
     */
    class WayBill2MeListHolder {
        /**
         * 船名
         */
        TextView mTvShipName;
        /**
         * 装货时间
         */
        TextView mTvLoadTime;
        /**
         * 装货港
         */
        AlwaysMarqueeTextView mTvPortOfLoading;
        /**
         * 卸货港
         */
        AlwaysMarqueeTextView mTvPortOfDestination;
        /**
         * 货名
         */
        TextView mTvGoodsName;
        /**
         * 装卸率
         */
        TextView mTvLoadLimit;
        /**
         * 要求
         */
        AlwaysMarqueeTextView mTvRequirement;
    }
}
