/*
 * Reports the reply to DataTools.getPayStatus as a Message on the caller's Handler. Transport
 * errors are logged and sent under msgWhatErr via getHttpErrorMsg. A 200 reply with JSON code "0"
 * has its data parsed by Gson into a PayAccountStatusEntity for msgWhatSuccess. A non-zero code
 * sends the server's msg, and any status other than 200 sends its reason phrase, both under
 * msgWhatFail.
 */
package com.talsatix.tool;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.bean.PayAccountStatusEntity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PayAccountStatusCallback implements Callback {
    private final int msgWhatErr;
    private final Handler handler;
    private final int msgWhatSuccess;
    private final int msgWhatFail;

    PayAccountStatusCallback(int msgWhatErr, Handler handler, int msgWhatSuccess, int msgWhatFail) {
        this.msgWhatErr = msgWhatErr;
        this.handler = handler;
        this.msgWhatSuccess = msgWhatSuccess;
        this.msgWhatFail = msgWhatFail;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg=new Message();
        msg.what=msgWhatErr;
        msg.obj=DataTools.getHttpErrorMsg(e.getMessage());
        handler.sendMessage(msg);
        LogUtils.e("请检查网络连接！\n"+e.getMessage());
    }
    @Override
    public void onResponse(Response response) throws IOException {
        Message msg;
        if(response.code()==200){
            // string() reads and closes the body in one step.
            String strResult=response.body().string();
            msg=new Message();
            try {
                JSONObject allresult = new JSONObject(strResult);
                String code=allresult.getString("code");
                String message=allresult.getString("msg");
                // getString coerces a numeric code to text, so both 0 and "0" from the server pass
                // this check.
                if(code!=null&&code.equals("0")){
                    // An object under data is returned as JSON text and parsed again by Gson.
                    String strData = allresult.getString("data");
                    Gson gson=new Gson();
                    PayAccountStatusEntity payAccountStatus=gson.fromJson(strData, new PayAccountStatusTypeToken(this).getType());
                    msg.what=msgWhatSuccess;
                    msg.obj=payAccountStatus;
                }else{
                    msg.what=msgWhatFail;
                    msg.obj=message;
                }
                handler.sendMessage(msg);
            } catch (JSONException e) {
                // Missing keys or a malformed body end here, under msgWhatErr with the exception
                // text.
                e.printStackTrace();
                msg.what=msgWhatErr;
                msg.obj=e.getMessage();
                handler.sendMessage(msg);
            }
        }else{
            msg=new Message();
            msg.what=msgWhatFail;
            msg.obj=response.message();
            response.body().close();
            handler.sendMessage(msg);
        }
    }
}
