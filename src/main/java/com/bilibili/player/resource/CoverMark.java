/*
 * Wraps the cover-mark JSON as one object so it can be stored as JSON and passed through a Parcel
 * as its text. The json field is never null: it starts empty, fromJson turns null into an empty
 * object, and parcelled text that fails to parse also gives an empty object.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/** The cover mark a play url may carry, kept as the JSON object it came in. */
public class CoverMark implements JsonSerializable, Parcelable {
    private JSONObject json = new JSONObject();

    public CoverMark() {
    }

    protected CoverMark(Parcel in) {
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    @Override
    public JSONObject toJson() {
        // Returns the held object itself, not a copy, so edits made by the caller show up in this
        // mark.
        return json;
    }

    @Override
    public void fromJson(JSONObject object) {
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

    public static final Creator<CoverMark> CREATOR = new Creator<CoverMark>() {
        @Override
        public CoverMark createFromParcel(Parcel in) {
            return new CoverMark(in);
        }

        @Override
        public CoverMark[] newArray(int size) {
            return new CoverMark[size];
        }
    };

    @Override
    public String toString() {
        return "CoverMark" + json;
    }
}
