/*
 * Holds three strings, title, uri and msg, which PlayIndex embeds as its stream limit, and carries
 * them through JSON and Android parcels.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStreamLimit implements Parcelable, JsonSerializable {
    public String title;
    public String uri;
    public String msg;

    /**
     * A null field is left out of the object, so after fromJson it becomes an empty string.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("title", title)
                .put("uri", uri)
                .put("msg", msg);
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        title = jsonObject.optString("title");
        uri = jsonObject.optString("uri");
        msg = jsonObject.optString("msg");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads title, uri and msg back in this same order; null strings
     * survive a parcel as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.uri);
        dest.writeString(this.msg);
    }

    public PlayStreamLimit() {
    }

    public PlayStreamLimit(Parcel in) {
        this.title = in.readString();
        this.uri = in.readString();
        this.msg = in.readString();
    }

    /**
     * PlayIndex's readParcelable finds this through the class loader it passes.
     */
    public static final Creator<PlayStreamLimit> CREATOR = new Creator<PlayStreamLimit>() {
        @Override
        public PlayStreamLimit createFromParcel(Parcel source) {
            return new PlayStreamLimit(source);
        }

        @Override
        public PlayStreamLimit[] newArray(int size) {
            return new PlayStreamLimit[size];
        }
    };
}
