package com.baidu.bdgame.sdk.core;

/** The session InitRequest opens: its id from the server and the key its requests are encrypted with. */
public class SessionKey {
    private byte[] sessionId;
    private byte[] key;

    public byte[] getSessionId() {
        return sessionId;
    }

    public void setSessionId(byte[] sessionId) {
        this.sessionId = sessionId;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }
}
