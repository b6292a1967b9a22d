/*
 * Holds a security-info string with a type tag (TYPE_NONE, TYPE_FIRST or TYPE_SECOND) and carries
 * both across Parcel boundaries. The fetch requests in this package fill value from the reply and
 * set TYPE_FIRST or TYPE_SECOND. A fresh instance has type 0, equal to TYPE_NONE, and a null
 * value.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class SecurityInfo implements Parcelable {

    public static final int TYPE_NONE = 0;

    public static final int TYPE_FIRST = 1;

    public static final int TYPE_SECOND = 2;

    /**
     * Not checked against the constants; any int is stored and parcelled as is.
     */
    private int type;

    private String value;

    /**
     * @return the type
     * @see #TYPE_NONE
     * @see #TYPE_FIRST
     * @see #TYPE_SECOND
     */
    public int getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 because only an int and a string are written, with no file descriptors.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match createFromParcel: type first, then value.
        dest.writeInt(type);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<SecurityInfo> CREATOR = new Creator<SecurityInfo>() {

        @Override
        public SecurityInfo createFromParcel(Parcel source) {
            SecurityInfo info = new SecurityInfo();
            info.setType(source.readInt());
            info.setValue(source.readString());
            return info;
        }

        @Override
        public SecurityInfo[] newArray(int size) {
            return new SecurityInfo[size];
        }
    };
}
