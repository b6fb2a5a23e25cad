/*
 * Shows a popup menu of bid actions in which the caller's bitmask decides which of seven rows are
 * visible. Each row gets the same click listener and is tagged with its own bit, so the listener
 * can tell rows apart through getTag(). A touch released above the llPop panel inside the menu
 * view closes the popup.
 */
package com.talsatix.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talsatix.R;

public class MyBidMenuPopupWindow extends PopupWindow {

	private View mMenuView;

	private LinearLayout mLlBidDetail;

	private LinearLayout mLlBidMember;

	private LinearLayout mLlBidResult;

	private LinearLayout mLlContractSign;
	private LinearLayout mLlCannelBid;
	private LinearLayout mLlEditBid;
	private LinearLayout mLlDelBid;

	/**
	 * 
	 * @param menuItemNo
	 *            显示哪个项目
	 * @param activity
	 * @param itemsOnClick
	 */
	public MyBidMenuPopupWindow(int menuItemNo, Activity activity,
			View.OnClickListener itemsOnClick) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.mybid_menupopup, null);
		activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();

		this.setContentView(mMenuView);

		// Width is half the display width plus 50 px, for example 720 px wide gives 360 + 50 = 410
		// px; the height follows the content.
		this.setWidth(w / 2 + 50);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setAnimationStyle(R.style.mystyle);
		// A fully transparent background, so only the inflated layout's own drawing is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		mLlBidDetail = (LinearLayout) mMenuView.findViewById(R.id.llBidDetail);
		mLlBidMember = (LinearLayout) mMenuView.findViewById(R.id.llBidMember);
		mLlBidResult = (LinearLayout) mMenuView.findViewById(R.id.llBidResult);
		mLlContractSign = (LinearLayout) mMenuView
				.findViewById(R.id.llContractSign);
		mLlCannelBid = (LinearLayout) mMenuView.findViewById(R.id.llCannelBid);
		mLlEditBid = (LinearLayout) mMenuView.findViewById(R.id.llEditBid);
		mLlDelBid = (LinearLayout) mMenuView.findViewById(R.id.llDelBid);

		// 各菜单项点击事件
		mLlBidDetail.setOnClickListener(itemsOnClick);
		mLlBidMember.setOnClickListener(itemsOnClick);
		mLlBidResult.setOnClickListener(itemsOnClick);
		mLlContractSign.setOnClickListener(itemsOnClick);
		mLlCannelBid.setOnClickListener(itemsOnClick);
		mLlEditBid.setOnClickListener(itemsOnClick);
		mLlDelBid.setOnClickListener(itemsOnClick);

		// Each tag equals the bit that makes its row visible, so a click listener can compare
		// getTag() with the same mask values; note that edit uses 64 and delete uses 32.
		mLlBidDetail.setTag(1);
		mLlBidMember.setTag(2);
		mLlBidResult.setTag(4);
		mLlContractSign.setTag(8);
		mLlCannelBid.setTag(16);
		mLlEditBid.setTag(64);
		mLlDelBid.setTag(32);

		// Each bit is tested on its own. For example, menuItemNo 5 (1|4) shows only detail and
		// result, and 0 hides every row.
		if ((menuItemNo & 1) == 1) {
			mLlBidDetail.setVisibility(View.VISIBLE);
		} else
			mLlBidDetail.setVisibility(View.GONE);
		if ((menuItemNo & 2) == 2) {
			mLlBidMember.setVisibility(View.VISIBLE);
		} else
			mLlBidMember.setVisibility(View.GONE);
		if ((menuItemNo & 4) == 4) {
			mLlBidResult.setVisibility(View.VISIBLE);
		} else
			mLlBidResult.setVisibility(View.GONE);
		if ((menuItemNo & 8) == 8) {
			mLlContractSign.setVisibility(View.VISIBLE);
		} else
			mLlContractSign.setVisibility(View.GONE);
		if ((menuItemNo & 16) == 16) {
			mLlCannelBid.setVisibility(View.VISIBLE);
		} else
			mLlCannelBid.setVisibility(View.GONE);
		if ((menuItemNo & 64) == 64) {
			mLlEditBid.setVisibility(View.VISIBLE);
		} else
			mLlEditBid.setVisibility(View.GONE);
		if ((menuItemNo & 32) == 32) {
			mLlDelBid.setVisibility(View.VISIBLE);
		} else
			mLlDelBid.setVisibility(View.GONE);

		// 点击非弹出窗体区域关闭窗体
		mMenuView.setOnTouchListener(new View.OnTouchListener()

		{

			public boolean onTouch(View v, MotionEvent event) {

				// The top of llPop, measured within the menu view, marks where the visible panel
				// starts; a y above it lies in the surrounding area.
				int height = mMenuView.findViewById(R.id.llPop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root view is consumed, whether or not it dismisses.
				return true;
			}
		});

	}
}
