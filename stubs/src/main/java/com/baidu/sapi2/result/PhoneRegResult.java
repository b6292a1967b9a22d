package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's result of phoneReg, a phone registration (the passport SDK can't be had). */
public class PhoneRegResult extends SapiResult {
}
