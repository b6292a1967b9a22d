package com.bh.sdk;

/**
 * Stand-in for the union SDK's result listener (the union SDK can't be had). Codes: init 1/2,
 * login 4 success, 5 failure, 6 cancel, 7 timeout, logout 9/10, pay 11 success, 12 failure,
 * 13 cancel, exit 14/15.
 */
public interface UnionSDKListener {
	void LTUnionSDKInitCallBack(int code, String msg);

	void LTUnionSDKExitgameCallBack(int code, String msg);

	void LTUnionSDKLoginCallBack(int code, String msg, LTEntity data);

	void LTUnionSDKLogoutCallBack(int code, String msg);

	void LTUnionSDKPayCallBack(int code, String msg);
}
