/*
 * Supplies a list view with one row per LoterryItemEntity, built from the scratchrecord_item
 * layout. Each row shows the record's creation time and its value divided by one hundred. A
 * ScratchRecordItemViewHolder kept as the view tag caches the two text views between recycles.
 * Out-of-range positions and a null list yield null items and null views.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.LoterryItemEntity;
import com.talsatix.tool.StringUtils;

import java.util.ArrayList;

public class ScratchRecordAdapter extends BaseAdapter {

    Context                          mContext;
    LayoutInflater                   mInflater;
    ArrayList<LoterryItemEntity> mLoterryList;

    public ScratchRecordAdapter(Context context,
            ArrayList<LoterryItemEntity> loterryList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLoterryList = loterryList;
    }

    @Override
    public int getCount() {
        return mLoterryList == null ? 0 : mLoterryList.size();
    }

    /**
     * Narrows the return type to LoterryItemEntity, so callers need no cast. It returns null past
     * the end of the list or when the list is null.
     */
    @Override
    public LoterryItemEntity getItem(int position) {
        return mLoterryList != null && position < mLoterryList.size() ? mLoterryList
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
        if (mLoterryList != null && position < mLoterryList.size()) {
            ScratchRecordItemViewHolder scratchRecordHolder;
            returnView = convertView;
            // A new row gets a fresh holder. A recycled row takes back the holder stored in its
            // tag.
            if (returnView == null) {
                scratchRecordHolder = new ScratchRecordItemViewHolder();
                returnView = mInflater.inflate(R.layout.scratchrecord_item, null);

                scratchRecordHolder.mTvTime = (TextView)returnView.findViewById(R.id.tvTime);
                scratchRecordHolder.mTvMoney = (TextView)returnView.findViewById(R.id.tvMoney);
            }
            else {
                scratchRecordHolder = (ScratchRecordItemViewHolder)returnView.getTag();
            }

            // The tag is set on both paths. For a new row this is the first time the holder is
            // attached.
            returnView.setTag(scratchRecordHolder);

            LoterryItemEntity loterryItem = mLoterryList.get(position);

            // CREATE_TIME is narrowed to an int before formatting, so a value above
            // Integer.MAX_VALUE would wrap before it reaches get_common_time.
            scratchRecordHolder.mTvTime.setText(StringUtils.get_common_time((int)loterryItem.getCREATE_TIME()));
            // VAL is treated as hundredths and shown in float form: 1234 shows as "12.34" and 500
            // as "5.0".
            scratchRecordHolder.mTvMoney.setText(""+(((float)loterryItem.getVAL()/100f)));
        }

        return returnView;
    }

    class ScratchRecordItemViewHolder {
        TextView mTvTime;
        TextView mTvMoney;
    }
}
