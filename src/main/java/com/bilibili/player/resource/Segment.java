/*
 * Describes one media piece: its url, duration, byte size, meta url, two header strings, optional
 * backup urls and an ExtraInfo holding a proxy type. JSON carries all of these, while a parcel
 * carries only url, duration, bytes, metaUrl, ahead and vhead. PlayIndex holds a list of these
 * and, when there is exactly one, takes its url as the direct link.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonConverter;
import app.core.JsonSerializable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前格式下的分段
 */
public class Segment implements JsonSerializable, Parcelable {

    /**
     * 分段的URL
     */

    public String url;

    /**
     * 时长
     */
    public long duration;

    /**
     * 字节大小
     */
    public long bytes;

    public String metaUrl;

    public ExtraInfo extraInfo;

    public String vhead;
    public String ahead;

    public ArrayList<String> backupUrls;


    public Segment() {
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject()
                .put("url", url)
                .put("duration", duration)
                .put("bytes", bytes)
                .put("meta_url", metaUrl)
                .put("ahead", ahead)
                .put("vhead", vhead)
                .put("extra_info", JsonConverter.toJson(extraInfo));

        // backup_urls is written only when the list exists. An empty list becomes an empty array,
        // which fromJson reads back as null, because fromJson creates the list only when it meets
        // the first element.
        if (backupUrls != null) {
            JSONArray backUpArray = new JSONArray();
            for (String backupUrl : backupUrls) {
                backUpArray.put(backupUrl);
            }
            jsonObject.put("backup_urls", backUpArray);
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        url = jsonObject.optString("url");
        // Read as long, matching the values written by toJson.
        duration = jsonObject.optLong("duration");
        bytes = jsonObject.optLong("bytes");
        metaUrl = jsonObject.optString("meta_url");
        // ExtraInfo.fromJson leaves localProxyType null when "local_proxy_type" is missing.
        extraInfo = (ExtraInfo) JsonConverter.fromJson(jsonObject.optJSONObject("extra_info"), ExtraInfo.class);
        vhead = jsonObject.optString("vhead");
        ahead = jsonObject.optString("ahead");

        // Entries are appended to any list already present, and getJSONArray throws JSONException
        // when the key holds anything other than an array.
        if (jsonObject.has("backup_urls")) {
            JSONArray backupArrays = jsonObject.getJSONArray("backup_urls");
            for (int i = 0; i < backupArrays.length(); i++) {
                if (backupUrls == null)
                    backupUrls = new ArrayList<>();
                backupUrls.add(backupArrays.getString(i));
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these six fields are written, so a parceled copy has extraInfo and backupUrls null; the
     * Parcel constructor reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeLong(this.duration);
        dest.writeLong(this.bytes);
        dest.writeString(this.metaUrl);
        dest.writeString(this.ahead);
        dest.writeString(this.vhead);
    }

    /**
     * The chain fills in what is missing, with duration and bytes 0 and metaUrl null, and ends in
     * the four-argument constructor.
     */
    public Segment(String url) {
        this(url, 0);
    }

    public Segment(String url, long duration) {
        this(url, duration, 0);
    }

    public Segment(String url, long duration, long bytes) {
        this(url, duration, bytes, null);
    }

    public Segment(String src, long duration, long bytes, String metaUrl) {
        this.url = src;
        this.duration = duration;
        this.bytes = bytes;
        this.metaUrl = metaUrl;
    }

    public Segment(Parcel in) {
        this.url = in.readString();
        this.duration = in.readLong();
        this.bytes = in.readLong();
        this.metaUrl = in.readString();
        this.ahead = in.readString();
        this.vhead = in.readString();
    }

    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        public Segment createFromParcel(Parcel source) {
            return new Segment(source);
        }

        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };

    @SuppressWarnings("StringBuilderReplaceableByString")
    @Override
    public String toString() {
        return "Segment{" +
                "mUrl='" + url + '\'' +
                '}';
    }

    /**
     * A JSON-only holder, not Parcelable, that Segment nests under "extra_info".
     */
    public static class ExtraInfo implements JsonSerializable {
        /**
         * 本次使用的本地代理透传的类型
         */

        public String localProxyType;

        /**
         * A null localProxyType drops the key, and fromJson then restores null rather than an
         * empty string, so a null survives the round trip.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("local_proxy_type", localProxyType);
        }

        @Override
        public void fromJson(JSONObject jsonObject) throws JSONException {
            // Leaves localProxyType null when the key is absent.
            localProxyType = jsonObject.optString("local_proxy_type", null);
        }
    }
}
