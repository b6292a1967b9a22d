package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.DynamicPwdLoginResult;

/** Stand-in for the passport SDK's dynamicPwdLogin callback (the passport SDK can't be had). */
public interface DynamicPwdLoginCallback extends SapiCallback<DynamicPwdLoginResult> {
}
