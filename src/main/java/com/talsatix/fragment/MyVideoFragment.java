package com.talsatix.fragment;

/**
 * 功能：我的视频<br/>
 */
public class MyVideoFragment {
}
