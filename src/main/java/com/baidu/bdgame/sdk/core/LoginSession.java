/*
 * The result of a login request: an access token, a uid, a login type (0 or 1 in the shown
 * requests) and an optional alert. It is made Parcelable so it can be passed between components.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginSession implements Parcelable {

    private String accessToken;
    private String uid;
    private int type;
    private AlertMessage alert;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AlertMessage getAlert() {
        return alert;
    }

    public void setAlert(AlertMessage alert) {
        this.alert = alert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as token, uid, type, alert, and createFromParcel reads them back in
        // that order. A null alert is written as a null marker and read back as null, and reading
        // uses AlertMessage's class loader so the nested Parcelable can be found.
        dest.writeString(accessToken);
        dest.writeString(uid);
        dest.writeInt(type);
        dest.writeParcelable(alert, flags);
    }

    public static final Parcelable.Creator<LoginSession> CREATOR = new Parcelable.Creator<LoginSession>() {

        @Override
        public LoginSession createFromParcel(Parcel in) {
            LoginSession session = new LoginSession();
            session.setAccessToken(in.readString());
            session.setUid(in.readString());
            session.setType(in.readInt());
            session.setAlert(in.readParcelable(AlertMessage.class.getClassLoader()));
            return session;
        }

        @Override
        public LoginSession[] newArray(int size) {
            return new LoginSession[size];
        }

    };
}
