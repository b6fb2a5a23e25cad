/*
 * Activity that inflates the task_details layout and binds its ExtendedListView through xUtils
 * injection; it loads and shows no data of its own.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talsatix.R;
import com.talsatix.view.ExtendedListView;

/**
 * 需求详情
 *
 */
public class TaskDetailsActivity extends Activity{
	@ViewInject(R.id.lvTaskDetails)
	private ExtendedListView mLvTaskDetails;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_details);
		ViewUtils.inject(this);
	}
}
