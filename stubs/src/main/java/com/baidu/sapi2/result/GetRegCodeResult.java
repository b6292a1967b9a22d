package com.baidu.sapi2.result;

/** Stand-in for the passport SDK's result of getRegCode, the SMS code for a phone registration (the passport SDK can't be had). */
public class GetRegCodeResult extends SapiResult {
}
