/*
 * Holds static helpers for the app's screens: dp and px conversion by screen density, and loaders
 * that post a form with from=app plus the session cookie from ApiClient to fixed server endpoints
 * through OkHttpUtil.enqueue. Loaders that take a Handler pass the reply to a callback class in
 * this package, which answers with a Message under the caller's success, fail or err what code.
 * The parameterless loaders publish their results on the default EventBus instead. The remaining
 * helpers turn network error texts into user messages, map a status to active or not, and build
 * page addresses.
 */
package com.talsatix.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTools {
    /**
     * Rounds dp to pixels using the screen density: with density 1.5, 3dp gives 4.5+0.5=5.0, so
     * 5px. The cast truncates toward zero, so a negative value such as -2.2 at density 1 gives
     * -1.7 and then -1.
     */
    public static int dip2px(Context context,float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 15px at density 2.0 gives 7.5+0.5=8.0, so 8dp.
     */
    public static int px2dip(Context context,float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue/scale+0.5f);
    }

    /**
     * Loads the user's profile without a progress dialog; UserInfoCallback parses the reply into a
     * UserInfoEntity for msgWhatSuccess.
     */
    public static void loadUserInfoData(final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        String strUrl="https://home.freight-portal.example/user/getuserinfo";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        // Connection: close ends the connection after this reply instead of keeping it for reuse.
        // The session cookie is read from ApiClient now, when the request is built, not when it is
        // sent.
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        // Only exceptions thrown by enqueue are caught. They go to msgWhatErr with the raw
        // exception text, not through getHttpErrorMsg. Errors while building the request happen
        // before this try and reach the caller.
        try {
            OkHttpUtil.enqueue(false, request, new UserInfoCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }


    /**
     * Shows the progress dialog only when isShowDlg is true; context is passed to BaseTools for
     * that dialog and is not used otherwise.
     */
    public static void loadHftxRegistStatus(boolean isShowDlg,Context context,final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        if(isShowDlg)
            BaseTools.showProgressDialog(context,"获取汇付天下开通状态，请稍后...");
        FormEncodingBuilder formEncodingBuilder=new FormEncodingBuilder();
        //添加公共参数
        formEncodingBuilder.add("from", "app");
        String url="https://home.freight-portal.example/pnr/getpnrstatus";
        RequestBody formBody = formEncodingBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            OkHttpUtil.enqueue(false, request, new HftxRegStatusCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 加载E商贸通账户信息
     */
    public static void loadCCBAccountData(boolean isShowDlg,Context context,final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        if(isShowDlg)
            BaseTools.showProgressDialog(context,"正在获取E商贸通账户信息，请稍后...");
        String strUrl="https://home.freight-portal.example/pay/getaccount";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            // CcbAccountCallback yields a CCBAccountInfoEntity on success and also routes Gson
            // syntax errors to msgWhatErr.
            OkHttpUtil.enqueue(false, request, new CcbAccountCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取E商贸通签约信息
     */
    public static void getMemberSignInfo(boolean isShowDlg,Context context,final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        // A null context skips the dialog but still sends the request, so this method can be
        // called with a null context.
        if(isShowDlg) {
            if (context != null)
                BaseTools.showProgressDialog(context, "正在获取E商贸通签约信息，请稍后...");
        }
        String strUrl="https://home.freight-portal.example/pay/getmembersigning";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            // MemberSignInfoCallback returns a MemberSignInfoEntity under msgWhatSuccess.
            OkHttpUtil.enqueue(false, request, new MemberSignInfoCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 加载汇付天下账户信息
     */
    public static void loadHftxAccountData(boolean isShowDlg,Context context,final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        if(isShowDlg)
            BaseTools.showProgressDialog(context,"正在获取汇付天下账户信息，请稍后...");
        // Posts to the same endpoint as LoadHftxBalance, but returns the HftxAccountInfoEntity to
        // the Handler instead of the event bus.
        String strUrl="https://home.freight-portal.example/pnr/getbalance";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            OkHttpUtil.enqueue(false, request, new HftxAccountCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取账户开通状态
     */
    public static void getPayStatus(boolean isShowDlg,Context context,final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        if(isShowDlg) {

            BaseTools.showProgressDialog(context, "正在获取账户开通信息，请稍后...");
        }
        String strUrl="https://home.freight-portal.example/index/getpaystatus";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            // PayAccountStatusCallback parses the reply into a PayAccountStatusEntity.
            OkHttpUtil.enqueue(false, request, new PayAccountStatusCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 加载E商贸通签约状态
     */
    public static void LoadMemberSignStatus(){
        // Fire-and-forget, with no Handler and no dialog. SignStatusCallback posts a
        // SignStatusEntity on the default EventBus with msgType 8, and failures are only logged.
        String strUrl="https://home.freight-portal.example/pay/getsignstatus";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            OkHttpUtil.enqueue(false, request, new SignStatusCallback());
        } catch (Exception e) {
            // An enqueue failure is only printed; no subscriber hears about it.
            e.printStackTrace();
        }
    }

    /**
     * 加载汇付天下账户余额
     */
    public static void LoadHftxBalance(){
        // Uses the same endpoint as loadHftxAccountData. HftxBalanceCallback publishes the
        // HftxAccountInfoEntity on the EventBus with msgType 10 instead of using a Handler.
        String strUrl="https://home.freight-portal.example/pnr/getbalance";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            OkHttpUtil.enqueue(false, request, new HftxBalanceCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadHftxCardBindStatus(boolean isShowDlg, Context context, final Handler handler, final int msgWhatSuccess, final int msgWhatFail, final int msgWhatErr){
        if(isShowDlg) {
            // A null context skips the progress dialog, while the request still goes out.
            if(context!=null)
                BaseTools.showProgressDialog(context, "获取银行卡信息中...");
        }
        FormEncodingBuilder formEncodingBuilder=new FormEncodingBuilder();
        //添加公共参数
        formEncodingBuilder.add("from", "app");
        String url="https://home.freight-portal.example/pnr/getbindcard";
        RequestBody formBody = formEncodingBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            // HftxCardBindStatusCallback parses the reply into an HftxCardBindStatusEntity.
            OkHttpUtil.enqueue(false, request, new HftxCardBindStatusCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取未读消息条数
     */
    public static void getUnReadMsgNum(){
        String strUrl="https://home.freight-portal.example/index/getmsgnum";
        // Besides from=app, the form sends the extra fields type=0 and status=1 to this endpoint.
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .add("type", "0")
                .add("status", "1")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            OkHttpUtil.enqueue(false, request, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    LogUtils.e("请检查网络连接！\n" + e.getMessage());
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only a 200 reply with code "0" posts an event. Other codes and malformed
                    // bodies are dropped after printing, and non-200 replies just close the body.
                    if (response.code() == 200) {
                        String strResult=response.body().string();
                        try {
                            JSONObject allresult = new JSONObject(strResult);
                            String code=allresult.getString("code");
                            if(code!=null&&code.equals("0")){
                                // total must be numeric, and getInt also accepts a numeric string;
                                // otherwise JSONException skips the event. The count is boxed into
                                // an event carrying msgType 5.
                                int unReadNum = allresult.getInt("total");
                                EventBusMsgEntity eventBusMsg=new EventBusMsgEntity();
                                eventBusMsg.setMsgType(5);
                                eventBusMsg.setMsgObj(unReadNum);
                                EventBus.getDefault().post(eventBusMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        response.body().close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交汇付天下快捷支付设置信息
     */
    public static void submitHftxQuickInOption(int quickInOption,final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        String strUrl="https://home.freight-portal.example/pnr/setquickin";
        // Sends the chosen option as isQuickIn; for example, 1 becomes "1" through string
        // concatenation.
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .add("isQuickIn", quickInOption+"")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            OkHttpUtil.enqueue(false, request, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Message msg=new Message();
                    msg.what=msgWhatErr;
                    msg.obj=getHttpErrorMsg(e.getMessage());
                    handler.sendMessage(msg);
                    LogUtils.e("请检查网络连接！\n" + e.getMessage());
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    Message msg;
                    if (response.code() == 200) {
                        String strResult=response.body().string();
                        msg=new Message();
                        try {
                            JSONObject allresult = new JSONObject(strResult);
                            String code=allresult.getString("code");
                            String message=allresult.getString("msg");
                            // Both outcomes carry the server's msg text. No data field is read, so
                            // a success reply needs only code and msg.
                            if(code!=null&&code.equals("0")){
                                msg.what=msgWhatSuccess;
                                msg.obj=message;
                            }else{
                                msg.what=msgWhatFail;
                                msg.obj=message;
                            }
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what=msgWhatErr;
                            msg.obj=e.getMessage();
                            handler.sendMessage(msg);
                        }
                    }else{
                        msg=new Message();
                        msg.what=msgWhatFail;
                        // A non-200 status reports the HTTP reason phrase under msgWhatFail.
                        msg.obj=response.message();
                        response.body().close();
                        handler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取gyl列表
     */
    public static void loadGylListData(final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        String strUrl="https://home.freight-portal.example/user/gyllist";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            // GylListCallback hands a List<GylInfoEntity> to msgWhatSuccess.
            OkHttpUtil.enqueue(false, request, new GylListCallback(msgWhatErr,handler,msgWhatSuccess,msgWhatFail));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取挂靠信息
     */
    public static void loadGuakaoInfo(final Handler handler,final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
        String strUrl="https://home.freight-portal.example/user/gkinfo";
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)//请求体传参
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        try {
            // GuaKaoInfoCallback's constructor takes msgWhatFail first and msgWhatErr last, so
            // these arguments match its parameters even though the order differs from the other
            // loaders.
            OkHttpUtil.enqueue(false, request, new GuaKaoInfoCallback(msgWhatFail,handler,msgWhatSuccess,msgWhatErr));
        } catch (Exception e) {
            e.printStackTrace();
            Message msg=new Message();
            msg.what=msgWhatErr;
            msg.obj=e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the name of the method at depth 3 of the current thread's stack trace. Which frame
     * that is depends on how the runtime fills the trace. Each extra wrapper call shifts it by
     * one, and a stack shorter than four frames throws ArrayIndexOutOfBoundsException.
     */
    public static String getMethodName() {
        StackTraceElement e = Thread.currentThread().getStackTrace()[3];
        String methodName = e.getMethodName();
        return methodName;
    }
    /**
     * Maps a network exception message to user text. "Canceled" in any case becomes a
     * request-timeout text, a message starting with "failed to connect to" becomes a
     * connect-timeout text, and one starting with "Unable to resolve host" becomes a no-network
     * text. Prefix checks are case-sensitive, other messages pass through unchanged, and null
     * gives an empty string. For example, "failed to connect to server" matches the second rule.
     */
    public static String getHttpErrorMsg(String errMsg){
        String returnStr="";
        if(errMsg!=null){
            if(errMsg.equalsIgnoreCase("Canceled"))
                returnStr="请求数据超时！";
            else if(errMsg.startsWith("failed to connect to"))
                returnStr="连接服务器超时！";
            else if(errMsg.startsWith("Unable to resolve host"))
                returnStr="未连接网络！";
            else
                returnStr=errMsg;
        }
        return returnStr;
    }

    /**
     * 判断红包是否有效
     * @param status
     * @return
     */
    public static boolean redPacketIsActive(int status){
        // Only status 1 counts as active. The values 0, 2, 3 and 4, and any value outside the
        // listed cases such as 5, stay false.
        boolean isActive=false;
        switch (status){
            case 0:
            case 2:
            case 3:
            case 4:
                isActive=false;
                break;
            case 1:
                isActive=true;
                break;
        }
        return isActive;
    }

    /**
     * 重置支付密码地址
     * @param payType
     * @return
     */
    public static String getResetPayPwdUrl(int payType){
        // payType 0 and 1 each pick one of two reset-page addresses; any other value returns the
        // empty string set here.
        String webUrl="";
        switch (payType){
            case 0:
                webUrl="https://home.freight-portal.example/pay/resetpwd";
                break;
            case 1:
                webUrl="https://home.freight-portal.example/pnr/resetpwd";
                break;
        }
        return webUrl;
    }
    /**
     * 验证码URL
     * @return
     */
    public static String getPicUrl() {
        // The t parameter is seconds since the epoch, so repeated calls differ only once a second
        // has passed. For example, 12,345,678 ms gives t=12345 after integer division.
        return "https://home.freight-portal.example/user/picverify?t=" + System.currentTimeMillis() / 1000;
    }
}
