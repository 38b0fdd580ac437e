/*
 * Checks a mainland resident ID number in a fixed order: length, digits, a real birth date, then
 * the check character. It returns a message naming the first check that fails.
 */
package com.iss.zhhblsnt.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 大陆居民身份证号码校验
 */
public class IDCard {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 15位或18位号码：出生日期须真实，18位的末位须与校验码相符
	 * 
	 * @return 有效时为""，否则为原因
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15位号码出生年份只有两位，补"19"后按18位的前17位处理
		String id17 = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19"
				+ idCard.substring(6);
		if (!id17.matches("\\d{17}")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}
		String birthday = id17.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Parsing is lenient, so an impossible date such as 19990231 parses as 1999-03-03.
		// Formatting it back gives 19990303, which differs from the input, so the next check
		// rejects it.
		Date date = format.parse(birthday);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (!format.format(date).equals(birthday) || calendar.get(Calendar.YEAR) < 1900 || date.after(new Date())) {
			return "身份证生日无效。";
		}
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// The remainder of the weighted sum mod 11 indexes CHECK_CODES; for example, a sum
				// of 200 gives 2 and expects 'X'. toUpperCase lets a lower-case x pass.
				sum += (id17.charAt(i) - '0') * WEIGHTS[i];
			}
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码。";
			}
		}
		return "";
	}
}
