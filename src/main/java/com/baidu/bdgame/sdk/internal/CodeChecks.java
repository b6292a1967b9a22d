/*
 * Static checks on integer codes: -1 and -2 count as not valid, only -1 counts as an error, and a
 * code is allowed when the list is null, empty or contains it.
 */
package com.baidu.bdgame.sdk.internal;

import java.util.List;

public class CodeChecks {

	public CodeChecks() {
	}

	public static boolean isValidCode(int code) {
		if (code == -1
				|| code == -2) {
			return false;
		}

		return true;
	}

	public static boolean isErrorCode(int code) {
		if (code == -1) {
			return true;
		}

		return false;
	}

	public static boolean isAllowedCode(int code, List<Integer> allowedList) {
		if (allowedList == null || allowedList.isEmpty()) {
			return true;
		}

		for (Integer allowedCode : allowedList) {
			if (code == allowedCode) {
				return true;
			}
		}

		return false;
	}

}
