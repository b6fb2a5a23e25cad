/*
 * Supplies a list view with one row per WithdrawRecordCCBEntity, built from the funcrecord_item
 * layout. Each row shows a trimmed creation time, a status label and the transaction amount. The
 * status label comes from Constants.mLstAuditOutMoneyStatus, indexed by the record's status. A
 * WithdrawRecordHolder kept as the view tag caches the three text views. A null list or
 * out-of-range position yields a null item and a null view.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.bean.WithdrawRecordCCBEntity;
import com.talsatix.tool.Constants;

import java.util.ArrayList;

public class WithdrawRecordCCBAdapter extends BaseAdapter {

    Context                       mContext;
    LayoutInflater                mInflater;
    ArrayList<WithdrawRecordCCBEntity> mWithdrawRecordList;

    public WithdrawRecordCCBAdapter(Context context,
            ArrayList<WithdrawRecordCCBEntity> withdrawRecordList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWithdrawRecordList = withdrawRecordList;
    }

    @Override
    public int getCount() {
        return mWithdrawRecordList == null ? 0 : mWithdrawRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or any position at or past the end.
        return mWithdrawRecordList != null && position < mWithdrawRecordList.size() ? mWithdrawRecordList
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
        WithdrawRecordHolder withdrawRecordHolder;
        if (mWithdrawRecordList != null && position < mWithdrawRecordList.size()) {
            returnView = convertView;
            // A fresh row inflates the layout and caches its three text views. A recycled row
            // reads its holder back from the tag.
            if (returnView == null) {
                withdrawRecordHolder = new WithdrawRecordHolder();
                returnView = mInflater.inflate(R.layout.funcrecord_item, null);

                withdrawRecordHolder.mTvTime = (TextView)returnView.findViewById(R.id.tvTime);
                withdrawRecordHolder.mTvType = (TextView)returnView.findViewById(R.id.tvType);
                withdrawRecordHolder.mTvValue = (TextView)returnView.findViewById(R.id.tvValue);
                
                returnView.setTag(withdrawRecordHolder);
            } else {
                withdrawRecordHolder = (WithdrawRecordHolder)returnView.getTag();
            }

            WithdrawRecordCCBEntity withdrawRecordEntity = mWithdrawRecordList.get(position);
            // The creation time loses its last two characters, so a 21-character value keeps its
            // first 19. The value must be non-null and at least two characters long, or substring
            // throws.
            withdrawRecordHolder.mTvTime.setText(withdrawRecordEntity.getCREATETIME().substring(0,withdrawRecordEntity.getCREATETIME().length()-2));
            // The status indexes the label table only after the bounds check. With three labels,
            // status 1 shows the second label, while status 3 or more clears the text. The check
            // happens before the int cast.
            if (withdrawRecordEntity.getSTATUS() < Constants.mLstAuditOutMoneyStatus.length)
            {
	            withdrawRecordHolder.mTvType.setText(Constants.mLstAuditOutMoneyStatus[(int)withdrawRecordEntity.getSTATUS()] );
            }
            else
            {
                // Clearing the text keeps a recycled row from showing the previous record's label.
                withdrawRecordHolder.mTvType.setText("");
            }
            // The amount is shown in Java's default string form for its type, with no unit or
            // rounding.
            withdrawRecordHolder.mTvValue.setText("" + withdrawRecordEntity.getTX_AMT());
        }

        return returnView;
    }

    /**
     * Caches the time, type and value text views of one funcrecord_item row.
     */
    class WithdrawRecordHolder {
        TextView mTvTime;
        TextView mTvType;
        TextView mTvValue;
    }
}
