/*
 * Shows a swipeable pager of images from a list of URLs, opening on a given index and showing the
 * current position as "n/total". The URL list and start index come from the Intent extras "photos"
 * and "currentitem", or from saved state on recreation. The page listener is registered before the
 * adapter and start page are set, so selecting the start page also updates the label.
 */
package com.talsatix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.ImagePagerAdapter;
import com.talsatix.base.BaseActivity;
import com.talsatix.view.imageshow.ImageShowViewPager;

import java.util.ArrayList;

/**
 * Description: 图片展示
 */
public class ImageShowActivity extends BaseActivity {
    @ViewInject(R.id.tvPageNumber)
    private TextView mTvPageNumber;

    @ViewInject(R.id.isvPager)
    private ImageShowViewPager mIsvPager;
    private ImagePagerAdapter mAdapter;

    /**
     * Null when the Intent had no "photos" extra; initData and initViewPager both handle that
     * case.
     */
    private ArrayList<String> mLstImgUrl = null;
    /**
     * The index the pager opens on; it is saved and restored but not updated when the user swipes.
     */
    private int mCurrentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_imageshow);
        ViewUtils.inject(this);
        // Recreation reads both values from the bundle written by onSaveInstanceState; a first
        // launch reads the Intent extras.
        if (savedInstanceState != null) {
            restoreParam(savedInstanceState);
        } else {
            loadParam();
        }

        initData();
        initView();
        initViewPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys restoreParam reads.
        outState.putStringArrayList("mLstImgUrl", mLstImgUrl);
        outState.putInt("mCurrentItem", mCurrentItem);
    }

    private void restoreParam(Bundle savedInstanceState) {
        mLstImgUrl = savedInstanceState.getStringArrayList("mLstImgUrl");
        mCurrentItem = savedInstanceState.getInt("mCurrentItem", 0);
    }

    private void loadParam() {
        Intent intent = getIntent();
        if (intent.hasExtra("photos")) {
            mLstImgUrl = intent.getStringArrayListExtra("photos");
        }

        if (intent.hasExtra("currentitem")) {
            mCurrentItem = intent.getIntExtra("currentitem", 0);
        }
    }

    private void initData() {
        if (mLstImgUrl != null) {
            // The label starts at "1/N"; if the pager later opens on a different page,
            // onPageSelected replaces it.
            mTvPageNumber.setText("1/" + mLstImgUrl.size());
        }
    }

    private void initView() {
        // This must run before initViewPager so the setCurrentItem call there fires
        // onPageSelected. With 5 images and currentitem 2, the label goes from "1/5" to "3/5".
        mIsvPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mTvPageNumber.setText((position + 1) + "/" + mLstImgUrl.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @OnClick(R.id.ivReturn)
    private void ivReturnOnClick(View view) {
        finish();
    }

    private void initViewPager() {
        // With no URLs, no adapter is set and the pager stays empty; for an empty list the label
        // reads "1/0".
        if (mLstImgUrl == null || mLstImgUrl.size() == 0) {
            return;
        }
        // Uses the application context rather than the activity.
        mAdapter = new ImagePagerAdapter(getApplicationContext(), mLstImgUrl);
        mIsvPager.setAdapter(mAdapter);
        // A start index past the end of the list is ignored, and the pager stays on the first
        // image.
        if (mCurrentItem < mLstImgUrl.size()) {
            mIsvPager.setCurrentItem(mCurrentItem);
        }
    }
}
