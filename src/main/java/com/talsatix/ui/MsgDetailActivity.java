/*
 * Shows one message entity, taken from the launching intent or from saved state, with its type
 * icon, title, HTML content, type name and time. On open it asks the server to mark an unread
 * message as read, and the delete button, after a confirmation dialog, asks the server to delete
 * it. Both requests are form POSTs carrying the message's seq as id and the session cookie from
 * ApiClient. Their callbacks report outcomes only by sending Messages with MSGWHAT codes to
 * mHandler, which shows toasts, posts EventBus events and finishes after a successful delete.
 * onCreate runs restore or load, then initData, initView and updateMsgStatus in that order, so the
 * entity is set before any of them reads it.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.MyMessageEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详细界面
 */
public class MsgDetailActivity extends Activity {
    /**
     * Text shown in the title bar.
     */
    public static final String STR_TITLE = "消息详情";
    @ViewInject(R.id.ivMsgType)
    private ImageView mIvMsgType;
    @ViewInject(R.id.tvMsgType)
    private TextView mTvMsgType;
    @ViewInject(R.id.tvMsgTitle)
    private TextView mTvMsgTitle;
    @ViewInject(R.id.tvMsg)
    private TextView mTvMsg;
    @ViewInject(R.id.tvMsgTime)
    private TextView mTvMsgTime;
    @ViewInject(R.id.right_text)
    private TextView mBtnDelMsg;
    @ViewInject(R.id.title)
    private TextView mTvTitle;
    /**
     * Icons indexed by msg_type: 0 picks the first, 1 the second; initView maps any other value to
     * 0.
     */
    private int[] mLstMsgResourceType = new int[] { R.drawable.wr_icon_msg_sys, R.drawable.wr_icon_msg_business };

    private MyMessageEntity mMyMsgEntity = null;
    /**
     * When true, the delete button keeps the layout's own visibility instead of being shown.
     */
    private boolean mHideDel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgdetail);
        ViewUtils.inject(this);
        // Saved state takes precedence over the intent extras after recreation.
        if (savedInstanceState != null) {
            restoreParam(savedInstanceState);
        } else {
            loadParam();
        }
        initData();
        initView();
        updateMsgStatus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when non-null; restoreParam checks containsKey, so a missing entity stays
        // null.
        if (mMyMsgEntity != null) {
            outState.putSerializable("mMyMsgEntity", mMyMsgEntity);
        }
        outState.putBoolean("mHideDel", mHideDel);
    }

    private void restoreParam(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("mMyMsgEntity")) {
            mMyMsgEntity = (MyMessageEntity) savedInstanceState.getSerializable("mMyMsgEntity");
        }
        mHideDel = savedInstanceState.getBoolean("mHideDel", false);
    }

    private void loadParam() {
        Intent intent = getIntent();
        if (intent.hasExtra("mymsgentity")) {
            mMyMsgEntity = (MyMessageEntity) intent.getSerializableExtra("mymsgentity");
        }
        // An absent extra gives false, so the delete button is shown by default.
        mHideDel = intent.getBooleanExtra("hidedel", false);
    }

    private void initData() {
        if (mMyMsgEntity == null) {
            // Placeholder text when there is no entity; initView then fills nothing else and
            // updateMsgStatus sends nothing.
            mTvMsg.setText("无消息详情");
        }
    }

    private void initView() {
        mTvTitle.setText(STR_TITLE);

        if (!mHideDel) {
            mBtnDelMsg.setText("删除");
            mBtnDelMsg.setVisibility(View.VISIBLE);
        }
        if (mMyMsgEntity != null) {
            // msg_type is cast to int and out-of-range values fall back to index 0, e.g. type 5 or
            // -1 shows the first icon.
            int resType = (int) mMyMsgEntity.getMsg_type();
            if (resType < 0 || resType >= mLstMsgResourceType.length) {
                resType = 0;
            }
            mIvMsgType.setImageResource(mLstMsgResourceType[resType]);// 消息类型图标
            mTvMsgTitle.setText(mMyMsgEntity.getMsg_title());// 消息标题
            // The content is parsed as HTML; LinkMovementMethod makes its links tappable in the
            // TextView.
            Spanned spt = Html.fromHtml(mMyMsgEntity.getMsg_content());
            mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            mTvMsg.setText(spt);// 消息内容
            mTvMsgType.setText(mMyMsgEntity.getMsg_type_name());// 消息类型名称
            // The message time is cast to int because get_short_date takes an int.
            mTvMsgTime.setText(StringUtils.get_short_date((int) mMyMsgEntity.getMsg_time()));// 消息发送时间
        }
    }

    @OnClick(R.id.back)
    private void backOnClick(View v) {
        finish();
    }

    /**
     * 删除消息
     * 
     * @param v
     */
    @OnClick(R.id.right_text)
    private void btnDelMsgOnClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除消息？");
        builder.setMessage("您确定要删除消息？");
        // Only the positive button calls delMsg; the negative button has no listener and just
        // closes the dialog.
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delMsg();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 标记消息已读
     */
    private void updateMsgStatus() {
        // Sends only for unread messages: a read_flag of 0 or below sends the request, 1 skips it.
        if (mMyMsgEntity != null && mMyMsgEntity.getRead_flag() <= 0) {
            final String strUrl = "https://home.cargo-portal.example/index/readmsg";
            RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("id", "" + mMyMsgEntity.getSeq()).build();
            // Connection close stops reuse of the socket, and the Cookie header carries the
            // session from ApiClient.
            Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie()).build();
            try {
                // Nothing in the callback touches views; results go to mHandler, which was created
                // on the main thread with the activity.
                OkHttpUtil.enqueue(false,request, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Message msg = new Message();
                        msg.what = MSGWHAT_MSG_SET_ERR;
                        msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
                        mHandler.sendMessage(msg);
                        LogUtils.e("请检查网络连接！\n" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // On HTTP 200 the JSON body's code decides: "0" means success, anything
                        // else failure, e.g. {"code":"1","msg":"x"} gives FAIL with "x". getString
                        // also turns a numeric 0 into "0", and a missing key throws JSONException,
                        // reported as ERR.
                        if (response.code() == 200) {
                            String strResult = response.body().string();
                            final Message msg = new Message();
                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                String code = allresult.getString("code");
                                String message = allresult.getString("msg");
                                if (code != null && code.equals("0")) {
                                    msg.what = MSGWHAT_MSG_SET_SUCCESS;
                                } else {
                                    msg.what = MSGWHAT_MSG_SET_FAIL;
                                }
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_MSG_SET_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // The unread body is closed to free the connection, and the HTTP
                            // reason phrase becomes the failure text.
                            response.body().close();
                            Message msg = new Message();
                            msg.what = MSGWHAT_MSG_SET_FAIL;
                            msg.obj = response.message();
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = MSGWHAT_MSG_SET_ERR;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 从服务器端删除消息
     */
    private void delMsg() {
        // Same request and response handling as updateMsgStatus, reporting with the DEL codes
        // instead.
        if (mMyMsgEntity != null) {
            final String strUrl = "https://home.cargo-portal.example/index/delmsg";
            RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("id", "" + mMyMsgEntity.getSeq()).build();
            Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie()).build();
            try {
                OkHttpUtil.enqueue(false,request, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Message msg = new Message();
                        msg.what = MSGWHAT_MSG_DEL_ERR;
                        msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
                        mHandler.sendMessage(msg);
                        LogUtils.e("请检查网络连接！\n" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.code() == 200) {
                            String strResult = response.body().string();
                            final Message msg = new Message();
                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                String code = allresult.getString("code");
                                String message = allresult.getString("msg");
                                if (code != null && code.equals("0")) {
                                    msg.what = MSGWHAT_MSG_DEL_SUCCESS;
                                } else {
                                    msg.what = MSGWHAT_MSG_DEL_FAIL;
                                }
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_MSG_DEL_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            response.body().close();
                            Message msg = new Message();
                            msg.what = MSGWHAT_MSG_DEL_FAIL;
                            msg.obj = response.message();
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = MSGWHAT_MSG_DEL_ERR;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Message codes: 1 to 3 report marking as read, 4 to 6 report deletion, each as success,
     * server-side failure and error.
     */
    private static final int MSGWHAT_MSG_SET_SUCCESS = 1;
    private static final int MSGWHAT_MSG_SET_FAIL = 2;
    private static final int MSGWHAT_MSG_SET_ERR = 3;
    private static final int MSGWHAT_MSG_DEL_SUCCESS = 4;
    private static final int MSGWHAT_MSG_DEL_FAIL = 5;
    private static final int MSGWHAT_MSG_DEL_ERR = 6;
    /**
     * Runs on the main thread, so it may touch views and finish the activity; msg.obj carries the
     * text shown in the toast.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSGWHAT_MSG_SET_SUCCESS:
                EventBusMsgEntity eventbusmsg = new EventBusMsgEntity();
                // Posts an event of type 3 with no object to EventBus subscribers once the read
                // mark succeeds.
                eventbusmsg.setMsgType(3);
                eventbusmsg.setMsgObj(null);
                EventBus.getDefault().post(eventbusmsg);
                break;
            case MSGWHAT_MSG_SET_FAIL:
                UIUtil.showToast(MsgDetailActivity.this, "标记消息已读失败!\n原因:" + msg.obj);
                break;
            case MSGWHAT_MSG_SET_ERR:
                UIUtil.showToast(MsgDetailActivity.this, "标记消息已读发生故障！\n故障原因：" + msg.obj);
                break;
            case MSGWHAT_MSG_DEL_SUCCESS:
                UIUtil.showToast(MsgDetailActivity.this, "删除消息成功");
                // Hides the button so delete cannot be tapped again, posts an event of type 4,
                // then closes the screen.
                mBtnDelMsg.setVisibility(View.GONE);
                EventBusMsgEntity msgEntity = new EventBusMsgEntity();
                msgEntity.setMsgType(4);
                msgEntity.setMsgObj(null);
                EventBus.getDefault().post(msgEntity);
                finish();
                break;
            case MSGWHAT_MSG_DEL_FAIL:
                UIUtil.showToast(MsgDetailActivity.this, "删除消息失败!\n原因:" + msg.obj);
                break;
            case MSGWHAT_MSG_DEL_ERR:
                UIUtil.showToast(MsgDetailActivity.this, "删除消息数据发生故障！\n故障原因：" + msg.obj);
                break;
            }
        }
    };

}
