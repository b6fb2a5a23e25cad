/*
 * Fragment base whose refreshData hook does nothing unless a subclass overrides it.
 */
package com.talsatix.view;

import android.support.v4.app.Fragment;

/**
 * 自定义Fragment，可刷新数据
 * 
 *
 */
public class MyFragment extends Fragment {

	public void refreshData() {
	}

}
