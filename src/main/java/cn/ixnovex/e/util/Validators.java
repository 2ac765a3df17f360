/*
 * Input checks: isEmpty treats null and whitespace-only text as empty, and isMobile also rejects
 * null.
 */
package cn.ixnovex.e.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validators {
	// 大陆手机号码：11位，1开头，第二位3-9
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
