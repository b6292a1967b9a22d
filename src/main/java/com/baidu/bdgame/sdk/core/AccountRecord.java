/*
 * Holds one remembered login and converts it to and from a JSON object; toJson writes type,
 * loginName and lastLogin, plus uid and sign when a token is kept, and fromJson rebuilds a token
 * only when uid is present.
 */
package com.baidu.bdgame.sdk.core;

import com.baidu.bdgame.sdk.account.Token;

import org.json.JSONException;
import org.json.JSONObject;

/** An account logged in with before, as the login screen lists it. */
public class AccountRecord {
    private final int type;
    private final String loginName;
    private final Token token;
    private final long lastLogin;

    AccountRecord(int type, String loginName, Token token, long lastLogin) {
        this.type = type;
        this.loginName = loginName;
        this.token = token;
        this.lastLogin = lastLogin;
    }

    public int getType() {
        return type;
    }

    public String getLoginName() {
        return loginName;
    }

    /** The token to log in again with; null when none was kept. */
    public Token getToken() {
        return token;
    }


    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("type", type).put("loginName", loginName).put("lastLogin", lastLogin);
        if (token != null) {
            json.put("uid", token.getUid()).put("sign", token.getSign());
        }
        return json;
    }

    static AccountRecord fromJson(JSONObject json) {
        Token token = null;
        if (json.has("uid")) {
            token = new Token();
            // The token's type is taken from the record's own type field, since toJson writes no
            // separate token type.
            token.setType(json.optInt("type"));
            token.setUid(json.optString("uid"));
            // A null fallback keeps a missing sign as null instead of an empty string.
            token.setSign(json.optString("sign", null));
        }
        return new AccountRecord(json.optInt("type"), json.optString("loginName", null), token, json.optLong("lastLogin"));
    }
}
