/*
 * Wraps the list of PlayIndex entries for one part. The list moves through JSON under "video_list"
 * and through parcels, where PlayIndex.writeToParcel writes each entry and PlayIndex.CREATOR
 * rebuilds it.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonConverter;
import app.core.JsonSerializable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前分P的Json说明
 */
public final class VodIndex implements JsonSerializable, Parcelable {

    public ArrayList<PlayIndex> videoList = new ArrayList<>();


    public VodIndex() {
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("video_list", JsonConverter.toJsonArray(videoList));
    }

    /**
     * Reads the list that writeToParcel wrote; a null list written there comes back as null.
     */
    public VodIndex(Parcel in) {
        this.videoList = in.createTypedArrayList(PlayIndex.CREATOR);
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        videoList = JsonConverter.fromJsonArray(jsonObject.optJSONArray("video_list"), PlayIndex.class);
    }

    /**
     * Treats a null list, such as one rebuilt from a parcel holding null, the same as an empty
     * one.
     */
    public boolean isVideoListEmpty() {
        return videoList == null || videoList.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("StringBuilderReplaceableByString")
    @Override
    public String toString() {
        return "VodIndex{" +
                "mVodList=" + videoList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each entry in turn through PlayIndex.writeToParcel.
        dest.writeTypedList(this.videoList);
    }

    public static final Creator<VodIndex> CREATOR = new Creator<VodIndex>() {
        public VodIndex createFromParcel(Parcel source) {
            return new VodIndex(source);
        }

        public VodIndex[] newArray(int size) {
            return new VodIndex[size];
        }
    };
}
