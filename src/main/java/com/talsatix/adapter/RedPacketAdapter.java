/*
 * Supplies a list view with one row per CardPacketEntity, built from the redpacket_item layout.
 * The row's five child views are cached in a RedPacketRecordHolder stored as the view's tag, so a
 * recycled row skips the findViewById lookups. Each row shows the entry's remark, its amount in
 * yuan and a start-to-end validity range. The row is then styled as unused or used depending on
 * what DataTools.redPacketIsActive says about the entry's status. The list passed to the
 * constructor is held by reference, and every count, item and view lookup reads it directly.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.CardPacketEntity;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

/**
 * 红包适配器
 */
public class RedPacketAdapter extends BaseAdapter {
    Context                         mContext;
    LayoutInflater                  mInflater;
    ArrayList<CardPacketEntity>  mRedPacketList;
    private int[]            mLstRedPacketType = new int[]{R.drawable.wr_icon_msg_sys, R.drawable.wr_icon_msg_business};
    
    
    public RedPacketAdapter(Context context, ArrayList<CardPacketEntity> redPacketList){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRedPacketList = redPacketList;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view simply shows nothing.
        return mRedPacketList == null ? 0 : mRedPacketList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list, or a position at or past the end, yields null instead of an
        // IndexOutOfBoundsException.
        return mRedPacketList != null && position < mRedPacketList.size() ? mRedPacketList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an entry's id shifts when entries before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the list is null or the position is out of range, and that null is what
        // the caller receives.
        View returnView = null;
        RedPacketRecordHolder redPacketRecordHolder;
        if (mRedPacketList != null && position < mRedPacketList.size()){
            returnView = convertView;
            // With no recycled view, the layout is inflated and its children are cached in a new
            // holder. Otherwise the holder that an earlier call attached as the tag is read back.
            if (returnView == null) {
                redPacketRecordHolder = new RedPacketRecordHolder();
                returnView = mInflater.inflate(R.layout.redpacket_item, null);
                
                redPacketRecordHolder.mLlItem = (LinearLayout) returnView.findViewById(R.id.llItem);
                redPacketRecordHolder.mTvAmount = (TextView) returnView.findViewById(R.id.tvAmount);
                redPacketRecordHolder.mTvCardProjectTitle = (TextView) returnView.findViewById(R.id.tvCardProjectTitle);
                redPacketRecordHolder.mTvCardProjectTime = (TextView) returnView.findViewById(R.id.tvCardProjectTime);
                redPacketRecordHolder.mTvCardProjectRemark  = (TextView) returnView.findViewById(R.id.tvCardProjectRemark);
                // Attaching the holder here is what lets the getTag cast in the other branch work
                // on later calls.
                returnView.setTag(redPacketRecordHolder); 
            }else { 
                redPacketRecordHolder = (RedPacketRecordHolder) returnView.getTag();  
            }
            
            CardPacketEntity redPacketEntity = mRedPacketList.get(position);
            // The title and the remark views are both filled from getRemark.
            redPacketRecordHolder.mTvCardProjectTitle.setText(redPacketEntity.getRemark());
            // The amount is concatenated with the yuan sign, so an amount of 50 shows as "50元".
            redPacketRecordHolder.mTvAmount.setText(redPacketEntity.getAmount() + "元");
            // Both times are scaled from seconds to milliseconds before formatting. The 1000L
            // literal makes the product a long, so 1700000000 becomes 1700000000000 without
            // overflowing an int. The two formatted days are joined as "start - end".
            redPacketRecordHolder.mTvCardProjectTime.setText(StringUtils.get_year_month_day(redPacketEntity.getEnable_time() * 1000L)
                                                                +" - "+StringUtils.get_year_month_day(redPacketEntity.getLast_time() * 1000L));
            redPacketRecordHolder.mTvCardProjectRemark.setText(redPacketEntity.getRemark());
            Resources resource = mContext.getResources();
            // Both branches set the background and all four text colours. A recycled row therefore
            // never keeps the styling of the entry it showed before.
            if(DataTools.redPacketIsActive(((int) redPacketEntity.getStatus()))){
                redPacketRecordHolder.mLlItem.setBackgroundResource(R.drawable.wr_bg_redpacket_unused);
                redPacketRecordHolder.mTvAmount.setTextColor(resource.getColor(R.color.wr_red_packet_project_unused_color));
                redPacketRecordHolder.mTvCardProjectTitle.setTextColor(resource.getColor(R.color.wr_red_packet_project_unused_color));
                redPacketRecordHolder.mTvCardProjectTime.setTextColor(resource.getColor(R.color.wr_red_packet_time_unused_color));
                redPacketRecordHolder.mTvCardProjectRemark.setTextColor(resource.getColor(R.color.wr_red_packet_time_unused_color));
            }else{
                redPacketRecordHolder.mLlItem.setBackgroundResource(R.drawable.wr_bg_redpacket_used);
                redPacketRecordHolder.mTvAmount.setTextColor(resource.getColor(R.color.wr_red_packet_project_used_color));
                redPacketRecordHolder.mTvCardProjectTitle.setTextColor(resource.getColor(R.color.wr_red_packet_project_used_color));
                redPacketRecordHolder.mTvCardProjectTime.setTextColor(resource.getColor(R.color.wr_red_packet_time_used_color));
                redPacketRecordHolder.mTvCardProjectRemark.setTextColor(resource.getColor(R.color.wr_red_packet_time_used_color));
            }
        }
        return returnView;
    }
    
    /**
     * Caches the row's background container and its four text views for one inflated row.
     */
    class RedPacketRecordHolder {
        private LinearLayout mLlItem;
        private TextView   mTvAmount;
        private TextView   mTvCardProjectTitle;
        private TextView   mTvCardProjectTime;
        private TextView   mTvCardProjectRemark;
    }
}
