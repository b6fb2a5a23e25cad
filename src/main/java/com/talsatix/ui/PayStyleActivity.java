/*
 * Lets the user split a fixed total of 10 among three charge shares (sail, arrival, receipt), each
 * picked from an eleven-button group whose button tags 0 to 10 equal their list indexes. onCreate
 * injects the views and reads the three values from saved state or the launching Intent (defaults
 * 3, 0, 7). initView then tags the buttons, checks the current ones and sets which are enabled. A
 * sail click caps arrival at 10 minus sail, and sail and arrival clicks set receipt to the
 * remainder; every receipt button is disabled, so receipt only follows the other two. OK returns
 * the values under the same extra keys the screen was launched with.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.view.MyRadioGroup;

import java.util.ArrayList;

/**
 * 支付方式页面
 */
public class PayStyleActivity extends Activity {

	/**
	 * Put into the title TextView by initView.
	 */
	public static final String STR_TITLE = "费用结算方式";

	@ViewInject(R.id.title)
	private TextView mTvTitle;

	/**
	 * This group, like the arrival and receipt groups, is used here only as a target for the
	 * layout animation; passing it to setAnimation means its type must be assignable to
	 * LinearLayout.
	 */
	@ViewInject(R.id.rgSail)
	private MyRadioGroup mRgSail;

	@ViewInject(R.id.rbSail0)
	private RadioButton mRbSail0;
	@ViewInject(R.id.rbSail1)
	private RadioButton mRbSail1;
	@ViewInject(R.id.rbSail2)
	private RadioButton mRbSail2;
	@ViewInject(R.id.rbSail3)
	private RadioButton mRbSail3;
	@ViewInject(R.id.rbSail4)
	private RadioButton mRbSail4;
	@ViewInject(R.id.rbSail5)
	private RadioButton mRbSail5;
	@ViewInject(R.id.rbSail6)
	private RadioButton mRbSail6;
	@ViewInject(R.id.rbSail7)
	private RadioButton mRbSail7;
	@ViewInject(R.id.rbSail8)
	private RadioButton mRbSail8;
	@ViewInject(R.id.rbSail9)
	private RadioButton mRbSail9;
	@ViewInject(R.id.rbSail10)
	private RadioButton mRbSail10;

	@ViewInject(R.id.rgArrival)
	private MyRadioGroup mRgArrival;

	@ViewInject(R.id.rbArrival0)
	private RadioButton mRbArrival0;
	@ViewInject(R.id.rbArrival1)
	private RadioButton mRbArrival1;
	@ViewInject(R.id.rbArrival2)
	private RadioButton mRbArrival2;
	@ViewInject(R.id.rbArrival3)
	private RadioButton mRbArrival3;
	@ViewInject(R.id.rbArrival4)
	private RadioButton mRbArrival4;
	@ViewInject(R.id.rbArrival5)
	private RadioButton mRbArrival5;
	@ViewInject(R.id.rbArrival6)
	private RadioButton mRbArrival6;
	@ViewInject(R.id.rbArrival7)
	private RadioButton mRbArrival7;
	@ViewInject(R.id.rbArrival8)
	private RadioButton mRbArrival8;
	@ViewInject(R.id.rbArrival9)
	private RadioButton mRbArrival9;
	@ViewInject(R.id.rbArrival10)
	private RadioButton mRbArrival10;

	@ViewInject(R.id.rgReceipt)
	private MyRadioGroup mRgReceipt;

	@ViewInject(R.id.rbReceipt0)
	private RadioButton mRbReceipt0;
	@ViewInject(R.id.rbReceipt1)
	private RadioButton mRbReceipt1;
	@ViewInject(R.id.rbReceipt2)
	private RadioButton mRbReceipt2;
	@ViewInject(R.id.rbReceipt3)
	private RadioButton mRbReceipt3;
	@ViewInject(R.id.rbReceipt4)
	private RadioButton mRbReceipt4;
	@ViewInject(R.id.rbReceipt5)
	private RadioButton mRbReceipt5;
	@ViewInject(R.id.rbReceipt6)
	private RadioButton mRbReceipt6;
	@ViewInject(R.id.rbReceipt7)
	private RadioButton mRbReceipt7;
	@ViewInject(R.id.rbReceipt8)
	private RadioButton mRbReceipt8;
	@ViewInject(R.id.rbReceipt9)
	private RadioButton mRbReceipt9;
	@ViewInject(R.id.rbReceipt10)
	private RadioButton mRbReceipt10;

	/**
	 * Each field holds the selected value of its group, 0 to 10, and is used directly as an index
	 * into the matching button list. These values are kept across recreation and returned on OK.
	 */
	private int mSailPercent = 0;
	private int mArrivalPercent = 0;
	private int mReceiptPercent = 0;

	/**
	 * Buttons of each group in value order, so list index equals tag. The lists are filled once in
	 * initView.
	 */
	private ArrayList<RadioButton> mLstRbSail = new ArrayList<RadioButton>();
	private ArrayList<RadioButton> mLstRbArrival = new ArrayList<RadioButton>();
	private ArrayList<RadioButton> mLstRbReceipt = new ArrayList<RadioButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject so the annotated ids can be found in it.
		setContentView(R.layout.activity_paystyle);

		// View注解
		ViewUtils.inject(this);

		// 参数初始化
		if (savedInstanceState != null) {
			// Saved state takes priority over the Intent, so a recreated screen keeps the user's
			// picks rather than the launch values.
			this.restoreParam(savedInstanceState);
		} else {
			this.loadParam();
		}

		// 初始化数据
		this.initData();

		// 初始化控件
		this.initView();
	}

	/**
	 * 保存数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys here are the field names, not the Intent keys; restoreParam must read the same
		// names.
		super.onSaveInstanceState(outState);

		// 海运收费比例
		outState.putInt("mSailPercent", mSailPercent);

		// 到岸收费比例
		outState.putInt("mArrivalPercent", mArrivalPercent);

		// 收货收费比例
		outState.putInt("mReceiptPercent", mReceiptPercent);

	}

	/**
	 * 恢复参数
	 */
	private void restoreParam(Bundle savedInstanceState) {
		// 海运收费比例
		mSailPercent = savedInstanceState.getInt("mSailPercent", 3);

		// 到岸收费比例
		mArrivalPercent = savedInstanceState.getInt("mArrivalPercent", 0);

		// 收货收费比例
		mReceiptPercent = savedInstanceState.getInt("mReceiptPercent", 7);

	}

	/**
	 * 装载参数
	 */
	private void loadParam() {
		// When the caller passes no extras the defaults are 3, 0 and 7, which add up to 10.
		Intent intent = getIntent();
		// 海运收费比例
		mSailPercent = intent.getIntExtra("sailpercent", 3);

		// 到岸收费比例
		mArrivalPercent = intent.getIntExtra("arrivalpercent", 0);

		// 收货收费比例
		mReceiptPercent = intent.getIntExtra("receiptpercent", 7);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		mTvTitle.setText(STR_TITLE);

		// Each tag is the button's value and equals its position in the list. The click handlers
		// parse the tag back to an int and use it as an index into these same lists, so tag and
		// order must stay in step.
		mRbSail0.setTag(0);
		mLstRbSail.add(mRbSail0);
		mRbSail1.setTag(1);
		mLstRbSail.add(mRbSail1);
		mRbSail2.setTag(2);
		mLstRbSail.add(mRbSail2);
		mRbSail3.setTag(3);
		mLstRbSail.add(mRbSail3);
		mRbSail4.setTag(4);
		mLstRbSail.add(mRbSail4);
		mRbSail5.setTag(5);
		mLstRbSail.add(mRbSail5);
		mRbSail6.setTag(6);
		mLstRbSail.add(mRbSail6);
		mRbSail7.setTag(7);
		mLstRbSail.add(mRbSail7);
		mRbSail8.setTag(8);
		mLstRbSail.add(mRbSail8);
		mRbSail9.setTag(9);
		mLstRbSail.add(mRbSail9);
		mRbSail10.setTag(10);
		mLstRbSail.add(mRbSail10);

		// Same tag and index scheme as the sail group.
		mRbArrival0.setTag(0);
		mLstRbArrival.add(mRbArrival0);
		mRbArrival1.setTag(1);
		mLstRbArrival.add(mRbArrival1);
		mRbArrival2.setTag(2);
		mLstRbArrival.add(mRbArrival2);
		mRbArrival3.setTag(3);
		mLstRbArrival.add(mRbArrival3);
		mRbArrival4.setTag(4);
		mLstRbArrival.add(mRbArrival4);
		mRbArrival5.setTag(5);
		mLstRbArrival.add(mRbArrival5);
		mRbArrival6.setTag(6);
		mLstRbArrival.add(mRbArrival6);
		mRbArrival7.setTag(7);
		mLstRbArrival.add(mRbArrival7);
		mRbArrival8.setTag(8);
		mLstRbArrival.add(mRbArrival8);
		mRbArrival9.setTag(9);
		mLstRbArrival.add(mRbArrival9);
		mRbArrival10.setTag(10);
		mLstRbArrival.add(mRbArrival10);

		// Same tag and index scheme; receipt buttons are checked by index from the sail and
		// arrival handlers.
		mRbReceipt0.setTag(0);
		mLstRbReceipt.add(mRbReceipt0);
		mRbReceipt1.setTag(1);
		mLstRbReceipt.add(mRbReceipt1);
		mRbReceipt2.setTag(2);
		mLstRbReceipt.add(mRbReceipt2);
		mRbReceipt3.setTag(3);
		mLstRbReceipt.add(mRbReceipt3);
		mRbReceipt4.setTag(4);
		mLstRbReceipt.add(mRbReceipt4);
		mRbReceipt5.setTag(5);
		mLstRbReceipt.add(mRbReceipt5);
		mRbReceipt6.setTag(6);
		mLstRbReceipt.add(mRbReceipt6);
		mRbReceipt7.setTag(7);
		mLstRbReceipt.add(mRbReceipt7);
		mRbReceipt8.setTag(8);
		mLstRbReceipt.add(mRbReceipt8);
		mRbReceipt9.setTag(9);
		mLstRbReceipt.add(mRbReceipt9);
		mRbReceipt10.setTag(10);
		mLstRbReceipt.add(mRbReceipt10);

		// 设置按钮的选择有效性
		this.setRadioButtonEnable();

		// 初始化动画参数
		initAnimationParam();

		// 为控件添加动画
		setAnimation(mRgSail);
		setAnimation(mRgArrival);
		setAnimation(mRgReceipt);
	}

	/**
	 * 设置按钮的选择有效性
	 */
	private void setRadioButtonEnable() {

		// 选中当前海运比例
		if (mSailPercent < mLstRbSail.size()) {
			// A value at or above the list size (11) leaves its group with no button checked here;
			// the stored value itself is not changed.
			mLstRbSail.get(mSailPercent).setChecked(true);
		}

		// 选中当前到岸比例
		if (mArrivalPercent < mLstRbArrival.size()) {
			mLstRbArrival.get(mArrivalPercent).setChecked(true);
		}

		// 选中当前收货比例
		if (mReceiptPercent < mLstRbReceipt.size()) {
			mLstRbReceipt.get(mReceiptPercent).setChecked(true);
		}

		// 值
		int intValue = 0;

		// 变量
		int intI = 0;

		// 设置应收未收货款的有效按钮//可选项中的最大下标
		intValue = 10 - mSailPercent;
		// With sail 3, intValue is 7, so arrival buttons 0 to 7 are enabled. This keeps any
		// arrival choice within what sail leaves over.
		for (intI = 0; intI <= intValue; intI++) {
			mLstRbArrival.get(intI).setEnabled(true);
		}
		// Disables the rest, 8 to 10 in that example. When sail is 0 this loop starts at 11 and
		// its body does not run.
		for (intI = intValue + 1; intI <= 10; intI++) {
			mLstRbArrival.get(intI).setEnabled(false);
		}

		// 换票保证金按钮全部不可选（比例由其余两项计算）
		intValue = 10 - mSailPercent - mArrivalPercent;
		// Every receipt button is disabled whatever the other values are. Disabled views take no
		// clicks, so receipt can only be checked from code by the sail and arrival handlers.
		for (intI = 0; intI <= 10; intI++) {
			mLstRbReceipt.get(intI).setEnabled(false);
		}
	}

	/**
	 * 海运无货款按钮单击事件1
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail0)
	private void rbSail0OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail0);
	}

	/**
	 * 海运无货款按钮单击事件2
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail1)
	private void rbSail1OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail1);
	}

	/**
	 * 海运无货款按钮单击事件3
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail2)
	private void rbSail2OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail2);
	}

	/**
	 * 海运无货款按钮单击事件4
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail3)
	private void rbSail3OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail3);
	}

	/**
	 * 海运无货款按钮单击事件5
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail4)
	private void rbSail4OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail4);
	}

	/**
	 * 海运无货款按钮单击事件6
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail5)
	private void rbSail5OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail5);
	}

	/**
	 * 海运无货款按钮单击事件7
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail6)
	private void rbSail6OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail6);
	}

	/**
	 * 海运无货款按钮单击事件8
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail7)
	private void rbSail7OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail7);
	}

	/**
	 * 海运无货款按钮单击事件9
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail8)
	private void rbSail8OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail8);
	}

	/**
	 * 海运无货款按钮单击事件10
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail9)
	private void rbSail9OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail9);
	}

	/**
	 * 海运无货款按钮单击事件11
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbSail10)
	private void rbSail10OnClick(View view) {

		// 选中一个
		setRbSailValue(mRbSail10);
	}

	/**
	 * 选中海运的有效按钮
	 * 
	 * @param rbView
	 */
	private void setRbSailValue(RadioButton rbView) {

		// 没有选中的
		if (!rbView.isChecked()) {
			// The handler runs after the click has already checked the button. If it did not end
			// up checked, nothing changes. Calls to setChecked from code do not fire these click
			// handlers, so the checks made below do not call back in here.
			return;
		}

		// 值
		int intValue = 0;

		// 设置海运收费比例
		mSailPercent = Integer.parseInt(rbView.getTag().toString());

		// 可选项中的最大下标
		intValue = 10 - mSailPercent;

		// 到岸比例超过剩余比例时，限制为剩余比例
		if (mArrivalPercent > intValue) {
			// Example: with sail 3 and arrival 6, clicking sail 6 gives a cap of 4. Arrival drops
			// to 4 and arrival button 4 is checked to match.
			mArrivalPercent = intValue;
			mLstRbArrival.get(mArrivalPercent).setChecked(true);
		}

		// 设置换票保证金的有效按钮
		mReceiptPercent = 10 - mSailPercent - mArrivalPercent;
		// Continuing the example, receipt becomes 10 - 6 - 4 = 0. The cap above keeps this
		// remainder from going below zero.
		mLstRbReceipt.get(mReceiptPercent).setChecked(true);

		// 设置按钮的选择有效性
		this.setRadioButtonEnable();
	}

	/**
	 * 应收未收货款按钮单击事件1
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival0)
	private void rbArrival0OnClick(View view) {
		// Each arrival handler passes its own injected button and they differ in nothing else; the
		// sail and receipt handlers follow the same pattern.
		this.setRbArrivalValue(mRbArrival0);
	}

	/**
	 * 应收未收货款按钮单击事件2
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival1)
	private void rbArrival1OnClick(View view) {
		this.setRbArrivalValue(mRbArrival1);
	}

	/**
	 * 应收未收货款按钮单击事件3
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival2)
	private void rbArrival2OnClick(View view) {
		this.setRbArrivalValue(mRbArrival2);
	}

	/**
	 * 应收未收货款按钮单击事件4
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival3)
	private void rbArrival3OnClick(View view) {
		this.setRbArrivalValue(mRbArrival3);
	}

	/**
	 * 应收未收货款按钮单击事件5
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival4)
	private void rbArrival4OnClick(View view) {
		this.setRbArrivalValue(mRbArrival4);
	}

	/**
	 * 应收未收货款按钮单击事件6
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival5)
	private void rbArrival5OnClick(View view) {
		this.setRbArrivalValue(mRbArrival5);
	}

	/**
	 * 应收未收货款按钮单击事件7
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival6)
	private void rbArrival6OnClick(View view) {
		this.setRbArrivalValue(mRbArrival6);
	}

	/**
	 * 应收未收货款按钮单击事件8
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival7)
	private void rbArrival7OnClick(View view) {
		this.setRbArrivalValue(mRbArrival7);
	}

	/**
	 * 应收未收货款按钮单击事件9
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival8)
	private void rbArrival8OnClick(View view) {
		this.setRbArrivalValue(mRbArrival8);
	}

	/**
	 * 应收未收货款按钮单击事件10
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival9)
	private void rbArrival9OnClick(View view) {
		this.setRbArrivalValue(mRbArrival9);
	}

	/**
	 * 应收未收货款按钮单击事件11
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbArrival10)
	private void rbArrival10OnClick(View view) {
		this.setRbArrivalValue(mRbArrival10);
	}

	/**
	 * 选中应收未收货款的有效按钮
	 * 
	 * @param rbView
	 */
	private void setRbArrivalValue(RadioButton rbView) {

		// 没有选中的
		if (!rbView.isChecked()) {
			// Same guard as the sail handler: a button that is not checked after the click changes
			// nothing.
			return;
		}

		// 设置到岸收费比例
		mArrivalPercent = Integer.parseInt(rbView.getTag().toString());

		// 设置换票保证金的有效按钮
		mReceiptPercent = 10 - mSailPercent - mArrivalPercent;
		// setRadioButtonEnable has disabled arrival values above 10 minus sail, so a clicked
		// arrival keeps this remainder at zero or more. For example, sail 3 and arrival 5 give
		// receipt 2.
		mLstRbReceipt.get(mReceiptPercent).setChecked(true);

		// 设置按钮的选择有效性
		this.setRadioButtonEnable();
	}

	/**
	 * 换票保证金按钮单击事件1
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt0)
	private void rbReceipt0OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt0);
	}

	/**
	 * 换票保证金按钮单击事件2
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt1)
	private void rbReceipt1OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt1);
	}

	/**
	 * 换票保证金按钮单击事件3
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt2)
	private void rbReceipt2OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt2);
	}

	/**
	 * 换票保证金按钮单击事件4
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt3)
	private void rbReceipt3OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt3);
	}

	/**
	 * 换票保证金按钮单击事件5
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt4)
	private void rbReceipt4OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt4);
	}

	/**
	 * 换票保证金按钮单击事件6
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt5)
	private void rbReceipt5OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt5);
	}

	/**
	 * 换票保证金按钮单击事件7
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt6)
	private void rbReceipt6OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt6);
	}

	/**
	 * 换票保证金按钮单击事件8
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt7)
	private void rbReceipt7OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt7);
	}

	/**
	 * 换票保证金按钮单击事件9
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt8)
	private void rbReceipt8OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt8);
	}

	/**
	 * 换票保证金按钮单击事件10
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt9)
	private void rbReceipt9OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt9);
	}

	/**
	 * 换票保证金按钮单击事件11
	 * 
	 * @param view
	 */
	@OnClick(R.id.rbReceipt10)
	private void rbReceipt10OnClick(View view) {
		this.setRbReceiptValue(mRbReceipt10);
	}

	/**
	 * 选中换票保证金的有效按钮
	 * 
	 * @param rbView
	 */
	private void setRbReceiptValue(RadioButton rbView) {

		// 没有选中的
		if (!rbView.isChecked()) {
			// Only the receipt value is set here; sail and arrival are left as they are.
			return;
		}

		// 设置收货收费比例
		mReceiptPercent = Integer.parseInt(rbView.getTag().toString());

		// 设置按钮的选择有效性
		this.setRadioButtonEnable();
	}

	/**
	 * 返回按钮单击事件
	 * 
	 * @param view
	 *            View
	 */
	@OnClick(R.id.imbBack)
	private void backOnClick(View view) {
		// Finishes without setResult, so the caller receives RESULT_CANCELED and no extras.
		finish();
	}

	/**
	 * 确定按钮单击事件
	 * 
	 * @param view
	 *            View
	 */
	@OnClick(R.id.btnOk)
	private void btnOkOnClick(View view) {

		// The extra keys match those loadParam reads, so a caller can pass the returned values
		// straight back on the next launch.
		Intent intent = new Intent();
		// 返回参数
		// 海运收费比例
		intent.putExtra("sailpercent", mSailPercent);

		// 到岸收费比例
		intent.putExtra("arrivalpercent", mArrivalPercent);

		// 收货收费比例
		intent.putExtra("receiptpercent", mReceiptPercent);

		// RESULT_OK tells the caller the three extras are present.
		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	/**
	 * 动画控制器
	 */
	LayoutAnimationController mLAcontroller = null;

	/**
	 * 初始化动画参数
	 */
	private void initAnimationParam() {

		// 动画集合
		AnimationSet animationSet = new AnimationSet(true);

		// 创建一个Scale动画
		ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);

		// Each child scales from nothing to full size about its own centre over 500 ms.
		animation.setDuration(500L);

		animationSet.addAnimation(animation);

		// A delay of 0.1 starts each child 10% of the duration, 50 ms, after the one before it.
		// This gives a staggered reveal.
		mLAcontroller = new LayoutAnimationController(animationSet, 0.1F);
	}

	/**
	 * 设置LinearLayout显示动画
	 */
	private void setAnimation(LinearLayout llCtrl) {

		// Must run after initAnimationParam, or a null controller is set. One controller is shared
		// by all three groups, and the animation plays when a group lays out its children.
		llCtrl.setLayoutAnimation(mLAcontroller);
	}

}
