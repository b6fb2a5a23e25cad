/*
 * Supplies a list view with one row per ShipTeamEntity, built from the shipteam_item layout. Each
 * row shows the ship name, the common course and the location in three AlwaysMarqueeTextView
 * fields. These three fields are cached in a FundRecordHolder kept as the view tag, so a recycled
 * row skips the lookups. A null list gives zero rows, and any out-of-range position gives a null
 * item and a null view.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talsatix.R;
import com.talsatix.bean.ShipTeamEntity;
import com.talsatix.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class ShipTeamAdapter extends BaseAdapter {

    Context                 mContext;
    LayoutInflater          mInflater;
    ArrayList<ShipTeamEntity> mShipTeamList;

    public ShipTeamAdapter(Context context, ArrayList<ShipTeamEntity> shipTeamList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mShipTeamList = shipTeamList;
    }

    @Override
    public int getCount() {
        return mShipTeamList == null ? 0 : mShipTeamList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShipTeamList != null && position < mShipTeamList.size() ? mShipTeamList
                .get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = null;
        FundRecordHolder fundRecordHolder;
        // Only positions inside the list produce a view; otherwise returnView stays null.
        if (mShipTeamList != null && position < mShipTeamList.size()) {
            returnView = convertView;
            // Inflation and lookups happen only for a fresh row. Recycled rows reuse the holder
            // stored by this branch.
            if (returnView == null) {
                fundRecordHolder = new FundRecordHolder();
                returnView = mInflater.inflate(R.layout.shipteam_item, null);

                fundRecordHolder.mTvShipName = (AlwaysMarqueeTextView)returnView
                        .findViewById(R.id.tvShipName);
                fundRecordHolder.mTvCommonCourse = (AlwaysMarqueeTextView)returnView
                        .findViewById(R.id.tvCommonCourse);
                fundRecordHolder.mTvLocation = (AlwaysMarqueeTextView)returnView
                        .findViewById(R.id.tvLocation);
                
                // The tag must be set before any recycle, because the else branch casts getTag
                // straight to FundRecordHolder.
                returnView.setTag(fundRecordHolder);
            } else {
                fundRecordHolder = (FundRecordHolder)returnView.getTag();
            }

            // All three fields are overwritten on every call, so a recycled row shows only the
            // current entry's text.
            ShipTeamEntity shipTeamEntity = mShipTeamList.get(position);
            fundRecordHolder.mTvShipName.setText(shipTeamEntity.getShipName());
            fundRecordHolder.mTvCommonCourse.setText(shipTeamEntity.getCommonCourse());
            fundRecordHolder.mTvLocation.setText(shipTeamEntity.getLocation());
          
        }

        return returnView;
    }

    /**
     * Holds the three marquee text views of one shipteam_item row.
     */
    class FundRecordHolder {
        AlwaysMarqueeTextView mTvShipName;
        AlwaysMarqueeTextView mTvCommonCourse;
        AlwaysMarqueeTextView mTvLocation;
    }
}
