/*
 * Supplies a list view with one row per TaskItemEntity. Each row is a bare View tagged with a
 * ViewHolder whose flag records the position the row was last built for. A recycled view whose
 * flag already matches the requested position is returned untouched. Any other view is re-tagged
 * with a new holder for the new position.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.bean.TaskItemEntity;

import java.util.List;

public class TaskItemAdapter extends BaseAdapter {
	
	/**
	 * An HTML template with two %s slots: the first is filled in colour and the second in bold
	 * colour, around the word "推荐了".
	 */
	public static final String TEXT_FORMAT = "<font color='#1479ad'>%s</font> 推荐了 <font color='#1479ad'><b>%s</b></font>";
	
	private Context mContext = null;
	private List<TaskItemEntity> mTaskItemList;
	public TaskItemAdapter(Context context, List<TaskItemEntity> taskItemList) {
		mContext = context;
		mTaskItemList = taskItemList;
	}
	
	@Override
    public int getCount() 
    { 
		 // The list is read directly, with no null check.
		 return mTaskItemList.size();
    } 
    @Override
    public Object getItem(int position) 
    { 
        return mTaskItemList.get(position);
    } 
    @Override
    public long getItemId(int position) 
    {
        return position;
    } 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    { 
    	TaskItemEntity entity = null;
    	if (mTaskItemList != null && position < mTaskItemList.size())
    	{
    		entity = mTaskItemList.get(position);
    	
	        if (convertView != null)
	        {
	        	ViewHolder holder = (ViewHolder)convertView.getTag();
	        	// A recycled view already built for this same position is handed back without any
	        	// re-tagging.
	        	if (holder.flag == position)
	        	{
	        		return convertView;
	        	}
	        	
	        }
	        else
	        {
	        	// TaskItemEntity holds nothing to show, so a new row is a plain view.
	        	convertView = new View(mContext);
	        }
	        
	        // A fresh holder records the new position. Its three TextView fields are left null.
	        ViewHolder holder = new ViewHolder();
	        holder.flag = position;
	        convertView.setTag(holder);
    	}
    	else
    	{
    		// A null list or an out-of-range position yields a null view.
    		convertView = null;
    	}

    	return convertView;
    } 
    
    class ViewHolder
    {
        /// <summary>
        /// 推荐内容文本控件
        /// </summary>
        TextView text;
        
        /// <summary>
        /// 推荐状态文本控件
        /// </summary>
        TextView status;
        
        /// <summary>
        /// 推荐时间文本控件
        /// </summary>
        TextView time;
        
        /**
         * -1 means the view has not yet been tagged for any position, so it can never equal a
         * valid position.
         */
        int flag = -1;
    }
}
