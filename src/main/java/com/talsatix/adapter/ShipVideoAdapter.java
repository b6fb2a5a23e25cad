/*
 * Supplies a list view with one row per ShipVideoEntity, showing the ship's name and, for ships
 * with a positive device channel, one camera row. Clicking the camera row opens LiveActivity. Each
 * getView call clears the camera container and rebuilds it from the current entry, so recycled
 * rows carry nothing over. The click handler captures the entry and builds the stream URL only
 * when clicked. A ShipVideoHolder kept as the view tag caches the name view and the camera
 * container.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.ShipVideoEntity;
import com.talsatix.live.LiveActivity;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

public class ShipVideoAdapter extends BaseAdapter {
    private Context           mContext;
    private LayoutInflater         mInflater;
    private ArrayList<ShipVideoEntity> mShipVideoList;
    
    public ShipVideoAdapter(Context context,ArrayList<ShipVideoEntity> shipVideoList){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mShipVideoList=shipVideoList;
    }
    
    /**
     * Returns the same list instance the adapter reads, so a caller changing it changes what the
     * adapter shows.
     */
    public ArrayList<ShipVideoEntity> getShipVideoList(){
        return mShipVideoList;
    }

    @Override
    public int getCount() {
        return mShipVideoList == null ? 0 : mShipVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShipVideoList != null && position < mShipVideoList.size() ? mShipVideoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = null;
        ShipVideoHolder shipVideoHolder;
        if (mShipVideoList != null && position < mShipVideoList.size()) {
            returnView = convertView;
            if (returnView == null) {
                shipVideoHolder = new ShipVideoHolder();
                returnView = mInflater.inflate(R.layout.shipvideo_item, null);

                shipVideoHolder.mTvShipName = (TextView)returnView
                        .findViewById(R.id.tvShipName);
                shipVideoHolder.mLlVideoList = (LinearLayout)returnView
                        .findViewById(R.id.llVideoList);
                              
                // Storing the holder here is what the getTag cast in the else branch relies on.
                returnView.setTag(shipVideoHolder);
            } else {
                shipVideoHolder = (ShipVideoHolder)returnView.getTag();
            }

            final ShipVideoEntity shipVideo = mShipVideoList.get(position);
            shipVideoHolder.mTvShipName.setText(shipVideo.getShip_name());
            // A recycled row may still hold the camera row of the entry it last showed, so the
            // container is emptied before anything is added.
            shipVideoHolder.mLlVideoList.removeAllViewsInLayout();
            
            // The container starts hidden and is shown again only when the entry has a channel
            // above zero. A channel of 0 or less leaves the row showing just the ship name.
            shipVideoHolder.mLlVideoList.setVisibility(View.GONE);
           
           if(shipVideo.getDev_channel()>0){
               shipVideoHolder.mLlVideoList.setVisibility(View.VISIBLE);
               
               int i=0;
                LinearLayout.LayoutParams lp = null;
                //每一个item对应一个船的摄像机
               for (; i < 1; i++) {
                   // A new camera row is inflated on every call rather than being cached.
                   RelativeLayout rlVideo=(RelativeLayout)mInflater.inflate(R.layout.carrierplanship_item, null);
                   lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                   // The top margin is in pixels, because setMargins takes raw pixel values.
                   lp.setMargins(0, 10, 0, 0);
                   rlVideo.setLayoutParams(lp);
                   
                   TextView tvShipName=(TextView) rlVideo.findViewById(R.id.tvShipName);
                   TextView tvShipStatus=(TextView) rlVideo.findViewById(R.id.tvShipStatus);
                   
                   // The channel number is appended to the label, so channel 3 shows as "通道 3".
                   // The status text is fixed at "正常".
                   tvShipName.setText("通道 "+shipVideo.getDev_channel());
                   tvShipStatus.setText("正常");
                   
                   shipVideoHolder.mLlVideoList.addView(rlVideo);
                   
                   /** 点击视频监控 */
                    rlVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is built at click time from the captured entry. It uses the
                            // video source host twice, then the device channel and the device id
                            // as query values.
                            String magUrl =  "rtsp://" + shipVideo.getVideo_src() + ":7554/hikvision://" + shipVideo.getVideo_src() +
                                    ":7660:" + shipVideo.getDev_channel() + ":0?deviceid=" + shipVideo.getDev_id() + "&transmode=1&netline=1";
                            
                            Intent intent = new Intent(mContext, LiveActivity.class);
                            // The flag is true only when both the device id and the video source
                            // are non-empty, yet the URL is passed on either way.
                            boolean haveVideoDev = false;
                            if (!StringUtils.isEmpty(shipVideo.getDev_id()) && !StringUtils.isEmpty(shipVideo.getVideo_src())) {
                                haveVideoDev = true;
                            }
                            // These extras carry the URL, the two viewing flags, the MMSI and the
                            // ship name to LiveActivity under the keys shown.
                            intent.putExtra("magUrl", magUrl);
                            intent.putExtra("mHaveVideoDev", haveVideoDev);
                            intent.putExtra("mCanViewVideo", true);
                            intent.putExtra("shipmmsi", shipVideo.getMmsi());
                            intent.putExtra("shipname", shipVideo.getShip_name());
                            mContext.startActivity(intent);
                        }
                    });
               }
            }
        }

        return returnView;
    }
    
    class ShipVideoHolder {
        /**
         * 船名
         */
        TextView mTvShipName;
        /**
         * 摄像头
         */
        LinearLayout mLlVideoList;
    }

}
