/*
 * Carries the alert title and body from a login reply, and as a Parcelable it can be passed
 * between components; LoginSession writes it as a nested parcelable.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertMessage implements Parcelable {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the two strings back in this same order, title then body, so a
        // new field must go in at the same position on both sides. Null strings survive the round
        // trip.
        dest.writeString(title);
        dest.writeString(body);
    }

    public static final Parcelable.Creator<AlertMessage> CREATOR = new Parcelable.Creator<AlertMessage>() {

        @Override
        public AlertMessage createFromParcel(Parcel in) {
            AlertMessage account = new AlertMessage();
            account.setTitle(in.readString());
            account.setBody(in.readString());
            return account;
        }

        @Override
        public AlertMessage[] newArray(int size) {
            return new AlertMessage[size];
        }

    };
}
