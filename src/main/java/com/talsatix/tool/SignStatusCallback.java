/*
 * Handles the reply to DataTools.LoadMemberSignStatus without a Handler. A 200 reply with JSON
 * code "0" has its data parsed by Gson into a SignStatusEntity and posted on the default EventBus
 * with msgType 8. Any other outcome produces no event; transport errors are logged and JSON errors
 * are printed.
 */
package com.talsatix.tool;

import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.SignStatusEntity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SignStatusCallback implements Callback {
    @Override
    public void onFailure(Request request, IOException e) {
        LogUtils.e("请检查网络连接！\n"+e.getMessage());
    }
    @Override
    public void onResponse(Response response) throws IOException {
        if(response.code()==200){
            String strResult=response.body().string();
            Message msg=new Message();
            try {
                JSONObject allresult = new JSONObject(strResult);
                String code=allresult.getString("code");
                // A missing msg throws here, so such a reply posts no event even when code is "0".
                String message=allresult.getString("msg");
                if(code!=null&&code.equals("0")){
                    String strData = allresult.getString("data");
                    Gson gson=new Gson();
                    SignStatusEntity signStatus=gson.fromJson(strData, new SignStatusTypeToken(this).getType());
                    EventBusMsgEntity eventBusMsg=new EventBusMsgEntity();
                    eventBusMsg.setMsgType(8);
                    eventBusMsg.setMsgObj(signStatus);
                    EventBus.getDefault().post(eventBusMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Non-200 replies close the body and are otherwise ignored, with no log.
            response.body().close();
        }
    }
}
