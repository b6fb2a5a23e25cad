/*
 * Builds MainActivity's sliding side menu and keeps it in step with the login state.
 * initSlidingMenu must run first: it inflates the layout, connects every clickable row to onClick
 * and registers with EventBus. Login posts a form through OkHttpUtil. The callback parses the JSON
 * reply and hands each outcome through sendMsg to mHandler. On success the handler records the
 * user in AppContext and posts a login-status event. onEventMainThread then switches the menu
 * between the login form and the user panel; the same event posted from elsewhere refreshes it as
 * well.
 */
package com.talsatix.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.MidaVel.URLs;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.ui.LoginPwdResetActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.SettingsActivity;
import com.talsatix.ui.UserRegisterActivity;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面侧边菜单：未登录时为登录表单，登录后显示用户名和各页面入口
 */
@SuppressLint("HandlerLeak")
public class LeftMenuView implements View.OnClickListener {

	/**
	 * SUCCESS carries a String[] of uin and user name; FAIL and ERR carry text to show in a toast.
	 */
	private static final int MSGWHAT_LOGIN_SUCCESS = 1;
	private static final int MSGWHAT_LOGIN_FAIL = 2;
	private static final int MSGWHAT_LOGIN_ERR = 3;

	/** 页面入口，下标即MainActivity.showContent的页号 */
	private static final int[] MENU_ITEM_IDS = { R.id.tvMenuItem0, R.id.tvMenuItem1, R.id.tvMenuItem2,
			R.id.tvMenuItem3, R.id.tvMenuItem4, R.id.tvMenuItem5, R.id.tvMenuItem6, R.id.tvMenuItem7,
			R.id.tvMenuItem8 };
	/**
	 * Must match MENU_ITEM_IDS in length and order, because initView indexes both with one
	 * counter.
	 */
	private static final String[] MENU_ITEM_TITLES = { MainActivity.STR_MAINPAGE, MainActivity.STR_MYBID,
			MainActivity.STR_MYCARPLAN, MainActivity.STR_MYFUND, MainActivity.STR_MYSHIPTEAM,
			MainActivity.STR_MYMESSAGE, MainActivity.STR_MYINFO, MainActivity.STR_TOOLS,
			MainActivity.STR_ADDEDSERVICE };

	private final MainActivity mActivity;
	private SlidingMenu mSlidingMenu;
	private View mMenuView;
	private EditText mEtAccount;
	private EditText mEtPassword;
	private TextView mTvUserName;

	public LeftMenuView(MainActivity activity) {
		mActivity = activity;
	}

	public SlidingMenu initSlidingMenu() {
		mMenuView = LayoutInflater.from(mActivity).inflate(R.layout.left_menu, null);
		initView();
		mSlidingMenu = new SlidingMenu(mActivity);
		mSlidingMenu.setMenu(mMenuView);
		mSlidingMenu.attachToActivity(mActivity, SlidingMenu.SLIDING_CONTENT);
		EventBus.getDefault().register(this);
		return mSlidingMenu;
	}

	private void initView() {
		mEtAccount = (EditText) mMenuView.findViewById(R.id.etMenuAccount);
		mEtPassword = (EditText) mMenuView.findViewById(R.id.etMenuPassword);
		mTvUserName = (TextView) mMenuView.findViewById(R.id.tvMenuUserName);
		for (int i = 0; i < MENU_ITEM_IDS.length; i++) {
			TextView tvItem = (TextView) mMenuView.findViewById(MENU_ITEM_IDS[i]);
			tvItem.setText(MENU_ITEM_TITLES[i]);
			// The tag holds the item's index, which the default branch of onClick passes to
			// showContent.
			tvItem.setTag(i);
			tvItem.setOnClickListener(this);
		}
		mMenuView.findViewById(R.id.btnMenuLogin).setOnClickListener(this);
		mMenuView.findViewById(R.id.tvMenuRegister).setOnClickListener(this);
		mMenuView.findViewById(R.id.tvMenuPwdReset).setOnClickListener(this);
		mMenuView.findViewById(R.id.tvMenuSettings).setOnClickListener(this);
		// Reads the login state once at build time; later changes arrive through EventBus.
		updateView(AppContext.getApp().isLogin());
	}

	/** 按登录状态显示登录表单或用户菜单 */
	private void updateView(boolean isLogin) {
		mMenuView.findViewById(R.id.llMenuLogin).setVisibility(isLogin ? View.GONE : View.VISIBLE);
		mMenuView.findViewById(R.id.llMenuUser).setVisibility(isLogin ? View.VISIBLE : View.GONE);
		mTvUserName.setText(isLogin ? AppContext.getApp().getUName() : "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMenuLogin:
			login();
			break;
		case R.id.tvMenuRegister:
			mActivity.startActivity(new Intent(mActivity, UserRegisterActivity.class));
			break;
		case R.id.tvMenuPwdReset:
			mActivity.startActivity(new Intent(mActivity, LoginPwdResetActivity.class));
			break;
		case R.id.tvMenuSettings:
			mActivity.startActivity(new Intent(mActivity, SettingsActivity.class));
			break;
		default:
			mActivity.showContent((Integer) v.getTag());
			break;
		}
	}

	private void login() {
		// Only the account is trimmed; the password is sent exactly as typed, although one made
		// only of spaces is refused by isEmpty.
		final String strAccount = mEtAccount.getText().toString().trim();
		String strPassword = mEtPassword.getText().toString();
		if (StringUtils.isEmpty(strAccount)) {
			UIUtil.showToast(mActivity, "请输入帐号");
			return;
		}
		if (StringUtils.isEmpty(strPassword)) {
			UIUtil.showToast(mActivity, "请输入密码");
			return;
		}

		// mHandler dismisses this dialog when any result message arrives.
		BaseTools.showProgressDialog(mActivity, "正在登录，请稍后");
		RequestBody formBody = new FormEncodingBuilder()
				.add("from", "app")
				.add("name", strAccount)
				.add("password", strPassword)
				.build();
		Request request = new Request.Builder()
				.url(URLs.LOGIN_VALIDATE_HTTP)
				.post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();
		OkHttpUtil.enqueue(false, request, new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				sendMsg(MSGWHAT_LOGIN_ERR, DataTools.getHttpErrorMsg(e.getMessage()));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A non-200 reply closes the body unread and reports the HTTP reason phrase.
				if (response.code() != 200) {
					response.body().close();
					sendMsg(MSGWHAT_LOGIN_FAIL, response.message());
					return;
				}
				String strResult = response.body().string();
				// If the reply has no Set-Cookie, the stored cookie is kept; otherwise the old
				// cookie is cleared before the new one is stored.
				String strCookie = response.header("Set-Cookie");
				try {
					JSONObject allresult = new JSONObject(strResult);
					String code = allresult.getString("code");
					String message = allresult.getString("msg");
					// Success means code "0". A missing code, msg, data, uin or username makes
					// getString throw JSONException, which is reported as an error.
					if (code != null && code.equals("0")) {
						JSONObject data = allresult.getJSONObject("data");
						if (!StringUtils.isEmpty(strCookie)) {
							ApiClient.cleanCookie();
							ApiClient.setCookie(strCookie);
						}
						sendMsg(MSGWHAT_LOGIN_SUCCESS, new String[] { data.getString("uin"), data.getString("username") });
					} else {
						sendMsg(MSGWHAT_LOGIN_FAIL, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendMsg(MSGWHAT_LOGIN_ERR, e.getMessage());
				}
			}
		});
	}

	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		// Moves the outcome from the network callback to the handler's thread, where views may be
		// touched.
		mHandler.sendMessage(msg);
	}

	/**
	 * The default constructor binds this handler to the looper of the thread that constructs this
	 * LeftMenuView.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_LOGIN_SUCCESS:
				String[] user = (String[]) msg.obj;
				// The user is stored before the event is posted, so subscribers that read
				// AppContext see the new state.
				AppContext.getApp().setLogin(true, user[0], user[1]);
				mEtPassword.setText("");
				EventBusMsgEntity eventBusMsg = new EventBusMsgEntity();
				eventBusMsg.setMsgType(EventBusMsgEntity.MSGTYPE_LOGIN_STATUS);
				eventBusMsg.setMsgObj(true);
				// This instance also receives this event, and that is what switches the menu to
				// the user panel.
				EventBus.getDefault().post(eventBusMsg);
				mSlidingMenu.showContent();
				break;
			case MSGWHAT_LOGIN_FAIL:
			case MSGWHAT_LOGIN_ERR:
				UIUtil.showToast(mActivity, String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 登录状态消息(类型1)：刷新菜单；所属主界面已关闭时不再接收
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		// Unregistering happens lazily: the first event that arrives once the activity is
		// finishing or destroyed removes this subscriber and is otherwise ignored.
		if (mActivity.isFinishing() || mActivity.isDestroyed()) {
			EventBus.getDefault().unregister(this);
			return;
		}
		if (eventBusMsgEvent.getMsgType() == EventBusMsgEntity.MSGTYPE_LOGIN_STATUS) {
			// Reads the payload through its string form, so Boolean true or "TRUE" counts as
			// logged in and anything else as logged out.
			updateView(Boolean.parseBoolean(String.valueOf(eventBusMsgEvent.getMsgObj())));
		}
	}
}
