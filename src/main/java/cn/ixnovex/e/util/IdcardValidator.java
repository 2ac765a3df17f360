/*
 * Checks ID card numbers in two forms. A 15-character number must be all digits with a real
 * 19yyMMdd birth date. An 18-character number needs 17 digits plus a digit or X, a real yyyyMMdd
 * date and a matching check character.
 */
package cn.ixnovex.e.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号码校验（15位和18位）
 */
public class IdcardValidator {
	// 18位号码前17位的加权因子
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 加权和除以11的余数对应的校验码
	private static final String CHECK_CODE = "10X98765432";

	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			// The six date digits at indexes 6 to 11 get the century "19" in front; for example,
			// 900101 becomes 19900101.
			return idcard.matches("\\d{15}") && isDate("19" + idcard.substring(6, 12));
		}
		if (idcard.length() != 18 || !idcard.matches("\\d{17}[0-9Xx]") || !isDate(idcard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHT[i];
		}
		// sum % 11 falls in 0..10, one index for each of the table's 11 characters; toUpperCase
		// lets a lowercase x pass.
		return CHECK_CODE.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

	/**
	 * yyyyMMdd 是否为真实日期
	 */
	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 19900230 instead of rolling them over into
		// March.
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
