/*
 * Lets a live-video controller report numeric status codes to its listener.
 */
package com.talsatix.live;

/**
 * <p>功能说明：实时视频回调接口</p>
 */
public interface LiveCallBack {
    void onMessageCallback(int messageID);
}
