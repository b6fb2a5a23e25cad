/*
 * Drives a bank-card binding screen. Bank and province lists come from bundled JSON assets, and
 * the user picks bank, province and city in single-choice dialogs. The card number and phone are
 * validated before the binding form is posted. On create it requests the account registration
 * status; only when that succeeds does the handler request the existing card-binding status, which
 * fills the form. Every network result comes back as a Message to mHandler, which is created on
 * the main thread, so its branches can touch views. Confirming a new province clears the city
 * arrays and then refills them from the server.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.HftxAreaOfProvEntity;
import com.talsatix.bean.HftxCardBindStatusEntity;
import com.talsatix.bean.HftxRegStatusEntity;
import com.talsatix.bean.InfoCodeEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHftxCardBindActivity extends Activity {
    /**
     * Title prefix; "(未绑定)" is appended at start, and "(已绑定)" once a binding is found or submitted
     * successfully.
     */
    private final static String STR_TITLE = "银行卡";

    /**
     * What-codes 1 to 3 are passed to DataTools.loadHftxCardBindStatus and dispatched back in
     * mHandler as success, failure and error.
     */
    private final static int MSGWHAT_GET_HFTX_CARD_BIND_STATUS_SUCCESS = 1;
    private final static int MSGWHAT_GET_HFTX_CARD_BIND_STATUS_FAIL = 2;
    private final static int MSGWHAT_GET_HFTX_CARD_BIND_STATUS_ERR = 3;

    /**
     * Codes 4 to 6 come from the submit callback: 4 when the server code is "0", 5 on a nonzero
     * code or a non-200 status, and 6 on a transport failure, a JSON parse error or an exception
     * from enqueue.
     */
    private final static int MSGWHAT_CARD_BIND_SUCCESS = 4;
    private final static int MSGWHAT_CARD_BIND_FAIL = 5;
    private final static int MSGWHAT_CARD_BIND_ERR = 6;

    /**
     * Codes 7 to 9 come from loadAreaData with the same success, failure and error split as the
     * submit codes.
     */
    private final static int MSGWHAT_GET_HFTX_AREA_DATA_SUCCESS = 7;
    private final static int MSGWHAT_GET_HFTX_AREA_DATA_FAIL = 8;
    private final static int MSGWHAT_GET_HFTX_AREA_DATA_ERR = 9;

    /**
     * Starting index for every picker, and the index the city picker is reset to whenever its list
     * is cleared or replaced.
     */
    private final static int DEFAULT_SEL_ITEM_NO = 0;

    @ViewInject(R.id.title) private TextView mTitle;
    @ViewInject(R.id.llUin) private LinearLayout mLlUin;
    @ViewInject(R.id.tvUin) private TextView mTvUin;
    @ViewInject(R.id.tvProvName) private TextView mTvProvName;
    @ViewInject(R.id.tvAreaName) private TextView mTvAreaName;
    @ViewInject(R.id.tvBankName) private TextView mTvBankName;
    @ViewInject(R.id.etBankCardID) private ClearEditText mEtBankCardID;
    @ViewInject(R.id.etPhone) private ClearEditText mEtPhone;
    @ViewInject(R.id.cbQuickIn) private CheckBox mCbQuickIn;
    @ViewInject(R.id.llQuickIn) private LinearLayout mLlQuickIn;
    @ViewInject(R.id.btnSubmit) private Button mBtnSubmit;

    /**
     * Blocks a second submit while one is in flight; it is set in btnSubmitOnClick and cleared by
     * every message the handler receives.
     */
    private boolean mIsLoading = false;

    /**
     * mLstBankName and mLstBankId are parallel arrays built from mLstBankInfo, so index i names
     * and identifies the same bank. The Tmp fields hold the choice made inside the open dialog;
     * the Sel fields change only when "确定" is pressed.
     */
    private List<InfoCodeEntity> mLstBankInfo = new ArrayList<InfoCodeEntity>();
    private String[] mLstBankName = null;
    private String[] mLstBankId = null;
    private int mTmpSelBankItemNo = DEFAULT_SEL_ITEM_NO;
    private int mSelBankItemNo = DEFAULT_SEL_ITEM_NO;
    private String mTmpSelBankName = "";
    private String mSelBankName = "";
    private String mSelBankId = "";

    /**
     * Province state mirrors the bank state. mPreProvId is the province whose cities were last
     * requested, so confirming the same province again does not refetch.
     */
    private List<InfoCodeEntity> mLstProvInfo = new ArrayList<InfoCodeEntity>();
    private String[] mLstProvName = null;
    private String[] mLstProvId = null;
    private int mTmpSelProvItemNo = DEFAULT_SEL_ITEM_NO;
    private int mSelProvItemNo = DEFAULT_SEL_ITEM_NO;
    private String mTmpSelProvName = "";
    private String mSelProvName = "";
    private String mSelProvId = "";
    private String mPreProvId = "";

    /**
     * City arrays are filled only from the server in createAreaData and stay null until a province
     * is confirmed and its fetch succeeds.
     */
    private String[] mLstAreaName = null;
    private String[] mLstAreaId = null;
    private int mTmpSelAreaItemNo = DEFAULT_SEL_ITEM_NO;
    private int mSelAreaItemNo = DEFAULT_SEL_ITEM_NO;
    private String mTmpSelAreaName = "";
    private String mSelAreaName = "";
    private String mSelAreaId = "";

    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // These two steps run for every message, including status-load results, so a status
            // reply arriving during a submit also clears the loading flag.
            mIsLoading = false;
            BaseTools.dissmissProgressDialog();

            switch (msg.what)
            {
                case MSGWHAT_GET_HFTX_CARD_BIND_STATUS_SUCCESS: // 获取银行卡绑定状态-成功
                    HftxCardBindStatusEntity cardBindStatus = (HftxCardBindStatusEntity) msg.obj;

                    // A successful status load means a card is already bound, so the title is
                    // switched and the form is filled with the server's values.
                    mTitle.setText(STR_TITLE + "(已绑定)");
                    updateCardBindData(cardBindStatus);

                    break;

                // Failure here is silent, which leaves the title at "(未绑定)" and the form empty for
                // a first binding.
                case MSGWHAT_GET_HFTX_CARD_BIND_STATUS_FAIL:    // 获取银行卡绑定状态-失败
                    break;

                case MSGWHAT_GET_HFTX_CARD_BIND_STATUS_ERR: // 获取银行卡绑定状态-出错
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "获取银行卡绑定状态", msg.obj.toString());
                    break;

                case MSGWHAT_CARD_BIND_SUCCESS:
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "银行卡绑定", "银行卡绑定成功");

                    mTitle.setText(STR_TITLE + "(已绑定)");
                    break;

                case MSGWHAT_CARD_BIND_FAIL:
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "银行卡绑定", msg.obj.toString());
                    break;

                case MSGWHAT_CARD_BIND_ERR:
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "银行卡绑定", msg.obj.toString());
                    break;

                case MSGWHAT_GET_HFTX_AREA_DATA_SUCCESS:
                    // The list was built by Gson in loadAreaData's callback; the cast matches the
                    // TypeToken used there.
                    List<HftxAreaOfProvEntity> lstAreaOfProv = (List<HftxAreaOfProvEntity>) msg.obj;
                    createAreaData(lstAreaOfProv);

                    break;

                case MSGWHAT_GET_HFTX_AREA_DATA_FAIL:
                    // Clearing mPreProvId lets the user retry by confirming the same province
                    // again, since the comparison in the province dialog will then differ.
                    mPreProvId = "";
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "获取地市列表", String.valueOf(msg.obj));
                    break;

                case MSGWHAT_GET_HFTX_AREA_DATA_ERR:
                    mPreProvId = "";
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "获取地市列表", String.valueOf(msg.obj));
                    break;

                // The quick-in row is hidden only when status is "0" and id_type is "11", compared
                // case-insensitively; any other pair shows it. The card-binding status is
                // requested only from this branch, so if the registration load fails or errors,
                // the form is never prefilled.
                case 300300: // 获取账户状态-成功
                    HftxRegStatusEntity hftxRegStatus = (HftxRegStatusEntity) msg.obj;

                    if (hftxRegStatus.getStatus().equalsIgnoreCase("0") && hftxRegStatus.getId_type().equalsIgnoreCase("11")) {
                        mLlQuickIn.setVisibility(View.GONE);
                    }
                    else {
                        mLlQuickIn.setVisibility(View.VISIBLE);
                    }

                    DataTools.loadHftxCardBindStatus(true, UserHftxCardBindActivity.this, mHandler, MSGWHAT_GET_HFTX_CARD_BIND_STATUS_SUCCESS,
                            MSGWHAT_GET_HFTX_CARD_BIND_STATUS_FAIL, MSGWHAT_GET_HFTX_CARD_BIND_STATUS_ERR);
                    break;

                case 300301: // 获取账户状态-失败
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "获取账户状态", msg.obj.toString());
                    break;

                case 300302: // 获取账户状态-出错
                    BaseTools.showTipsDialog(UserHftxCardBindActivity.this, "获取账户状态", msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection must come after setContentView because the annotated views are looked up in
        // the inflated layout.
        setContentView(R.layout.activity_userhftxcardbind);
        ViewUtils.inject(this);

        // initData runs first because initView shows mSelBankName, which initData picks.
        initData();
        initView();

        // Starts the chain of loads: registration status first, then the binding status from the
        // handler.
        DataTools.loadHftxRegistStatus(true, UserHftxCardBindActivity.this,
                mHandler, 300300, 300301, 300302);
    }

    private void initData()
    {
        readHftxBankData("hftxbankid.json");
        readHftxProvData("hftxprovid.json");

        // Preselects bank index 0 when the asset yielded at least one entry. For example, with 5
        // banks the first name and id become the default. No province is preselected, so
        // mSelProvId stays empty until the user chooses one.
        if (mLstBankId != null && mLstBankName != null && mSelBankItemNo < mLstBankId.length)
        {
            mSelBankName = mLstBankName[mSelBankItemNo];
            mSelBankId = mLstBankId[mSelBankItemNo];
        }
    }

    private void initView()
    {
        mTitle.setText(STR_TITLE + "(未绑定)");
        mTvBankName.setText(mSelBankName);
    }

    @OnClick(R.id.back)
    private void backOnClick(View v)
    {
        finish();
    }

    @OnClick(R.id.tvBankName)
    private void tvBankNameOnClick(View v)
    {
        llBankNameOnClick(v);
    }

    @OnClick(R.id.llBankName)
    private void llBankNameOnClick(View v)
    {
        // With no bank data there is nothing to list, and the array indexing below would fail.
        if (mLstBankId == null || mLstBankId.length == 0)
        {
            UIUtil.showToast(UserHftxCardBindActivity.this, "无银行数据，请联网后退出重新选择");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.wr_icon_head_small);
        builder.setTitle("请证件类型");

        // Seeding the temporary choice from the committed one means that pressing "确定" without
        // tapping a row keeps the current bank.
        mTmpSelBankName = mLstBankName[mSelBankItemNo];
        mTmpSelBankItemNo = mSelBankItemNo;

        builder.setSingleChoiceItems(mLstBankName, mSelBankItemNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keeps a tap index inside the name array before it is stored.
                if (which < mLstBankName.length)
                {
                    mTmpSelBankName = mLstBankName[which];
                    mTmpSelBankItemNo = which;
                }
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Commits the temporary index; the name and id are read from the parallel arrays
                // at that same index.
                mSelBankItemNo = mTmpSelBankItemNo;
                mSelBankName = mLstBankName[mSelBankItemNo];
                mSelBankId = mLstBankId[mSelBankItemNo];

                mTvBankName.setText(mSelBankName);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    @OnClick(R.id.rlQuickIn)
    private void rlQuickInOnClick(View v)
    {
        // Tapping the whole row flips the checkbox, so the row acts as a larger hit area for it.
        mCbQuickIn.setChecked(!mCbQuickIn.isChecked());
    }

    @OnClick(R.id.llProvName)
    private void llProvNameOnClick(View v)
    {
        tvProvNameOnClick(v);
    }

    @OnClick(R.id.tvProvName)
    private void tvProvNameOnClick(View v)
    {
        if (mLstProvId == null || mLstProvId.length == 0)
        {
            UIUtil.showToast(UserHftxCardBindActivity.this, "无省份数据");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.wr_icon_head_small);
        builder.setTitle("请选择省份");

        // Same seeding as the bank picker: the dialog opens on the committed province, and
        // confirming without tapping keeps it.
        mTmpSelProvName = mLstProvName[mSelProvItemNo];
        mTmpSelProvItemNo = mSelProvItemNo;

        builder.setSingleChoiceItems(mLstProvName, mSelProvItemNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < mLstProvName.length)
                {
                    mTmpSelProvName = mLstProvName[which];
                    mTmpSelProvItemNo = which;
                }
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelProvItemNo = mTmpSelProvItemNo;
                mSelProvName = mLstProvName[mSelProvItemNo];
                mSelProvId = mLstProvId[mSelProvItemNo];

                mTvProvName.setText(mSelProvName);

                // 省份变更后重新加载地市列表
                if (!mSelProvId.equalsIgnoreCase(mPreProvId))
                {
                    // loadAreaData clears the city arrays and the city text at once, so the old
                    // province's city cannot be submitted while the new list loads.
                    loadAreaData(mSelProvId);
                    mPreProvId = mSelProvId;
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    @OnClick(R.id.llAreaName)
    private void llAreaNameOnClick(View v)
    {
        tvAreaNameOnClick(v);
    }

    @OnClick(R.id.tvAreaName)
    private void tvAreaNameOnClick(View v)
    {
        if (mLstAreaId == null || mLstAreaId.length == 0)
        {
            UIUtil.showToast(UserHftxCardBindActivity.this, "无地区数据，请先选择省份");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.wr_icon_head_small);
        builder.setTitle("请选择地市");

        // mSelAreaItemNo is reset to 0 whenever the city list is cleared or replaced, so this
        // index is valid for the current array.
        mTmpSelAreaName = mLstAreaName[mSelAreaItemNo];
        mTmpSelAreaItemNo = mSelAreaItemNo;

        builder.setSingleChoiceItems(mLstAreaName, mSelAreaItemNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < mLstAreaName.length)
                {
                    mTmpSelAreaName = mLstAreaName[which];
                    mTmpSelAreaItemNo = which;
                }
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelAreaItemNo = mTmpSelAreaItemNo;
                mSelAreaName = mLstAreaName[mSelAreaItemNo];
                mSelAreaId = mLstAreaId[mSelAreaItemNo];

                mTvAreaName.setText(mSelAreaName);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    @OnClick(R.id.btnSubmit)
    private void btnSubmitOnClick(View v)
    {
        // The number must be 12 to 20 characters long. A 16-digit number passes; an 11- or
        // 21-digit number shows the toast and shakes the field.
        int cardIdLen = mEtBankCardID.getText().toString().length();
        if (StringUtils.isEmpty(mEtBankCardID.getText().toString()) || (cardIdLen < 12 || cardIdLen > 20))
        {
            UIUtil.showToast(this, "请输入12~20位银行卡号");
            mEtBankCardID.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
            return;
        }

        // Checks run in the order card number, province, city, phone; the first failure shakes its
        // field and stops the submit. The bank is not checked here because initData preselects
        // one.
        if (StringUtils.isEmpty(mSelProvId))
        {
            UIUtil.showToast(this, "请选择开户省份");
            mTvProvName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
            return;
        }

        if (StringUtils.isEmpty(mSelAreaId))
        {
            UIUtil.showToast(this, "请选择开户地市");
            mTvAreaName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
            return;
        }

        if (StringUtils.isEmpty(mEtPhone.getText().toString()))
        {
            UIUtil.showToast(this, "请输入手机号");
            mEtPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
            return;
        }

        // The in-flight check comes after validation, so an invalid tap never sets the flag.
        if (mIsLoading)
        {
            return;
        }
        mIsLoading = true;
        BaseTools.showProgressDialog(UserHftxCardBindActivity.this, "提交绑定资料中...");

        // isQuickIn is sent as "1" when the checkbox is checked and "0" otherwise; the province,
        // city and bank are sent by id, not by name.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("from", "app");
        formEncodingBuilder.add("OpenAcctId", mEtBankCardID.getText().toString());
        formEncodingBuilder.add("OpenBankId", mSelBankId);
        formEncodingBuilder.add("OpenProvId", mSelProvId);
        formEncodingBuilder.add("OpenAreaId", mSelAreaId);
        formEncodingBuilder.add("BankMp", mEtPhone.getText().toString());
        formEncodingBuilder.add("isQuickIn", mCbQuickIn.isChecked() ? "1" : "0");
        String url = "https://app.example/pnr/bindcard";
        RequestBody formBody = formEncodingBuilder.build();
        // The request carries the cookie string from ApiClient.getCookie() and asks the server to
        // close the connection.
        Request request = new Request.Builder().url(url).post(formBody)
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();

        try {
            // The callback does not touch views; every outcome is posted to mHandler, which clears
            // the progress dialog on the main thread.
            OkHttpUtil.enqueue(false, request, new Callback() {
                @Override
                public void onFailure(Request request, IOException exception)
                {
                    Message msg = new Message();
                    msg.what = MSGWHAT_CARD_BIND_ERR;
                    msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only a 200 response is parsed, and its body is read once as a string.
                    if (response.code() == 200)
                    {
                        String strResult = response.body().string();
                        Message msg = new Message();

                        try
                        {
                            JSONObject allresult = new JSONObject(strResult);
                            // getString throws JSONException when "code" or "msg" is absent, which
                            // routes to the error code. The "msg" text is passed with both success
                            // and failure.
                            String code = allresult.getString("code");
                            String message = allresult.getString("msg");
                            if (code != null && code.equals("0"))
                            {
                                msg.what = MSGWHAT_CARD_BIND_SUCCESS;
                            }
                            else {
                                msg.what = MSGWHAT_CARD_BIND_FAIL;
                            }
                            msg.obj = message;
                            mHandler.sendMessage(msg);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();

                            msg.what = MSGWHAT_CARD_BIND_ERR;
                            msg.obj = e.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what = MSGWHAT_CARD_BIND_FAIL;
                        msg.obj = response.message();
                        // A non-200 body is never read, so it is closed here before the failure is
                        // reported.
                        response.body().close();
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSGWHAT_CARD_BIND_ERR;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }

    private void loadAreaData(String provId)
    {
        // Clearing first blanks the city before the reply arrives, and it leaves the arrays null
        // if the fetch fails.
        clearAreaData();

        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("from", "app");
        formEncodingBuilder.add("prov_id", provId);
        String url = "https://app.example/pnr/getcitylist";
        RequestBody formBody = formEncodingBuilder.build();
        Request request = new Request.Builder().url(url).post(formBody)
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();

        try {
            OkHttpUtil.enqueue(false, request, new Callback() {
                @Override
                public void onFailure(Request request, IOException exception)
                {
                    Message msg = new Message();
                    msg.what = MSGWHAT_GET_HFTX_AREA_DATA_ERR;
                    msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.code() == 200)
                    {
                        String strResult = response.body().string();
                        Message msg = new Message();

                        try
                        {
                            JSONObject allresult = new JSONObject(strResult);
                            String code = allresult.getString("code");
                            String message = allresult.getString("msg");
                            if (code != null && code.equals("0"))
                            {
                                // Only a zero code reads "data", which Gson parses into the city
                                // list handed to createAreaData.
                                String strData = allresult.getString("data");
                                Gson gson = new Gson();
                                List<HftxAreaOfProvEntity> lstAreaOfProv = gson.fromJson(strData, new TypeToken<List<HftxAreaOfProvEntity>>(){}.getType());

                                msg.what = MSGWHAT_GET_HFTX_AREA_DATA_SUCCESS;
                                msg.obj = lstAreaOfProv;
                            }
                            else {
                                msg.what = MSGWHAT_GET_HFTX_AREA_DATA_FAIL;
                                msg.obj = message;
                            }
                            mHandler.sendMessage(msg);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();

                            msg.what = MSGWHAT_GET_HFTX_AREA_DATA_ERR;
                            msg.obj = e.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what = MSGWHAT_GET_HFTX_AREA_DATA_FAIL;
                        msg.obj = response.message();
                        response.body().close();
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSGWHAT_GET_HFTX_AREA_DATA_ERR;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The arrays are reset first so that, when the asset list is empty, they stay null and the
     * bank picker shows its toast.
     */
    private void readHftxBankData(String fileName)
    {
        if (mLstBankId != null)
        {
            mLstBankId = null;
        }
        if (mLstBankName != null)
        {
            mLstBankName = null;
        }

        Gson gson = new Gson();
        String strData = StringUtils.getFromAssets(fileName);
        mLstBankInfo = gson.fromJson(strData, new TypeToken<List<InfoCodeEntity>>(){}.getType());

        // The arrays are built only for a non-empty list, sized to match it, with ids and names
        // copied index by index.
        if (mLstBankInfo.size() > 0)
        {
            mLstBankId = new String[mLstBankInfo.size()];
            mLstBankName = new String[mLstBankInfo.size()];

            for (int i = 0; i < mLstBankInfo.size(); i++)
            {
                mLstBankId[i] = mLstBankInfo.get(i).getStrId();
                mLstBankName[i] = mLstBankInfo.get(i).getStrName();
            }
        }
    }

    /**
     * Same as readHftxBankData, applied to the province asset and arrays.
     */
    private void readHftxProvData(String fileName)
    {
        if (mLstProvId != null)
        {
            mLstProvId = null;
        }
        if (mLstProvName != null)
        {
            mLstProvName = null;
        }

        Gson gson = new Gson();
        String strData = StringUtils.getFromAssets(fileName);
        mLstProvInfo = gson.fromJson(strData, new TypeToken<List<InfoCodeEntity>>(){}.getType());

        if (mLstProvInfo.size() > 0)
        {
            mLstProvId = new String[mLstProvInfo.size()];
            mLstProvName = new String[mLstProvInfo.size()];

            for (int i = 0; i < mLstProvInfo.size(); i++)
            {
                mLstProvId[i] = mLstProvInfo.get(i).getStrId();
                mLstProvName[i] = mLstProvInfo.get(i).getStrName();
            }
        }
    }

    /**
     * Fills the form from the server's binding. Only the bank, province and city ids are updated,
     * not the Sel item numbers or mPreProvId. The pickers still open at their old index, and
     * confirming the bound province triggers a city fetch.
     */
    private void updateCardBindData(HftxCardBindStatusEntity cardBindStatus)
    {
        mTvUin.setText(cardBindStatus.getUin());
        mLlUin.setVisibility(View.VISIBLE);

        mEtBankCardID.setText(cardBindStatus.getAcct_id());
        mTvBankName.setText(cardBindStatus.getBank_name());
        mSelBankId = cardBindStatus.getBank_id();

        mTvProvName.setText(cardBindStatus.getProv_name());
        mSelProvId = cardBindStatus.getProv_id();

        mTvAreaName.setText(cardBindStatus.getArea_name());
        mSelAreaId = cardBindStatus.getArea_id();

        mEtPhone.setText(cardBindStatus.getBank_mp());

        // Only a value of 1 checks the box; any other value unchecks it.
        if (cardBindStatus.getIsQuickIn() == 1)
        {
            mCbQuickIn.setChecked(true);
        }
        else
        {
            mCbQuickIn.setChecked(false);
        }

    }

    private void createAreaData(List<HftxAreaOfProvEntity> lstAreaOfProv)
    {
        // A null or empty result leaves the arrays as loadAreaData cleared them, so the city
        // picker asks the user to choose a province.
        if (lstAreaOfProv != null && lstAreaOfProv.size() > 0) {
            mLstAreaId = null;
            mLstAreaName = null;

            mLstAreaId = new String[lstAreaOfProv.size()];
            mLstAreaName = new String[lstAreaOfProv.size()];
            for (int i = 0; i < lstAreaOfProv.size(); i++) {
                mLstAreaId[i] = lstAreaOfProv.get(i).getArea_id();
                mLstAreaName[i] = lstAreaOfProv.get(i).getArea_name();
            }

            // The first city is selected automatically, so a submit has a city id without opening
            // the picker. For example, a 3-city reply selects the id and name at index 0.
            mSelAreaItemNo = DEFAULT_SEL_ITEM_NO;
            mSelAreaId = mLstAreaId[mSelAreaItemNo];
            mSelAreaName = mLstAreaName[mSelAreaItemNo];
            mTvAreaName.setText(mSelAreaName);
        }
    }

    /**
     * Resets the city arrays, selection and displayed text together, so
     * StringUtils.isEmpty(mSelAreaId) blocks a submit until new cities arrive.
     */
    private void clearAreaData()
    {
        mLstAreaId = null;
        mLstAreaName = null;

        mSelAreaItemNo = DEFAULT_SEL_ITEM_NO;
        mSelAreaId = "";
        mSelAreaName = "";
        mTvAreaName.setText(mSelAreaName);
    }
}
