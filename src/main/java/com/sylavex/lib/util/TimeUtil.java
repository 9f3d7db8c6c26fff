package com.sylavex.lib.util;

import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * The date as whole seconds since 1970-01-01 UTC, e.g. "1700000000"; MainActivity parses it
	 * with Integer.valueOf and compares stamps in seconds (604800 = 7 days).
	 */
	public static String getTimeBIZService(Date date) {
		return String.valueOf(date.getTime() / 1000);
	}
}
