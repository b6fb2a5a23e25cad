/*
 * Effectively immutable event value reporting whether the user is now logged in.
 */
package com.talsatix.bean;

public class LoginStateChanged {
	// 是否已经登录
	private boolean mIsLogin = false;
	
	public LoginStateChanged(boolean isLogin) {
		mIsLogin = isLogin;
	}
	
	public boolean isLogin() {
		return mIsLogin;
	}
}
