// Stand-in for XListView: small working replacement, written from this app's callers.
// One header row (refresh time; a tap or a pull down at the top calls onRefresh) and one footer row
// ("load more"; a tap or a pull up at the end calls onLoadMore), both added with ListView's
// addHeaderView/addFooterView as non-selectable rows, so the item id of a row stays the adapter's.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading;
	private String mTime = "";
	private final TextView mHeader, mFooter;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = addRow(true);
		mFooter = addRow(false);
		mFooter.setVisibility(GONE);
		updateRows();
	}

	private TextView addRow(final boolean header) {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 20, 0, 20);
		LinearLayout row = new LinearLayout(getContext());
		row.addView(t, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (header)
					refresh();
				else
					loadMore();
			}
		});
		if (header)
			addHeaderView(row, null, false);
		else
			addFooterView(row, null, false);
		return t;
	}

	private void updateRows() {
		mHeader.setText(mRefreshing ? "正在刷新..." : "下拉刷新" + (mTime.length() > 0 ? "\n最后更新: " + mTime : ""));
		mFooter.setText(mLoading ? "正在加载..." : "查看更多");
	}

	private void refresh() {
		if (!mRefreshEnable || mRefreshing || mListener == null)
			return;
		mRefreshing = true;
		updateRows();
		mListener.onRefresh();
	}

	private void loadMore() {
		if (!mLoadEnable || mLoading || mListener == null)
			return;
		mLoading = true;
		updateRows();
		mListener.onLoadMore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = (ev.getY() - mDownY) / getResources().getDisplayMetrics().density;
			if (dy > 50 && getFirstVisiblePosition() == 0)
				refresh();
			else if (dy < -50 && getLastVisiblePosition() == getCount() - 1)
				loadMore();
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		mHeader.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		mTime = time == null ? "" : time;
		updateRows();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mRefreshing = false;
		updateRows();
	}

	public void stopLoadMore() {
		mLoading = false;
		updateRows();
	}
}
