/*
 * Holds shared constants: an int code named PLAYVIEW_TO_WEBVIEW and the key strings for Intent
 * extras.
 */
package com.talsatix.live;

/**
 * <p>
 * 功能说明：常量信息类
 * </p>
 */
public final class Constants {

    public static final int PLAYVIEW_TO_WEBVIEW = 1;

    /** Intent Key Name */
    public interface IntentKey {
        String SERVER_ADDR = "server_addr";
        String USER_NAME = "user_name";
        String PASSWD = "passwd";
        /**
         * LiveActivity reads this key as the literal "magUrl", not through this constant.
         */
        String MAG_URL = "magUrl";
    }
}
