/*
 * Static helpers for the rest of the app: regex checks for input, lenient int parsing, time and
 * duration text, status-code labels, splitting media address lists, reading an asset as text, and
 * numbers highlighted with HTML in TextViews. The helpers share only the precompiled patterns and
 * constant tables at the top. Each format call builds its own SimpleDateFormat.
 */
package com.talsatix.tool;

import android.text.Html;
import android.widget.TextView;

import com.talsatix.app.AppContext;
import com.talsatix.bean.ClsMediaUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类：判断、时间格式、数值格式
 */
public class StringUtils {

	/**
	 * matches() requires the whole input to fit, so a trailing space or a twelfth digit fails.
	 */
	private final static Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private final static Pattern PASSWD = Pattern.compile("^\\S{6,16}$");
	private final static Pattern USERNAME = Pattern.compile("^[\\w\\u4e00-\\u9fa5]{3,32}$");
	/**
	 * Case-insensitive check on the end of the string, so "a.MP4" counts as a video and
	 * "a.mp4?x=1" does not.
	 */
	private final static Pattern VIDEO = Pattern.compile("(?i).*\\.(mp4|3gp|avi|mov|flv|mkv)$");
	private final static String[] VERIFY_TIPS = { "未提交", "待审核", "已认证", "认证失败" };
	private final static String NUM_FONT = "<font color='#FF6600'>%s</font>";

	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 密码：6~16位非空白字符 */
	public static boolean isPasswd(String pwd) {
		return pwd != null && PASSWD.matcher(pwd).matches();
	}

	/** 帐号：3~32位字母、数字、下划线或汉字 */
	public static boolean isUserName(String name) {
		return name != null && USERNAME.matcher(name).matches();
	}

	/**
	 * 从短信内容中取出len位数字验证码，没有则返回null
	 */
	public static String getVerifyCode(String msg, int len) {
		if (msg == null) {
			return null;
		}
		// The lookbehind and lookahead reject runs that touch other digits. With len 6, "code
		// 1234567" gives null and "code 123456." gives "123456"; only the first run counts.
		Matcher m = Pattern.compile("(?<!\\d)\\d{" + len + "}(?!\\d)").matcher(msg);
		return m.find() ? m.group() : null;
	}

	public static int toInt(String str, int defValue) {
		try {
			// Surrounding spaces are trimmed. Any failure, such as a null str, text like "12a" or
			// a value beyond int range, returns defValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static int toInt(Object obj) {
		// Goes through toString, so Integer 5 gives 5 but Double 5.0 gives 0, because "5.0" is not
		// an int.
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	private static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** 毫秒 -> 几分钟前/几小时前/几天前 */
	public static String friendly_time(long ms) {
		// The difference is in whole seconds, and a future ms falls to the full date and time. For
		// example, 7200 s ago gives "2小时前", while 40 days ago passes the 30-day limit and shows
		// yyyy-MM-dd.
		long diff = (System.currentTimeMillis() - ms) / 1000;
		if (diff < 0) {
			return get_date_hourmin(ms);
		} else if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		}
		return get_year_month_day(ms);
	}

	/** 秒 -> yyyy-MM-dd HH:mm */
	public static String get_common_time(int sec) {
		return format("yyyy-MM-dd HH:mm", sec * 1000L);
	}

	/** 秒 -> yyyy-MM-dd HH:mm:ss */
	public static String get_common_time2(int sec) {
		return format("yyyy-MM-dd HH:mm:ss", sec * 1000L);
	}

	/** 秒 -> yyyy-MM-dd */
	public static String get_short_date(int sec) {
		return format("yyyy-MM-dd", sec * 1000L);
	}

	/** 毫秒 -> yyyy-MM-dd HH:mm */
	public static String get_date_hourmin(long ms) {
		return format("yyyy-MM-dd HH:mm", ms);
	}

	/** 毫秒 -> MM-dd */
	public static String get_month_day(long ms) {
		return format("MM-dd", ms);
	}

	/** 毫秒 -> yyyy-MM-dd */
	public static String get_year_month_day(long ms) {
		return format("yyyy-MM-dd", ms);
	}

	/** 列表刷新时间 */
	public static String getRefreshTime() {
		return format("MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	/** 剩余秒数 -> X天X小时X分X秒 */
	public static String left_time(int sec) {
		// Hours, minutes and seconds always appear; the day part appears only above zero. 90061
		// gives "1天1小时1分1秒" and 59 gives "0小时0分59秒".
		if (sec < 0) {
			sec = 0;
		}
		int day = sec / 86400;
		return (day > 0 ? day + "天" : "") + (sec % 86400) / 3600 + "小时" + (sec % 3600) / 60 + "分" + sec % 60 + "秒";
	}

	/** 建行签约状态名称 */
	public static String getCCBMemberStatus(int status) {
		String[] titles = Constants.mLstSignStatusTitle;
		// An out-of-range status shows the SIGN_STATUS_UN_SIGN title instead of throwing.
		return titles[(status >= 0 && status < titles.length) ? status : Constants.SIGN_STATUS_UN_SIGN];
	}

	/** 滞期费单位：0 元/吨/天，1 元/天 */
	public static String getDemurrageUnitStr(long unit) {
		return unit == 0 ? "元/吨/天" : unit == 1 ? "元/天" : "";
	}

	/** 保留scale位小数 */
	public static String getDoubleString(double value, int scale) {
		// valueOf uses the double's shortest decimal text, so 2.675 at scale 2 rounds HALF_UP to
		// "2.68". toPlainString avoids exponent form.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/** 认证状态：0 未提交，1 待审核，2 已认证，3 认证失败 */
	public static String getVerifyTips(int flag) {
		return (flag >= 0 && flag < VERIFY_TIPS.length) ? VERIFY_TIPS[flag] : "";
	}

	/** 待审核或已认证时不可修改 */
	public static boolean getUnallowEdit(int flag) {
		return flag == Constants.VERIFY_NO_VERIFY || flag == Constants.VERIFY_VERIFY_SUCCESS;
	}

	/**
	 * 解析留证地址串（逗号分隔，可为JSON数组），按扩展名取第一个图片和第一个视频地址
	 */
	public static ClsMediaUrl parseMediaStr(String str) {
		String photoUrl = "";
		String videoUrl = "";
		if (str != null) {
			// Brackets, double quotes and backslashes are stripped before splitting, so
			// ["a.jpg","b.mp4"] reads the same as a.jpg,b.mp4.
			for (String s : str.replaceAll("[\\[\\]\"\\\\]", "").split(",")) {
				s = s.trim();
				if (s.length() == 0) {
					continue;
				}
				// Anything that is not a video by extension is taken as a photo. Later entries of
				// a kind already found are ignored, and a kind that is absent stays "".
				if (VIDEO.matcher(s).matches()) {
					if (videoUrl.length() == 0) {
						videoUrl = s;
					}
				} else if (photoUrl.length() == 0) {
					photoUrl = s;
				}
			}
		}
		return new ClsMediaUrl(photoUrl, videoUrl);
	}

	/** 读取assets下的文本文件 */
	public static String getFromAssets(String fileName) {
		try {
			InputStream in = AppContext.getApp().getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoding happens only after the whole file is buffered, so multi-byte characters
			// split across reads stay intact. Any failure returns "".
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String num(Object value) {
		return String.format(NUM_FONT, value);
	}

	public static void showPayValueHtmlStr(TextView tv, double value) {
		tv.setText(Html.fromHtml(num(value) + " 元"));
	}

	public static void showMyPriceHtmlStr(TextView tv, double price) {
		tv.setText(Html.fromHtml("我的报价：" + num(price) + " 元"));
	}

	public static void showTenderNumHtmlStr(TextView tv, int count) {
		tv.setText(Html.fromHtml("已有" + num(count) + "人竞价"));
	}

	public static void showCarrierBillFeeHtmlStr(TextView tv, String desc, double fee) {
		tv.setText(Html.fromHtml(desc + "：" + num(fee) + " 元"));
	}
}
