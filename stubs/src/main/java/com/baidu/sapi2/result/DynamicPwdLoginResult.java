package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's result of dynamicPwdLogin, a login with the SMS password (the passport SDK can't be had). */
public class DynamicPwdLoginResult extends SapiResult {
}
