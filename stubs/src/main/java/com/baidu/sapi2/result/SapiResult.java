package com.baidu.sapi2.result;

/**
 * Stand-in for the passport SDK's result base (the passport SDK can't be had): the passport
 * server's result code, 0 for success, and its message. The codes are listed on
 * {@link com.baidu.sapi2.SapiAccountService}.
 */
public class SapiResult {
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
