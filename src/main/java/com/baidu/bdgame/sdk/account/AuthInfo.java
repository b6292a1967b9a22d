/*
 * Both directions use the same JSON keys, so parse reads back what toJson writes; fetchUserInfo
 * stores that text through KeyStorage, and isRealNameAuthenticated parses it again and reads
 * getStatus. The status, serial, version and age getters never hold their own copy: each call
 * parses the nested AuthInfo text through details, so they follow the latest setAuthInfo.
 */
package com.baidu.bdgame.sdk.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's real-name authentication. The server's AuthInfo field is a JSON text holding Status ("0"
 * not authenticated), SerialId, Version, AgeGroup and AgeStatus; it is kept as given and read from.
 */
public class AuthInfo {
    private String authInfo;
    private String oauthId;
    private String realNameAuth;
    private String uid;
    private String realName;
    private String idCard;

    /** The info kept as toJson gave it; null for null or unreadable text. */
    public static AuthInfo parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            AuthInfo info = new AuthInfo();
            // A missing key gives null rather than the empty string, so fields absent from the
            // stored text stay unset and toJson leaves them out again.
            info.authInfo = object.optString("AuthInfo", null);
            info.oauthId = object.optString("BaiduOauthID", null);
            info.realNameAuth = object.optString("IsRealNameAuth", null);
            info.uid = object.optString("Uid", null);
            info.realName = object.optString("RealName", null);
            info.idCard = object.optString("IdCard", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * putOpt skips null values, so only the fields that were set are written; a JSONException is
     * rethrown as an IllegalStateException, so callers need no checked handling.
     */
    public String toJson() {
        try {
            return new JSONObject().putOpt("AuthInfo", authInfo).putOpt("BaiduOauthID", oauthId)
                    .putOpt("IsRealNameAuth", realNameAuth).putOpt("Uid", uid).putOpt("RealName", realName)
                    .putOpt("IdCard", idCard).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Parsed afresh on every call; a null or unreadable nested text gives an empty object, so the
     * getters return their defaults instead of failing.
     */
    private JSONObject details() {
        try {
            return new JSONObject(authInfo == null ? "{}" : authInfo);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /** The details' Status; an answer without details (a real name just given) has IsRealNameAuth. */
    public String getStatus() {
        // The fallback order is Status, then IsRealNameAuth, then "0"; for example, authInfo null
        // and realNameAuth "1" gives "1", which isRealNameAuthenticated counts as authenticated.
        return details().optString("Status", realNameAuth == null ? "0" : realNameAuth);
    }

    public String getSerialId() {
        return details().optString("SerialId", null);
    }

    public int getVersion() {
        // 0 when Version is absent or not a number.
        return details().optInt("Version");
    }

    public String getAgeGroup() {
        return details().optString("AgeGroup", null);
    }

    public String getAgeStatus() {
        return details().optString("AgeStatus", null);
    }
}
