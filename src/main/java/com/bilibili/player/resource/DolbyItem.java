/*
 * Wraps a single DashMediaIndex as the Dolby audio stream. The index is stored under the JSON key
 * audio and nested as a Parcelable when parcelled. DashResource.hasDolby treats an item whose
 * index is null as absent.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonConverter;
import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/** The Dolby audio stream a DASH play url may carry. */
public class DolbyItem implements JsonSerializable, Parcelable {
    private DashMediaIndex audioIndex;

    public DolbyItem() {
    }

    protected DolbyItem(Parcel in) {
        audioIndex = in.readParcelable(DashMediaIndex.class.getClassLoader());
    }

    public DashMediaIndex getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(DashMediaIndex audioIndex) {
        this.audioIndex = audioIndex;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("audio", JsonConverter.toJson(audioIndex));
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // Calls a method on object, so a null argument throws NullPointerException here; nothing
        // guards it, unlike the null check in CoverMark.fromJson.
        audioIndex = JsonConverter.fromJson(object.optJSONObject("audio"), DashMediaIndex.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the index, read back with DashMediaIndex's class loader; null is
        // written and read back as null.
        dest.writeParcelable(audioIndex, flags);
    }

    public static final Creator<DolbyItem> CREATOR = new Creator<DolbyItem>() {
        @Override
        public DolbyItem createFromParcel(Parcel in) {
            return new DolbyItem(in);
        }

        @Override
        public DolbyItem[] newArray(int size) {
            return new DolbyItem[size];
        }
    };
}
