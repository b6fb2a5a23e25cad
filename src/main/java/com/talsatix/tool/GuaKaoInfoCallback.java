/*
 * Reports the reply to DataTools.loadGuakaoInfo as a Message on the caller's Handler. Its
 * constructor takes msgWhatFail first and msgWhatErr last. Unlike the sibling callbacks, onFailure
 * sends transport failures under msgWhatFail. A 200 reply with JSON code "0" has its data parsed
 * by Gson into a GuaKaoInfoEntity under msgWhatSuccess; a non-zero code or a non-200 status also
 * goes to msgWhatFail.
 */
package com.talsatix.tool;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.bean.GuaKaoInfoEntity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class GuaKaoInfoCallback implements Callback {
    private final int msgWhatFail;
    private final Handler handler;
    private final int msgWhatSuccess;
    private final int msgWhatErr;

    GuaKaoInfoCallback(int msgWhatFail, Handler handler, int msgWhatSuccess, int msgWhatErr) {
        this.msgWhatFail = msgWhatFail;
        this.handler = handler;
        this.msgWhatSuccess = msgWhatSuccess;
        this.msgWhatErr = msgWhatErr;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Message msg=new Message();
        msg.what=msgWhatFail;
        // Because the what code here is msgWhatFail, the Handler sees network errors and server
        // refusals under the same code, told apart only by the text.
        msg.obj=DataTools.getHttpErrorMsg(e.getMessage());
        handler.sendMessage(msg);
        LogUtils.e("请检查网络连接！\n"+e.getMessage());
    }
    @Override
    public void onResponse(Response response) throws IOException {
        Message msg;
        if(response.code()==200){
            String strResult=response.body().string();
            msg=new Message();
            try {
                JSONObject allresult = new JSONObject(strResult);
                String code=allresult.getString("code");
                // A missing msg throws before the code check, so even a code "0" reply goes to
                // msgWhatErr.
                String message=allresult.getString("msg");
                if(code!=null&&code.equals("0")){
                    String strData = allresult.getString("data");
                    Gson gson=new Gson();
                    GuaKaoInfoEntity guaKaoInfo=gson.fromJson(strData, new GuaKaoInfoTypeToken(this).getType());
                    msg.what=msgWhatSuccess;
                    msg.obj=guaKaoInfo;
                }else{
                    msg.what=msgWhatFail;
                    msg.obj=message;
                }
                handler.sendMessage(msg);
            } catch (JSONException | JsonParseException e) {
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
