package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's result of getUserInfo (the passport SDK can't be had). */
public class GetUserInfoResult extends SapiResult {
    /** The bound phone, masked like 138****5678; empty when none is bound. */
    public String secureMobile;
}
