package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetDynamicPwdResult;

/**
 * Stand-in for the passport SDK's getDynamicPwd callback (the passport SDK can't be had):
 * onCaptchaRequired runs instead of onFailure when the server wants a captcha first.
 */
public interface GetDynamicPwdCallback extends SapiCallback<GetDynamicPwdResult> {
    void onCaptchaRequired(GetDynamicPwdResult result);
}
