/*
 * Runs one scratch-card draw at a time and shows how many draws are left. Scratching the card
 * clear fires the completion listener, which sends a POST request. The network callback packs each
 * outcome into a Message for mHandler, which updates the views on the main thread. On a win the
 * value, falling flakes and a sound are shown; a failure or error resets the card for another try.
 * The remaining count goes back to the caller as the activity result, and sharing through another
 * app is allowed only after a draw.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.LotteryResultEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.ShareTools;
import com.talsatix.view.GuaGuaView;
import com.talsatix.view.flake.FlakeView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScratchCardActivity extends Activity {
    /**
     * Values of Message.what posted to mHandler: SUCC carries a LotteryResultEntity, while FAIL
     * and ERR carry text that is shown in a tip dialog.
     */
    public static final int MSGWHAT_USER_LOTTERY_SUCC = 1;    // 抽奖成功  
    public static final int MSGWHAT_USER_LOTTERY_FAIL = 2;    // 抽奖失败  
    public static final int MSGWHAT_USER_LOTTERY_ERR  = 3;    // 错误
    
    /**
     * Indexes into the parallel package and activity name arrays loaded in initData; the click
     * handlers here use only 0 and 3.
     */
    private static final int SHARE_TYPE_WECHAT_FRIEND = 0;  // 微信好友  
    private static final int SHARE_TYPE_WECHAT_PYQ    = 1;  // 微信朋友圈  
    private static final int SHARE_TYPE_SINA_WEIBO    = 2;  // 新浪微博 
    private static final int SHARE_TYPE_TECENT_QQ     = 3;  // 腾讯qq好友  
    private static final int SHARE_TYPE_TECENT_WEIBO  = 4; // 腾讯微博  
    private static final int SHARE_TYPE_TECENT_QZONE  = 5; // 腾讯qq空间  
    
    /**
     * Message text set by both share buttons before the target app is launched.
     */
    private static final String STR_SHARE   = "签到刮大奖了，还在等什么，赶快行动吧~\n点击一下链接，下载水路联运网APP，万元大奖等你来刮。\nhttp://home.freight.example/data/App.apk";
    
    private static final String LOTTERY_SUCC_TITLE  = "恭喜你刮中";
    private static final String LOTTERY_FAIL_TITLE  = "很遗憾:(";
    private static final String LOTTERY_FAIL_CONTENT = "奖金被刮走了";
    
    @ViewInject(R.id.title) private TextView mTvTitle;
    @ViewInject(R.id.tvNextLottery) private TextView mTvNextLottery;
    @ViewInject(R.id.tvLeftLotteryNum) private TextView mTvLeftLotteryNum;
    @ViewInject(R.id.ggvScratch) private GuaGuaView mGgvScratch;
    @ViewInject(R.id.rlLotteryFinish) private RelativeLayout mRlLotteryFinish;
    @ViewInject(R.id.ivLoading) private ImageView mIvLoading;  
    @ViewInject(R.id.tvLotteryTitle) private TextView mTvLotteryTitle; 
    @ViewInject(R.id.tvLotteryVal) private TextView mTvLotteryVal; 
    
    /**
     * Remaining draws. It starts from the caller's extra, is replaced by the server's LEFT_TIME
     * after each draw, and is returned to the caller on exit.
     */
    private long mLeftLotteryNum;
    
    /**
     * Parallel arrays indexed by share type: entry i of each gives the package and activity of one
     * share target. They stay empty until initData fills them.
     */
    private String[] mPackages = new String[0];
    private String[] mActivitys = new String[0];
    
    /**
     * Kinds of content getShareIntent can build, set by the shareImage and shareText setters.
     */
    private static final int MODE_IMAGE_PATH = 0;
    private static final int MODE_IMAGE_URI  = MODE_IMAGE_PATH + 1;
    private static final int MODE_TEXT_MSG   = MODE_IMAGE_URI + 1;

    private String  mImagePath;  // 图片路径
    private Uri     mImageUri;   // Uri文件
    private String  mMsg;        // 消息

    /**
     * Stays -1 until a shareImage or shareText call; getShareIntent treats any value other than
     * the two image modes as text.
     */
    private int     mMode = -1;  // 模式  
    
    /**
     * Becomes true once a card is fully scratched and gates the share buttons; resetLottery never
     * clears it.
     */
    private boolean mDoLottery = false;  // 是否执行抽奖
    
    public static final String STR_TITLE    = "刮大奖";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratchcard);
        // Injection must run before initView, which dereferences the annotated view fields.
        ViewUtils.inject(this);
        initData();
        initView();
    }
    
    private void initData() {
        mLeftLotteryNum = 0;
        
        Intent intent = getIntent();
        
        if(intent != null) {
            // Falls back to 0 when the caller passed no count.
            mLeftLotteryNum = intent.getLongExtra("leftLotteryNum", 0); 
        }
        
        Resources res = getResources();
        // Both arrays are read at the same index, so the two resources must have matching length
        // and order.
        mPackages = res.getStringArray(R.array.share_list_package_name);
        mActivitys = res.getStringArray(R.array.share_list_activity_name);
    }
    
    private void initView() {
        mTvTitle.setText(STR_TITLE);
         
        mTvNextLottery.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        showLeftLotteryNum();
        
        // The front image and listener are set here and set again in resetLottery before each new
        // card.
        mGgvScratch.setBkResId(R.drawable.wr_bg_scratch_front);
        mGgvScratch.setOnCompleteListener(mOnCompleteListener);
        initFlakeView();
    }
    
    private FlakeView mFlakeView = null;
    /**
     * Lays a full-screen overlay with eight flakes over the content layout and keeps it hidden
     * until showB reveals it after a win.
     */
    private void initFlakeView() {
        if (mFlakeView != null) {
            mFlakeView = null;
        }

        mFlakeView = new FlakeView(this);
        addContentView(mFlakeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mFlakeView.addFlakes(8);
        mFlakeView.setLayerType(View.LAYER_TYPE_NONE, null);

        mFlakeView.setVisibility(View.GONE);
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The hardware back key takes the same path as the title-bar back button, so the remaining
        // count is returned instead of the activity simply closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackOnClick(null);
            return false;
        }else{  
            return super.onKeyDown(keyCode, event);  
        }  
    }  
    
    @OnClick(R.id.txt_left_back)
    private void onBackOnClick(View v) {
        // Returns the current count under the same extra key initData reads, with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("leftLotteryNum", mLeftLotteryNum);
        // 设置结果，并进行传送
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
    
    @OnClick(R.id.tvNextLottery)
    private void tvNextLotteryOnClick(View v) {
        // Brings back a fresh card after a finished draw; this link is hidden once no draws
        // remain.
        resetLottery();
    }

    @OnClick(R.id.ivShareQQ)
    private void ivShareQQOnClick(View v) {
        // Sharing stays blocked until at least one card has been scratched in this activity.
        if(!mDoLottery) {
            UIUtil.showToast(this, "先刮奖碰碰运气喽。");
        }else{
            // shareText must come first, because getShareIntent reads the mode and message that it
            // sets.
            shareText(STR_SHARE);
            shareAction(SHARE_TYPE_TECENT_QQ);
        }
    }
    
    @OnClick(R.id.ivShareWebChat)
    private void ivShareWebChatOnClick(View v) {
        if(!mDoLottery) { 
            UIUtil.showToast(this, "先刮奖碰碰运气喽。");
        }else{
            shareText(STR_SHARE);
            shareAction(SHARE_TYPE_WECHAT_FRIEND);
        }
    }

    // 显示剩余刮奖次数
    private void showLeftLotteryNum() { 
        // The count sits in a coloured font span; for example, 3 renders as "共 3 次刮奖机会" with the 3
        // highlighted through Html.fromHtml.
        String txtStr = String.format("共<font color='#ffce58' size='20'> %d </font>次刮奖机会", mLeftLotteryNum);
        Spanned spt = Html.fromHtml(txtStr);

        mTvLeftLotteryNum.setText(spt);
    }

    /**  
     * 用户抽奖
     */ 
    private void userLottery() {
        // Sends a POST with the session cookie. The callbacks never touch views: each outcome
        // becomes a Message handled by mHandler.
        String strUrl = "https://home.freight.example/checkin/loterry";  
        RequestBody formBody = new FormEncodingBuilder()
            .add("from", "app")
            .build();
        
        Request request =new Request.Builder()
            .url(strUrl)
            .post(formBody) 
            .addHeader("Connection", "close")
            .addHeader("Cookie", ApiClient.getCookie())
            .build();
            
        try { 
            OkHttpUtil.enqueue(false, request, new Callback() {
                @Override
                public void onFailure(Request request, IOException exception) {
                    Message msg = new Message();
                    msg.what = MSGWHAT_USER_LOTTERY_ERR;
                    msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                    mHandler.sendMessage(msg);
                    LogUtils.e("请检查网络连接！\n" + exception.getMessage());
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only status 200 is parsed; any other status becomes FAIL carrying the HTTP
                    // reason phrase.
                    if(response.code() == 200) {  // 成功
                        String strResult = response.body().string();
                        Message msg = new Message();
                    
                        try {
                            JSONObject allresult = new JSONObject(strResult);
                            // getString throws JSONException when a key is absent, so a reply
                            // without code or msg is reported as ERR.
                            String code = allresult.getString("code");
                            String message = allresult.getString("msg");
                  
                            // Code "0" means a draw was made, and its data field is mapped to
                            // LotteryResultEntity by Gson; any other code passes the server's msg
                            // on as FAIL.
                            if(code != null && code.equals("0")) {
                                String strData      = allresult.getString("data");
                                Gson gson = new Gson();
                                LotteryResultEntity lotteryInResult = gson.fromJson(strData, new TypeToken<LotteryResultEntity>() {}.getType());
                                
                                msg.what = MSGWHAT_USER_LOTTERY_SUCC;
                                msg.obj = lotteryInResult;
                            }else{
                                msg.what = MSGWHAT_USER_LOTTERY_FAIL;
                                msg.obj = message;
                            }
                    
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = MSGWHAT_USER_LOTTERY_ERR;
                            msg.obj  = e.getMessage();
                            mHandler.sendMessage(msg);  
                        } 
                    }else{
                        Message msg = new Message();
                        msg.what = MSGWHAT_USER_LOTTERY_FAIL;
                        msg.obj = response.message();
                        // The body is closed here because this branch never reads it.
                        response.body().close();
                        mHandler.sendMessage(msg); 
                    }    
                }});
        } catch (Exception e) {
            // Catches anything thrown synchronously while enqueuing the request, so the UI still
            // gets an ERR message and resets the card.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSGWHAT_USER_LOTTERY_ERR;
            msg.obj  = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * 抽奖结果处理
     */ 
    private void lotteryResultProc(LotteryResultEntity lotteryResult) {
        // A positive VAL counts as a win and is shown divided by 100, so 250 displays as 2.5元;
        // zero or less shows the losing text.
        if(lotteryResult.getVAL() > 0) {
            mTvLotteryTitle.setText(LOTTERY_SUCC_TITLE);
            mTvLotteryVal.setText((float)lotteryResult.getVAL()/100.0 + "元");
            
            showB();
        }else{
            mTvLotteryTitle.setText(LOTTERY_FAIL_TITLE);
            mTvLotteryVal.setText(LOTTERY_FAIL_CONTENT);
        }
        
        // The server's count replaces the local one rather than the local count being decremented.
        mLeftLotteryNum = lotteryResult.getLEFT_TIME();
        showLeftLotteryNum();
        
        // Swaps the scratch area for the result panel.
        mRlLotteryFinish.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.GONE);
        mGgvScratch.setVisibility(View.GONE);
        
        // With no draws left the next-draw link is hidden, and nothing in this activity shows it
        // again.
        if(mLeftLotteryNum <= 0) {
            mTvNextLottery.setVisibility(View.GONE);
        }
    }
    
    /**
     * 重置刮卡
     */ 
    private void resetLottery(){ 
        // The loading image is shown again, and the card gets its front image and listener back
        // before reset() redraws it.
        mIvLoading.setVisibility(View.VISIBLE);
        mRlLotteryFinish.setVisibility(View.GONE); 
        mGgvScratch.setVisibility(View.VISIBLE); 
        mGgvScratch.setBkResId(R.drawable.wr_bg_scratch_front);
        mGgvScratch.setOnCompleteListener(mOnCompleteListener);
        mGgvScratch.reset();
    }

    /**
     * 刮开完成回调
     */ 
    GuaGuaView.OnCompleteListener mOnCompleteListener = new GuaGuaView.OnCompleteListener() {
        @Override
        public void complete() {
            // The card is hidden as soon as it is cleared, so it cannot be scratched again while
            // the request is pending.
            mGgvScratch.setVisibility(View.GONE);
            
            mDoLottery = true;
            userLottery();
        }
    };
    
    private void showB() { 
        // The flakes are shown for 2000 ms: a worker thread sleeps, then hides them through
        // runOnUiThread, because views may only change on the main thread.
        mFlakeView.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mFlakeView.setVisibility(View.GONE);
                        }
                    });
                } catch (InterruptedException e) { 
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        
        // Plays the win sound once; the completion listener releases the player after playback.
        MediaPlayer player=MediaPlayer.create(ScratchCardActivity.this, R.raw.shake);   
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any outcome first dismisses a progress dialog.
            BaseTools.dissmissProgressDialog();
            switch(msg.what) {
            case MSGWHAT_USER_LOTTERY_SUCC:
                LotteryResultEntity lotteryResult = (LotteryResultEntity)msg.obj;
                
                // Gson can yield null, for example when data is JSON null; in that case the result
                // panel is not shown.
                if(lotteryResult != null) {
                    lotteryResultProc(lotteryResult);
                }
                
                break;
            case MSGWHAT_USER_LOTTERY_FAIL:
            case MSGWHAT_USER_LOTTERY_ERR:
                // Failures and errors show the message text and restore the card for another try;
                // the count is left unchanged.
                BaseTools.showTipsDialog(ScratchCardActivity.this, "刮奖", msg.obj.toString());
                resetLottery();
                break;
            }
        }
    };
    
    /* 
     * 设置要分享的图片路径  
     */ 
    public void shareImage(String imagePath) {
        // Stores a file path for getShareIntent to use.
        mMode      = MODE_IMAGE_PATH;
        mImagePath = imagePath;
    }
    
    /* 
     * 设置要分享的图片Uri  
     */ 
    public void shareImage(Uri imageUri) {
        // Stores a Uri for getShareIntent to use.
        mMode     = MODE_IMAGE_URI;
        mImageUri = imageUri;    
    }
    
    /* 
     * 设置要分享的文本  
     */ 
    public void shareText(String msg) {
        // Stores plain text for getShareIntent to use.
        mMode = MODE_TEXT_MSG;
        mMsg  = msg;
    }
    
    /* 
     * 获取分享Intent 
     */ 
    private Intent getShareIntent(int shareType) {
        // shareType must be a valid index into both name arrays.
        ComponentName shareActivity = new ComponentName(mPackages[shareType], mActivitys[shareType]);
        
        // Picks the builder from the last setter called: path, then Uri, and otherwise text.
        return   MODE_IMAGE_PATH == mMode ? ShareTools.getImageShareIntent(shareActivity, mImagePath)
                    :MODE_IMAGE_URI == mMode ? ShareTools.getImageShareIntent(shareActivity, mImageUri)
                    :ShareTools.getTextShareIntent(shareActivity, mMsg);
       
    }
    
    /**  
     * 分享功能，调用第三方应用进行分享  
     * @param shareType 要分享到的目标平台  
     */  
    private void shareAction(int shareType) {  
        // Launches only when the target package is installed; otherwise it shows a toast.
        if(ShareTools.checkInstallation(ScratchCardActivity.this, mPackages[shareType])) {  
            startActivity(getShareIntent(shareType));  
        }else{  
            UIUtil.showToast(this, "你未安装该应用");  
        }  
    }
}
