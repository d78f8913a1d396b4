package com.garrilix.util;

import java.util.regex.Pattern;

/**
 * Checks on form input: non-empty text, mainland mobile numbers (11 digits starting with 1),
 * e-mail addresses, and a regular expression found anywhere in a text.
 */
public class InputValidator {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** True when the text is not null and not empty once blanks are trimmed. */
	public static boolean isValid(String text) {
		return text != null && text.trim().length() > 0;
	}

	public static boolean isNotEmpty(String text) {
		return isValid(text);
	}

	public static boolean isValidPhone(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** True when the regex occurs somewhere in the text (find, not a whole match). */
	public static boolean matchesPattern(String text, String regex) {
		return Pattern.compile(regex).matcher(text).find();
	}

	public boolean isMobileNumber(String phone) {
		return isValidPhone(phone);
	}

	/** The text without leading and trailing blanks. */
	public String sanitize(String text) {
		return text.trim();
	}

	public String trim(String text) {
		return sanitize(text);
	}
}
