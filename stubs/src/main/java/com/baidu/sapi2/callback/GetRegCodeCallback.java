package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetRegCodeResult;

/**
 * Stand-in for the passport SDK's getRegCode callback (the passport SDK can't be had):
 * onPhoneNumberExist runs instead of onFailure when the phone is already registered.
 */
public interface GetRegCodeCallback extends SapiCallback<GetRegCodeResult> {
    void onPhoneNumberExist(GetRegCodeResult result);
}
