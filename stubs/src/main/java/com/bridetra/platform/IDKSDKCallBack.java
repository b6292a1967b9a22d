package com.bridetra.platform;

/** Stand-in for the game platform SDK's callback (which can't be had): gets each result as JSON text. */
public class IDKSDKCallBack {

    public void a(String result) {
    }
}
