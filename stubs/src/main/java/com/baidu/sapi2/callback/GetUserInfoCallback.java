package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetUserInfoResult;

/**
 * Stand-in for the passport SDK's getUserInfo callback (the passport SDK can't be had), a class its
 * users extend: onBdussExpired runs instead of onFailure when the server no longer knows the BDUSS.
 */
public abstract class GetUserInfoCallback implements SapiCallback<GetUserInfoResult> {
    public abstract void onBdussExpired(GetUserInfoResult result);
}
