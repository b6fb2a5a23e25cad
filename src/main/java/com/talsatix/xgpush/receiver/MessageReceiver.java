/*
 * Receives push callbacks and turns shown, clicked and pass-through messages into MyMessageEntity
 * objects that are posted on the default EventBus. Custom content is parsed as JSON by msgParse,
 * which needs a non-null title; plain content falls back to type 0 with the current time in
 * seconds. A click also opens MsgDetailActivity in a new task, carrying the entity. Registration,
 * unregistration and tag callbacks only log their outcome, with errorCode 0 meaning success.
 */
package com.talsatix.xgpush.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.MyMessageEntity;
import com.talsatix.ui.MsgDetailActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
    
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    private void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }

        String content = notifiShowedRlt.getContent();
        String customContent = notifiShowedRlt.getCustomContent();
        // Custom content takes priority; plain content is used only when the custom content is
        // null or empty, and nothing is posted when both are.
        if (customContent != null && customContent.length() != 0) {
            // 使用自定义内容
            MyMessageEntity myMsg = msgParse(customContent,notifiShowedRlt.getTitle());
            updateContent(context, myMsg);
        } else if (content != null && content.length() != 0) {
            MyMessageEntity myMsgEntity = new MyMessageEntity();
            myMsgEntity.setMsg_content(content);
            // Current time in seconds since the epoch, narrowed to int; for example
            // 1,700,000,000,000 ms becomes 1,700,000,000.
            myMsgEntity.setMsg_time((int) (Calendar.getInstance().getTime().getTime() / 1000));
            myMsgEntity.setMsg_type(0);
            myMsgEntity.setMsg_title(notifiShowedRlt.getTitle());
            updateContent(context, myMsgEntity);
        }
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Zero means success; any other value is appended to the log text as the failure code.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 设置tag回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 删除tag回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action type 0 is a click and 2 a dismissal; any other type does nothing.
        if (message.getActionType() == 0L) {
        	
            // 通知在通知栏被点击
            // app自己处理点击的相关动作
        	String content = message.getContent();
            String customContent = message.getCustomContent();
            MyMessageEntity myMsgEntity = null;
            //　如果是自定义内容
            if (customContent != null && customContent.length() != 0) {
                myMsgEntity = msgParse(customContent,message.getTitle());
                updateContent(context, myMsgEntity);
            } else if (content != null && content.length() != 0) {
                myMsgEntity = new MyMessageEntity();
                myMsgEntity.setMsg_content(content);
                myMsgEntity.setMsg_time((int) (Calendar.getInstance().getTime().getTime() / 1000));
                myMsgEntity.setMsg_type(0);
                myMsgEntity.setMsg_title(message.getTitle());
                updateContent(context, myMsgEntity);
            }
            // The detail screen opens only when an entity was built. FLAG_ACTIVITY_NEW_TASK is
            // needed because the application context is not an activity.
            if(myMsgEntity != null){
                Intent intent = new Intent(context.getApplicationContext(), MsgDetailActivity.class);
                intent.putExtra("mymsgentity",myMsgEntity);
                intent.putExtra("hidedel",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);

            }else{
                Log.e(LogTag, "myMsgEntity == null");
            }
        } else if (message.getActionType() == 2L) {// 通知被清除
            text = "通知被清除 :" + message;
        }
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    private void updateContent(Context context, MyMessageEntity myMsg) {
        Log.d(LogTag, "updateContent");
        isAppRunning(context);
        // APP自主处理消息的过程...
            if (myMsg != null) {
                EventBusMsgEntity eventBusMsgEntity = new EventBusMsgEntity();
                // Subscribers receive msgType 2 with the MyMessageEntity as msgObj.
                eventBusMsgEntity.setMsgType(2);
                eventBusMsgEntity.setMsgObj(myMsg);// 内容对应的是myMsgEntity
                EventBus.getDefault().post(eventBusMsgEntity);
            }
    }


    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        String customContent = message.getCustomContent();

        // Pass-through messages are posted only when they carry custom content; otherwise the
        // message is just logged.
        if (customContent != null && customContent.length() != 0) {
            // 使用自定义内容
            updateContent(context,
                    msgParse(customContent,message.getTitle()));
        }
        Log.d(LogTag, text);
    }

    /**
     *
     * 判断程序是否在运行的方法
     */
    private  boolean isAppRunning(Context c) {
        boolean isAppRunning = false;
        final String MY_PKG_NAME = "com.talsatix";// 判断当前应用程序是否在前台显示
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 running tasks and reports true at the first one whose top or base
        // activity belongs to the package named above.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            // A match on either activity counts, so a task the app started still matches while
            // another app's screen is on top of it.
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                Log.i(LogTag, info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        return isAppRunning;
    }
    private MyMessageEntity msgParse(String msg,String title){
        // Without a title the whole message is rejected before any JSON is read.
        if(title == null){
            return null;
        }
        JSONObject obj = null;
        MyMessageEntity mymsg = new MyMessageEntity();
        try {
            obj = new JSONObject(msg);
            // isNull is true both for a missing key and for a JSON null, so either case falls back
            // to a default: type 0, empty content, time 0.
            if(!obj.isNull("msgtype")){
                // getInt also accepts numeric strings, so "3" gives 3; a non-numeric value throws
                // and discards the whole entity.
                mymsg.setMsg_type(obj.getInt("msgtype"));
            }else{
                mymsg.setMsg_type(0);
            }
            if(!obj.isNull("msgcontent")){
                mymsg.setMsg_content(obj.getString("msgcontent"));
            }else{
                mymsg.setMsg_content("");
            }
            if(!obj.isNull("msgtime")){
                mymsg.setMsg_time(obj.getInt("msgtime"));
            }else{
                mymsg.setMsg_time(0);
            }
            mymsg.setMsg_title(title);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure yields null rather than a partly filled entity.
            mymsg = null;
        }
        return mymsg;
    }
}
