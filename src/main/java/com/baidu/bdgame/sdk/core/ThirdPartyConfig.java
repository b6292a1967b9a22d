/*
 * Plain holder for three strings, type, url and callback, that can be logged through toString and
 * passed through a Parcel. Nothing here checks or interprets the values; each may be null and is
 * written and read back unchanged.
 */
package com.baidu.bdgame.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyConfig implements Parcelable {

    private String type;

    private String url;

    private String callback;

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the callback
     */
    public String getCallback() {
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(String callback) {
        this.callback = callback;
    }

    @Override
    public String toString() {
        // Nulls print as "null"; e.g. type "a" with no url or callback gives ThirdPartyConfig
        // {type:a, url:null, callback:null}.
        StringBuilder builder = new StringBuilder();
        builder.append("ThirdPartyConfig ")
        .append("{type:").append(this.type).append(", ")
        .append("url:").append(this.url).append(", ")
        .append("callback:").append(this.callback).append("}");
        return builder.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, url, callback must stay in step with the reads in
        // createFromParcel, or values come back in the wrong fields.
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(callback);
    }

    public static final Parcelable.Creator<ThirdPartyConfig> CREATOR = new Creator<ThirdPartyConfig>() {

        @Override
        public ThirdPartyConfig createFromParcel(Parcel source) {
            ThirdPartyConfig info = new ThirdPartyConfig();
            // Sets the fields directly rather than through the setters; the read order mirrors
            // writeToParcel.
            info.type = source.readString();
            info.url = source.readString();
            info.callback = source.readString();
            return info;
        }

        @Override
        public ThirdPartyConfig[] newArray(int size) {
            return new ThirdPartyConfig[size];
        }
    };
}
