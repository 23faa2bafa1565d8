/*
 * Immutable resolve settings passed between components as an Android Parcelable: a debug flag, an
 * HTTP user agent, two class names and extra text. CREATOR rebuilds an instance through the Parcel
 * constructor. That constructor must read the fields in exactly the order writeToParcel writes
 * them, or later values shift into the wrong fields.
 */
package com.bilibili.player.resolve.params;

import android.os.Parcel;
import android.os.Parcelable;

public class ResolveConfig implements Parcelable {
    public static final Creator<ResolveConfig> CREATOR = new Creator<ResolveConfig>() {
        @Override
        public ResolveConfig createFromParcel(Parcel source) {
            return new ResolveConfig(source);
        }

        @Override
        public ResolveConfig[] newArray(int size) {
            return new ResolveConfig[size];
        }
    };
    public final boolean debugEnabled;
    public final String httpUserAgent;
    public final String reportImplClassName;
    public final String deviceInfoImplClassName;
    public final String extraInfo;

    public ResolveConfig(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        this.debugEnabled = in.readByte() != 0;
        this.httpUserAgent = in.readString();
        this.reportImplClassName = in.readString();
        this.deviceInfoImplClassName = in.readString();
        this.extraInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.debugEnabled ? 1 : 0));
        dest.writeString(this.httpUserAgent);
        dest.writeString(this.reportImplClassName);
        dest.writeString(this.deviceInfoImplClassName);
        dest.writeString(this.extraInfo);
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so the content mask is 0.
        return 0;
    }

    @Override
    public String toString() {
        // extraInfo does not appear in this text, although it is parcelled.
        return "Config{" +
                "debug=" + debugEnabled +
                ", httpUserAgent='" + httpUserAgent + '\'' +
                ", reportImplClassName='" + reportImplClassName + '\'' +
                ", deviceInfoImplClassName='" + deviceInfoImplClassName + '\'' +
                '}';
    }
}
