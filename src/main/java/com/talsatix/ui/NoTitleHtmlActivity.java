/*
 * Shows a web page in a WebView. The URL comes from the "weburl" extra or from saved state.
 * initView enables JavaScript, zoom and a single-column layout, exposes this activity to page
 * scripts as "androidjs", copies the API cookie into the WebView cookie store, and loads the URL
 * with a timestamp query. Each page start shows a progress dialog and schedules a ten-second
 * timer; page finish dismisses the dialog and cancels the timer. If the timer fires first,
 * mHandler dismisses the dialog and shows a timeout toast. Scripts can call closeActivity to close
 * the screen, and onDestroy clears the timer, pending message and dialog.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.tool.BaseTools;
import com.util.UIUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于显示html
 * 
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class NoTitleHtmlActivity extends Activity {

    // 浏览器
    @ViewInject(R.id.wvHtml)
    private WebView mWvHtml;
    // 载入超时时间
    private long mTimeOut = 10 * 1000;
    // A new Timer is created on each page start and set back to null by closeTimer.
    private Timer mTimer = null;
    // Stays empty when the intent carries no "weburl", and is saved so a recreated screen reloads
    // the same page.
    private String mWebUrl = "";

    private final static int MSGWHAT_LOADURL_TIMEOUT = 1;

    // onPageStarted, onPageFinished, the timeout case and onDestroy all dismiss this and set it to
    // null, so at most one of these dialogs is showing.
    private ProgressDialog mPrDialog = null;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first dismisses the dialog that BaseTools manages, then the case below
            // runs.
            BaseTools.dissmissProgressDialog();
            switch (msg.what) {
                // 载入网页超时
                case MSGWHAT_LOADURL_TIMEOUT:
                    // The timeout only dismisses the dialog and shows a toast; the WebView keeps
                    // loading.
                    if (mPrDialog != null) {
                        mPrDialog.dismiss();
                        mPrDialog = null;
                    }
                    closeTimer();
                    UIUtil.showToast(NoTitleHtmlActivity.this, "载入页面超时,请检查网络连接");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        ViewUtils.inject(this);
        if (savedInstanceState != null) {
            restoreParam(savedInstanceState);
        }
        else {
            laodParam();
        }
        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mWebUrl", mWebUrl);
    }

    private void restoreParam(Bundle savedInstanceState) {
        mWebUrl = savedInstanceState.getString("mWebUrl");
    }

    private void laodParam() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("weburl")) {
                mWebUrl = intent.getStringExtra("weburl");
            }
        }
    }

    private void initData() {

    }

    private void initView() {
        // 变量必须是WebView.addJavascriptInterface接口传过来的对象名
        mWvHtml.addJavascriptInterface(this, "androidjs");
        WebSettings settings = mWvHtml.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode makes a page wider than the screen open
        // zoomed out to fit.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        mWvHtml.setWebChromeClient(new WebChromeClient());
        mWvHtml.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A repeated page start, such as a redirect, replaces the old dialog instead of
                // stacking a second one.
                if (mPrDialog != null) {
                    mPrDialog.dismiss();
                    mPrDialog = null;
                }
                mPrDialog = ProgressDialog.show(NoTitleHtmlActivity.this,
                        null, "玩命加载中...");

                // 开启超时判断
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                mTimer = new Timer();
                TimerTask tt = new TimerTask() {
                    public void run() {
                        // sendMessage hands the work from the timer thread to the main thread,
                        // where the dialog and toast can be touched.
                        Message msg = new Message();
                        msg.what = MSGWHAT_LOADURL_TIMEOUT;
                        msg.obj = "载入页面内容超时";
                        mHandler.sendMessage(msg);
                        cancel();
                    }
                };
                // The first run comes after mTimeOut ms with a 1 ms period after that, but the
                // task cancels itself during its first run, so only one message is sent.
                mTimer.schedule(tt, mTimeOut, 1);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mPrDialog != null) {
                    mPrDialog.dismiss();
                    mPrDialog = null;
                }

                // 关闭超时判断
                closeTimer();
                super.onPageFinished(view, url);
            }
        });

        // The cache and history are cleared, and the t parameter makes each load's URL unique, so
        // the page is fetched from the network instead of an old copy.
        mWvHtml.clearCache(true);
        mWvHtml.clearHistory();

        String strUrl = mWebUrl + "?t=" + System.currentTimeMillis();
        // Cookies are synced before loadUrl so the first request already carries them.
        synCookies(this, strUrl, ApiClient.getCookie());
        mWvHtml.loadUrl(strUrl);
    }

    @JavascriptInterface
    public void closeActivity(String str) {
        // WebView calls JavaScript interface methods on a background thread, so finish is posted
        // to the main-thread handler.
        mHandler.post(new Runnable() {
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        closeTimer();
        // Drops a pending timeout message so no toast appears after the activity is destroyed.
        mHandler.removeMessages(MSGWHAT_LOADURL_TIMEOUT);
        if (mPrDialog != null) {
            mPrDialog.dismiss();
            mPrDialog = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.back)
    private void backOnClick(View v) {
        closeTimer();
        finish();
    }

    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    // Uses reflection to replace WebView's private mZoomButtonsController field with a controller
    // whose zoom controls are hidden. A missing or unsettable field only prints a stack trace.
    public void setZoomControlGone(View view) {
        Field mZoomButtonsController;
        try {
            mZoomButtonsController = WebView.class
                    .getDeclaredField("mZoomButtonsController");
            mZoomButtonsController.setAccessible(true);
            ZoomButtonsController mZoomButtonsControllerN = new ZoomButtonsController(
                    view);
            mZoomButtonsControllerN.getZoomControls().setVisibility(View.GONE);
            try {
                // Field.set throws IllegalArgumentException if the view passed in is not a
                // WebView.
                mZoomButtonsController.set(view, mZoomButtonsControllerN);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步cookie到WebView
     * 
     * @param url
     * @param cookies
     */
    public static void synCookies(Context context, String url, String cookies) {
        // createInstance must run before CookieSyncManager.getInstance, which is called in the
        // last step.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed before the new cookie string is set, so session values from
        // an earlier sync do not remain alongside it.
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(url, cookies);
        // sync pushes the cookie changes from memory to the WebView's persistent store.
        CookieSyncManager.getInstance().sync();
    }
}
