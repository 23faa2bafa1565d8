/*
 * Groups a play url's DASH streams as two lists of DashMediaIndex plus an optional DolbyItem. It
 * converts the whole group to and from JSON (keys video, audio, dolby) through JsonConverter, and
 * to and from a Parcel. The lists start empty. The setters store the caller's list object itself,
 * so later changes made through either reference are shared.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonConverter;
import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The DASH part of a media resource: its video streams (one per quality), its audio streams, and
 * an optional Dolby audio stream.
 */
public class DashResource implements JsonSerializable, Parcelable {
    private List<DashMediaIndex> videoList = new ArrayList<>();
    private List<DashMediaIndex> audioList = new ArrayList<>();
    private DolbyItem dolbyItem;

    public DashResource() {
    }

    protected DashResource(Parcel in) {
        // Reads in the order writeToParcel writes: video list, audio list, then the Dolby item,
        // which comes back null if it was written as null.
        videoList = in.createTypedArrayList(DashMediaIndex.CREATOR);
        audioList = in.createTypedArrayList(DashMediaIndex.CREATOR);
        dolbyItem = in.readParcelable(DolbyItem.class.getClassLoader());
    }

    public List<DashMediaIndex> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<DashMediaIndex> videoList) {
        this.videoList = videoList;
    }

    public List<DashMediaIndex> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<DashMediaIndex> audioList) {
        this.audioList = audioList;
    }

    public DolbyItem getDolbyItem() {
        return dolbyItem;
    }

    public void setDolbyItem(DolbyItem dolbyItem) {
        this.dolbyItem = dolbyItem;
    }

    public boolean hasDolby() {
        // Both levels must be present: a DolbyItem without an audio index counts as no Dolby, so
        // callers should test this rather than the getter alone.
        return dolbyItem != null && dolbyItem.getAudioIndex() != null;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("video", JsonConverter.toJsonArray(videoList))
                .put("audio", JsonConverter.toJsonArray(audioList))
                .put("dolby", JsonConverter.toJson(dolbyItem));
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // optJSONArray and optJSONObject give null instead of throwing when a key is missing or
        // holds another type, and that null is what the converter receives.
        videoList = JsonConverter.fromJsonArray(object.optJSONArray("video"), DashMediaIndex.class);
        audioList = JsonConverter.fromJsonArray(object.optJSONArray("audio"), DashMediaIndex.class);
        dolbyItem = JsonConverter.fromJson(object.optJSONObject("dolby"), DolbyItem.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(videoList);
        dest.writeTypedList(audioList);
        dest.writeParcelable(dolbyItem, flags);
    }

    public static final Creator<DashResource> CREATOR = new Creator<DashResource>() {
        @Override
        public DashResource createFromParcel(Parcel in) {
            return new DashResource(in);
        }

        @Override
        public DashResource[] newArray(int size) {
            return new DashResource[size];
        }
    };

    @Override
    public String toString() {
        // Shows whether usable Dolby audio exists instead of printing the item.
        return "DashResource{video=" + videoList + ", audio=" + audioList + ", dolby=" + hasDolby() + "}";
    }
}
