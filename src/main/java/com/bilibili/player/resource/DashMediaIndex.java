/*
 * Holds one stream entry and moves it between the play-url JSON object, a Parcel and plain getters
 * and setters. fromJson and the Parcel constructor each replace every field, and toJson and
 * writeToParcel write every field. When a field is added, the JSON keys and the parcel order must
 * both be updated.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonSerializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One DASH stream of a play url: a video stream (id = its quality) or an audio stream (id = the
 * audio id), with its base url, backup urls, bandwidth, codec id, md5 and size.
 */
public class DashMediaIndex implements JsonSerializable, Parcelable {
    private int id;
    private String baseUrl;
    /**
     * Starts empty so that toJson and writeToParcel have a list to write before any setter runs.
     */
    private List<String> backupUrls = new ArrayList<>();
    private int bandwidth;
    private long codecId;
    private String md5;
    private long size;

    public DashMediaIndex() {
    }

    protected DashMediaIndex(Parcel in) {
        id = in.readInt();
        baseUrl = in.readString();
        backupUrls = in.createStringArrayList();
        bandwidth = in.readInt();
        codecId = in.readLong();
        md5 = in.readString();
        size = in.readLong();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Returns the held list, not a copy, so adding to it changes this entry; setBackupUrls, by
     * contrast, copies its argument.
     */
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public void setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls == null ? new ArrayList<>() : new ArrayList<>(backupUrls);
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public long getCodecId() {
        return codecId;
    }

    public void setCodecId(long codecId) {
        this.codecId = codecId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // With org.json, putting a null value removes the key, so a null baseUrl or md5 is left
        // out of the object. fromJson then reads it back as the optString default rather than as
        // null.
        return new JSONObject()
                .put("id", id)
                .put("base_url", baseUrl)
                .put("backup_url", new JSONArray(backupUrls))
                .put("bandwidth", bandwidth)
                .put("codecid", codecId)
                .put("md5", md5)
                .put("size", size);
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // The opt readers give 0 for a missing numeric key instead of throwing, so a partial
        // object still loads.
        id = object.optInt("id");
        baseUrl = object.optString("base_url");
        backupUrls = new ArrayList<>();
        JSONArray backups = object.optJSONArray("backup_url");
        if (backups != null) {
            // optString turns a numeric entry into its text instead of skipping it, so the list
            // keeps the array's length and order.
            for (int i = 0; i < backups.length(); i++) backupUrls.add(backups.optString(i));
        }
        bandwidth = object.optInt("bandwidth");
        codecId = object.optLong("codecid");
        md5 = object.optString("md5");
        size = object.optLong("size");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write in the same order the Parcel constructor reads: id, base url, backups,
        // bandwidth, codec id, md5, size. A mismatch shifts every later field.
        dest.writeInt(id);
        dest.writeString(baseUrl);
        dest.writeStringList(backupUrls);
        dest.writeInt(bandwidth);
        dest.writeLong(codecId);
        dest.writeString(md5);
        dest.writeLong(size);
    }

    public static final Creator<DashMediaIndex> CREATOR = new Creator<DashMediaIndex>() {
        @Override
        public DashMediaIndex createFromParcel(Parcel in) {
            return new DashMediaIndex(in);
        }

        @Override
        public DashMediaIndex[] newArray(int size) {
            return new DashMediaIndex[size];
        }
    };

    @Override
    public String toString() {
        return "DashMediaIndex{id=" + id + ", baseUrl=" + baseUrl + ", bandwidth=" + bandwidth + ", size=" + size + "}";
    }
}
