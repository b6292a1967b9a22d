/*
 * Holds the phone number and text returned by SmsCodeRequest. It is Parcelable so it can be passed
 * between components, and its toString prints both fields.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsMessage implements Parcelable {

    private String phoneNo;
    private String content;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads phone number and then content, matching this order; either may be
        // null.
        dest.writeString(phoneNo);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<SmsMessage> CREATOR = new Parcelable.Creator<SmsMessage>() {

        @Override
        public SmsMessage createFromParcel(Parcel in) {
            SmsMessage msg = new SmsMessage();
            msg.phoneNo = in.readString();
            msg.content = in.readString();
            return msg;
        }

        @Override
        public SmsMessage[] newArray(int size) {
            return new SmsMessage[size];
        }

    };

    @Override
    public String toString() {
        // The message content appears in full in this string, so anything that logs toString logs
        // the content too.
        return "SMS {phoneNo:" + phoneNo + ", content:" + content + "}";
    }

}
