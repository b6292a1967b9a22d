package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's result of getDynamicPwd, the SMS password for a registered phone (the passport SDK can't be had). */
public class GetDynamicPwdResult extends SapiResult {
}
