/*
 * Shows a screen that inflates its layout and wires one row; tapping the row opens
 * NoTitleHtmlActivity with a web address in the weburl extra. The main activity used as the Intent
 * context sits in a static field shared by every instance.
 */
package com.talsatix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.NoTitleHtmlActivity;
import com.talsatix.view.MyFragment;

/**
 * 增值服务
 */
@SuppressLint("ValidFragment")
public class AddedServiceFragment extends MyFragment implements View.OnClickListener
{
    private final String STR_TAG = getClass().getName();
    private View mView = null;

    private RelativeLayout mRlYyjy;

    /**
     * Static, so each constructor call or newInstance overwrites it for all instances, and the
     * latest assignment wins.
     */
    private static MainActivity mMainActivity = null;

    public AddedServiceFragment(MainActivity activity)
    {
        mMainActivity = activity;

        // A retained instance is kept across configuration changes instead of being recreated with
        // the activity.
        setRetainInstance(true);
    }

    public AddedServiceFragment()
    {
        // The no-argument form lets the framework recreate the fragment; it fetches the main
        // activity from AppContext instead of taking a parameter.
        this(AppContext.getApp().getMainActivity());
    }

    public static final Fragment newInstance(String key, MainActivity activity)
    {
        mMainActivity = activity;
        Fragment myFragment = new AddedServiceFragment(activity);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_addedservice, null);
        // initView must run after mView is assigned, since it looks up the row inside the inflated
        // layout.
        initData();
        initView();
        return mView;
    }

    private void initData()
    {

    }

    private void initView()
    {
        mRlYyjy = (RelativeLayout) mView.findViewById(R.id.rlYyjy);

        mRlYyjy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the row's id has a case; clicks from any other view do nothing.
        switch (v.getId())
        {

            case R.id.rlYyjy:
                Intent intent = new Intent(mMainActivity, NoTitleHtmlActivity.class);
                intent.putExtra("weburl", "http://www3.cargo-portal.example/Jiayou");
                startActivity(intent);
                break;

        }
    }
}
