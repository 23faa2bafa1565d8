/*
 * Keeps the extra-info JSON object whole, without picking fields out of it, and passes it through
 * a Parcel as its text. The held object is never null: an empty object is used at creation, for a
 * null fromJson argument, and when the parcelled text fails to parse.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/** Extra information a play url may carry, kept as the JSON object it came in. */
public class ExtraInfo implements JsonSerializable, Parcelable {
    private JSONObject json = new JSONObject();

    public ExtraInfo() {
    }

    protected ExtraInfo(Parcel in) {
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public void fromJson(JSONObject object) {
        // Keeps the given object itself rather than a copy, so later edits by the caller change
        // this info too.
        json = object == null ? new JSONObject() : object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel in) {
            return new ExtraInfo(in);
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            return new ExtraInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ExtraInfo" + json;
    }
}
