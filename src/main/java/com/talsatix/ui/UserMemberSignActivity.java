/*
 * Shows and submits a member's bank-signing form. On create it asks DataTools for the member's
 * stored sign info, passing three message codes that come back through mHandler; a success fills
 * the form through showMemberSignInfo, which also decides whether submitting is allowed, and the
 * other two codes just reveal the submit button. Certificate type and bank are picked in
 * single-choice dialogs that stage the choice in the mTmp fields and commit it only on confirm,
 * and the remark is edited in TextInputActivity and returned through onActivityResult. Submitting
 * checks the required fields, posts a form with OkHttp, and turns the callback outcome into
 * messages for mHandler, which dismisses the progress dialog and shows the result.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.MemberSignInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning about the anonymous Handler subclass assigned to mHandler below.
 */
@SuppressLint("HandlerLeak")
public class UserMemberSignActivity extends Activity {


    private static final String STR_TITLE = "建行签约";


    /**
     * Parallel to LST_CERTTYPE_VALUE: the same index gives the label shown and the code sent as
     * certtype, e.g. index 1 shows the second label and sends "P", so both arrays must keep the
     * same order and length.
     */
    private static final String[] LST_CERTTYPE_TITLE = new String[]{
            "身份证",
            "全国组织机构代码"
    };
    private static final String[] LST_CERTTYPE_VALUE = new String[]{
            "A",
            "P"
    };
    /**
     * The selected index into this array is what the upload sends as cardtype and what the
     * server's bank id is parsed back into, so the order of entries is part of the exchanged data.
     */
    private static final String[] LST_BANK_TITLE = new String[]{
            "建行",
            "非建行"
    };
    private static final String[] LST_BANK_ID = new String[]{
            "A",
            "B"
    };


    /**
     * Index 0 makes the first entry of each list the initial selection before any server data
     * arrives.
     */
    private static final int DEFAULT_SEL_ITEM_NO = 0;
    /**
     * Upload-outcome codes; they must stay distinct from the 300110 to 300112 codes used for the
     * initial fetch, since both share mHandler.
     */
    private static final int MSGWHAT_MEMBERSIGN_INFO_UPLOAD_SUCCESS = 1;
    private static final int MSGWHAT_MEMBERSIGN_INFO_UPLOAD_FAIL = 2;
    private static final int MSGWHAT_MEMBERSIGN_INFO_UPLOAD_ERR = 3;

    /**
     * Matched in onActivityResult to route the text returned by TextInputActivity into the remark.
     */
    public static final int REQUESTCODE_RMRK = 1;


    @ViewInject(R.id.title) private TextView mTitle;

    @ViewInject(R.id.tvMbrNo) private TextView mTvMbrNo;
    @ViewInject(R.id.etMbrName) private ClearEditText mEtMbrName;
    @ViewInject(R.id.tvMbrCertType) private TextView mTvMbrCertType;
    @ViewInject(R.id.etMbrCertNo) private ClearEditText mEtMbrCertNo;
    @ViewInject(R.id.tvMbrSpeAcctBkId) private TextView mTvMbrSpeAcctBkId;
    @ViewInject(R.id.etMbrSpeAcctNo) private ClearEditText mEtMbrSpeAcctNo;
    @ViewInject(R.id.etMbrContact) private ClearEditText mEtMbrContact;
    @ViewInject(R.id.etMbrPhoneNum) private ClearEditText mEtMbrPhoneNum;
    @ViewInject(R.id.etMbrAddr) private ClearEditText mEtMbrAddr;
    @ViewInject(R.id.tvMbrRmrk) private TextView mTvMbrRmrk;

    @ViewInject(R.id.etPayPasswd) private ClearEditText mEtPayPasswd;
    @ViewInject(R.id.btnSubmit) private Button mBtnSubmit;


    /**
     * The mTmp fields hold what is tapped inside an open dialog; only the confirm button copies
     * them into the committed mSel fields, so cancelling leaves the form unchanged.
     */
    private int mTmpSelCertTypeNo = DEFAULT_SEL_ITEM_NO;
    private int mSelCertTypeNo = DEFAULT_SEL_ITEM_NO;
    private String mTmpSelCertTypeStr = "";
    private String mSelCertTypeStr = "";

    private int mTmpSelBankIdNo = DEFAULT_SEL_ITEM_NO;
    private int mSelBankIdNo = DEFAULT_SEL_ITEM_NO;
    private String mTmpSelBankIdStr = "";
    private String mSelBankIdStr = "";

    /**
     * Seeded into the remark editor and replaced by its result or by the server's stored remark.
     */
    private String mStrRmrk = "";


    /**
     * Created as a field, so it is bound to the thread building the activity, and the network
     * callbacks reach the UI only by posting here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so whichever outcome arrives, the progress dialog shown by a
            // submit does not stay open.
            BaseTools.dissmissProgressDialog();

            switch (msg.what) {
                case 300110:
                    // For the success code the fetch delivers the parsed entity as msg.obj.
                    MemberSignInfoEntity memberSignInfo = (MemberSignInfoEntity) msg.obj;
                    showMemberSignInfo(memberSignInfo);
                    break;
                case 300112:
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    break;
                case MSGWHAT_MEMBERSIGN_INFO_UPLOAD_SUCCESS:
                    BaseTools.showTipsDialog(UserMemberSignActivity.this,
                            "资料上传", "签约信息上传成功！请使用网银签约");
                    break;
                case 300111:
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    break;
                case MSGWHAT_MEMBERSIGN_INFO_UPLOAD_FAIL:
                    // msg.obj is the server's msg text or, for a non-200 status, the HTTP reason
                    // phrase.
                    BaseTools.showTipsDialog(UserMemberSignActivity.this,
                            "资料上传", msg.obj.toString());
                    break;
                case MSGWHAT_MEMBERSIGN_INFO_UPLOAD_ERR:
                    // msg.obj is the exception or JSON error message built in
                    // uploadMemberSignInfo.
                    BaseTools.showTipsDialog(UserMemberSignActivity.this,
                            "资料上传", msg.obj.toString());
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermembersign);
        // Must follow setContentView, because the injected views are looked up in that layout;
        // initView would otherwise touch null fields.
        ViewUtils.inject(this);


        initData();
        initView();

        // success, not found and failure message codes
        DataTools.getMemberSignInfo(true, this, mHandler,
                300110,
                300111,
                300112);
    }


    private void initData() {
        getIntent();
        // Gives the committed certificate code its default, "A" for index 0.
        mSelCertTypeStr = LST_CERTTYPE_VALUE[mSelCertTypeNo];
    }


    private void initView() {
        mTitle.setText(STR_TITLE);

        // The member number comes from the app's stored uin and is not editable here.
        mTvMbrNo.setText(AppContext.getApp().getUin());
        mTvMbrCertType.setText(LST_CERTTYPE_TITLE[mSelCertTypeNo]);
        mTvMbrSpeAcctBkId.setText(LST_BANK_TITLE[mSelBankIdNo]);

    }


    @OnClick(R.id.back)
    private void backOnClick(View v) {
        finish();
    }


    @OnClick(R.id.llMbrCertType)
    private void llMbrCertTypeOnClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.wr_icon_head_small);
        builder.setTitle("请会员证件类型");
        //设置要显示的数组
        //设置单选框，默认选择的选项index
        mTmpSelCertTypeStr = LST_CERTTYPE_TITLE[mSelCertTypeNo];
        mTmpSelCertTypeNo = mSelCertTypeNo;
        builder.setSingleChoiceItems(LST_CERTTYPE_TITLE, mSelCertTypeNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //here: which is the index of the items in array that user click
                if (which < LST_CERTTYPE_TITLE.length) {
                    mTmpSelCertTypeStr = LST_CERTTYPE_TITLE[which];
                    mTmpSelCertTypeNo = which;
                }
            }
        });

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Commits index, label and code together so the three stay consistent.
                        mSelCertTypeNo = mTmpSelCertTypeNo;
                        mTvMbrCertType.setText(mTmpSelCertTypeStr);
                        mSelCertTypeStr = LST_CERTTYPE_VALUE[mSelCertTypeNo];
                    }
                }
        );

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();

    }


    @OnClick(R.id.llMbrSpeAcctBkId)
    private void llMbrSpeAcctBkIdOnClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.wr_icon_head_small);
        builder.setTitle("请选择会员行别");
        //设置要显示的数组
        //设置单选框，默认选择的选项index
        mTmpSelBankIdStr = LST_BANK_TITLE[mSelBankIdNo];
        // Same staging scheme as the certificate dialog: seed with the current choice, stage taps,
        // commit on confirm.
        mTmpSelBankIdNo = mSelBankIdNo;
        builder.setSingleChoiceItems(LST_BANK_TITLE, mSelBankIdNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //here: which is the index of the items in array that user click
                if (which < LST_BANK_TITLE.length) {
                    mTmpSelBankIdStr = LST_BANK_TITLE[which];
                    mTmpSelBankIdNo = which;
                }
            }
        });

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Only the index and label are committed; the upload later sends this
                        // index itself as cardtype.
                        mSelBankIdNo = mTmpSelBankIdNo;
                        mTvMbrSpeAcctBkId.setText(mTmpSelBankIdStr);
                    }
                }
        );

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();

    }

    @OnClick(R.id.llRmrk)
    private void llRmrkOnClick(View v) {
        // Opens the editor pre-filled with the current remark; the result comes back under
        // REQUESTCODE_RMRK.
        editInputText("备注", mStrRmrk, REQUESTCODE_RMRK);
    }

    @OnClick(R.id.btnSubmit)
    private void btnSubmitOnClick(View v) {
        uploadMemberSignInfo();
    }


    private void uploadMemberSignInfo() {

        // Checks fields in a fixed order and stops at the first empty one, showing a toast and
        // shaking that field; contact and remark are not required.
        if (StringUtils.isEmpty(mEtMbrName.getText().toString())) {
            UIUtil.showToast(this, "请输入姓名");
            mEtMbrName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
        } else if (StringUtils.isEmpty(mEtMbrCertNo.getText().toString())) {
            UIUtil.showToast(this, "请输入证件号码");
            mEtMbrCertNo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
        } else if (StringUtils.isEmpty(mEtMbrSpeAcctNo.getText().toString())) {
            UIUtil.showToast(this, "请输入银行帐号");
            mEtMbrSpeAcctNo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
        } else if (StringUtils.isEmpty(mEtMbrPhoneNum.getText().toString())) {
            UIUtil.showToast(this, "请输入联系电话");
            mEtMbrPhoneNum.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
        } else if (StringUtils.isEmpty(mEtMbrAddr.getText().toString())) {
            UIUtil.showToast(this, "请输入联系地址");
            mEtMbrAddr.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
        } else {

            // Shown before the request starts and dismissed by mHandler for every outcome.
            BaseTools.showProgressDialog(this, "正在上传签约信息，请稍后...");

            String strUrl = "https://home.portal.example/pay/membersign";
            // cardtype is the decimal bank index, e.g. "1" for the second bank, while certtype is
            // the code from LST_CERTTYPE_VALUE, not the label.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("from", "app")
                    .add("certno", mEtMbrCertNo.getText().toString())
                    .add("name", mEtMbrName.getText().toString())
                    .add("phone", mEtMbrPhoneNum.getText().toString())
                    .add("contact", mEtMbrContact.getText().toString())
                    .add("addr", mEtMbrAddr.getText().toString())
                    .add("cardno", mEtMbrSpeAcctNo.getText().toString())
                    .add("cardtype", "" + mSelBankIdNo)
                    .add("certtype", LST_CERTTYPE_VALUE[mSelCertTypeNo])
                    .add("remark", mTvMbrRmrk.getText().toString())
                    .build();
            // The Cookie header from ApiClient carries the session the server uses to identify the
            // member.
            Request request = new Request.Builder()
                    .url(strUrl)
                    .post(formBody)
                    .addHeader("Connection", "close")
                    .addHeader("Cookie", ApiClient.getCookie())
                    .build();
            try {
                OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A transport failure becomes an ERR message whose text is mapped through
                        // DataTools.getHttpErrorMsg.
                        Message msg = new Message();
                        msg.what = MSGWHAT_MEMBERSIGN_INFO_UPLOAD_ERR;
                        msg.obj = DataTools.getHttpErrorMsg(e.getMessage());

                        mHandler.sendMessage(msg);

                        LogUtils.e("请检查网络连接！\n" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Only a 200 status is parsed as JSON; any other status is reported with
                        // its reason phrase.
                        if (response.code() == 200) {
                            String strResult = response.body().string();

                            Message msg = new Message();

                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                // getString throws JSONException when "code" or "msg" is absent,
                                // which routes to the ERR branch below.
                                String code = allresult.getString("code");
                                String message = allresult.getString("msg");

                                // Only "0" counts as success; any other code, e.g. "1", is
                                // reported as FAIL with the server's own msg text.
                                if (code != null && code.equals("0")) {
                                    msg.what = MSGWHAT_MEMBERSIGN_INFO_UPLOAD_SUCCESS;
                                } else {
                                    msg.what = MSGWHAT_MEMBERSIGN_INFO_UPLOAD_FAIL;
                                }

                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_MEMBERSIGN_INFO_UPLOAD_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = MSGWHAT_MEMBERSIGN_INFO_UPLOAD_FAIL;
                            msg.obj = response.message();
                            // The body is never read on this path, so it is closed here; on the
                            // 200 path string() consumes it.
                            response.body().close();
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                Message msg = new Message();
                msg.what = MSGWHAT_MEMBERSIGN_INFO_UPLOAD_ERR;
                msg.obj = ex.getMessage();
                mHandler.sendMessage(msg);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled editor returns a different result code, leaving the remark as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_RMRK:
                    // Without the "edittext" extra the old remark is kept.
                    if (data.hasExtra("edittext")) {
                        mStrRmrk = data.getStringExtra("edittext");
                        mTvMbrRmrk.setText(mStrRmrk);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    private void editInputText(String strTitle, String strOri, int requestCode) {
        // "canedit", "title" and "edittext" configure the editor; the edited text is expected back
        // under the same "edittext" key.
        Intent intent = new Intent(this, TextInputActivity.class);
        intent.putExtra("canedit", true);
        intent.putExtra("title", strTitle);
        intent.putExtra("edittext", strOri);

        startActivityForResult(intent, requestCode);
    }


    private void showMemberSignInfo(MemberSignInfoEntity memberSignInfo) {
        int no = 0;
        // The label array is looped only to keep a running index; the match is case-insensitive
        // against the codes, so a server value "a" selects the first entry.
        for (String certType : LST_CERTTYPE_TITLE) {
            // The server's certificate type is the code the upload sends (LST_CERTTYPE_VALUE); if
            // nothing matches, the previous selection and label stay as they were.
            if (LST_CERTTYPE_VALUE[no].equalsIgnoreCase(memberSignInfo.getMBR_CERT_TYPE())) {
                mSelCertTypeNo = no;
                mTvMbrCertType.setText(LST_CERTTYPE_TITLE[mSelCertTypeNo]);
            }
            no++;
        }
        // The server's bank id is parsed to an index, e.g. "1" selects the second label; values at
        // or beyond the array length leave the selection unchanged.
        no = StringUtils.toInt(memberSignInfo.getMBR_SPE_ACCT_BKID());
        if (no < LST_BANK_TITLE.length) {
            mSelBankIdNo = no;
            mTvMbrSpeAcctBkId.setText(LST_BANK_TITLE[mSelBankIdNo]);
        }

        mEtMbrCertNo.setText(memberSignInfo.getMBR_CERT_NO());
        mEtMbrName.setText(memberSignInfo.getMBR_NAME());
        mEtMbrSpeAcctNo.setText(memberSignInfo.getMBR_SPE_ACCT_NO());
        mEtMbrContact.setText(memberSignInfo.getMBR_CONTACT());
        mEtMbrPhoneNum.setText(memberSignInfo.getMBR_PHONE_NUM());
        mEtMbrAddr.setText(memberSignInfo.getMBR_ADDR());
        // Both the field and the label are updated so the editor is later pre-filled with the
        // server's remark.
        mStrRmrk = memberSignInfo.getRMRK();
        mTvMbrRmrk.setText(mStrRmrk);


        // Appends a status description looked up from the numeric status to the fixed title.
        mTitle.setText(STR_TITLE + "(" + StringUtils.getCCBMemberStatus(StringUtils.toInt(memberSignInfo.getSTATUS())) + ")");

        // submitting is only allowed for status 4 or 2
        if (StringUtils.toInt(memberSignInfo.getSTATUS()) == 4
                || StringUtils.toInt(memberSignInfo.getSTATUS()) == 2) {
            mBtnSubmit.setVisibility(View.VISIBLE);

        } else {
            mBtnSubmit.setVisibility(View.GONE);
        }

    }


}
