/*
 * Holds a login token's type, uid and sign and can be passed through a Parcel.
 * getAccountId/setAccountId read and write uid, and setAutoLoginSign writes sign. writeToParcel
 * and CREATOR both use the order type, uid, sign. Changing one order without the other makes reads
 * return the wrong fields.
 */
package com.baidu.bdgame.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

public class Token implements Parcelable {

    private int type;
    private String uid;
    private String sign;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The uid, under the name the login requests use. */
    public String getAccountId() {
        return uid;
    }

    public void setAccountId(String accountId) {
        this.uid = accountId;
    }

    /** Sets the sign, under the name the login requests use. */
    public void setAutoLoginSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // A null sign prints as empty, while a null uid prints as "null".
        return "Token {uid:" + uid + ", type:" + type + ", sign:"
                + (sign == null ? "" : sign) + "}";
    }

    /**
     * Compares uid and type only and ignores sign. This token's uid and the argument must not be
     * null, or a NullPointerException is thrown.
     */
    public boolean isSameAccount(Token token) {
        return getUid().equals(token.getUid()) && getType() == token.getType();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeString(uid);
        parcel.writeString(sign);
    }

    public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {

        public Token createFromParcel(Parcel parcel) {
            Token token = new Token();
            // Reads the fields in the same order writeToParcel writes them.
            token.type = parcel.readInt();
            token.uid = parcel.readString();
            token.sign = parcel.readString();
            return token;
        }

        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
