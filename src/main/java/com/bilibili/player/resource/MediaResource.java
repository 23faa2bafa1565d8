/*
 * Holds what the player needs to start one piece of media: a list of quality variants (vodIndex)
 * with a selected position, an optional DASH resource, menu switches in PlayConfig, and request
 * and codec values. An instance can be rebuilt from JSON through fromJson, from a Parcel through
 * the Parcel constructor, or by setting public fields and setters directly. toJson and fromJson
 * share the same snake_case keys, and writeToParcel and the Parcel constructor share one field
 * order, so each pair must be edited together. Playback code reads the chosen variant through
 * getCurrentPlayIndex and checks readiness with isPlayable.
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
 * Media resource for playback
 */
public class MediaResource implements JsonSerializable, Parcelable {

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, and
     * createFromParcel hands the work to the Parcel constructor below.
     */
    public static final Creator<MediaResource> CREATOR = new Creator<MediaResource>() {
        @Override
        public MediaResource createFromParcel(Parcel in) {
            return new MediaResource(in);
        }

        @Override
        public MediaResource[] newArray(int size) {
            return new MediaResource[size];
        }
    };
    /**
     * Parsed play url index
     */
    public int mResolvedIndex = 0;

    public VodIndex vodIndex; // 视频清晰度切换列表
    /**
     * Neither JSON nor the Parcel carries this flag, so a restored instance always starts with
     * false.
     */
    public boolean mForceRefresh;
    /**
     * Starts at -1, but fromJson stores 0 when "network_state" is absent because optInt defaults
     * to 0.
     */
    public int mNetworkState = -1;

    /**
     * When this is non-null, isPlayable reports true whatever vodIndex holds.
     */
    public DashResource mDashResource;
    public boolean hasDolby;
    public boolean enabled;
    public int degradeType;
    public int isPreview;

    /**
     * Not written to JSON or to the Parcel, so it is 0 after either restore path on a new
     * instance.
     */
    public int mResourceType;

    // 1 = local, 2 = network
    public int sourceForm = 2;
    public ExtraInfo mExtraInfo;
    public PlayConfig mPlayConfig;

    public String format;
    public boolean fromCached;
    public int noRexcode;
    public long timeLength;
    public int videoCodeId;
    public int fnVes;
    public int fnVal;
    public ArrayList<QnExtra> qnExtras;
    public CoverMark coverMark;

    public MediaResource() {

    }

    /**
     * The keys must match the ones fromJson reads, including "fnver" for the field fnVes.
     * sourceForm, fromCached, enabled, mResourceType and mForceRefresh are not written, so a JSON
     * round trip does not carry them.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("resolved_index", mResolvedIndex)
                .put("vod_index", JsonConverter.toJson(vodIndex))
                .put("network_state", mNetworkState)
                .put("fnval", fnVal)
                .put("fnver", fnVes)
                .put("no_rexcode", noRexcode)
                .put("timelength", timeLength)
                .put("dash", JsonConverter.toJson(mDashResource))
                .put("has_dolby", hasDolby)
                .put("extra_info", JsonConverter.toJson(mExtraInfo))
                .put("play_config", JsonConverter.toJson(mPlayConfig))
                .put("format", format)
                .put("video_code_id", videoCodeId)
                .put("qn_extras", JsonConverter.toJsonArray(qnExtras))
                .put("cover_mark", JsonConverter.toJson(coverMark))
                .put("degrade_type", degradeType)
                .put("is_preview", isPreview);
    }

    /**
     * Every lookup uses an opt method, so an absent number or flag becomes 0 or false instead of
     * throwing. Nested objects are handed to JsonConverter with the result of optJSONObject, which
     * is null when the key is missing.
     */
    @Override
    public void fromJson(JSONObject object) throws JSONException {
        mResolvedIndex = object.optInt("resolved_index");
        vodIndex = JsonConverter.fromJson(object.optJSONObject("vod_index"), VodIndex.class);
        mNetworkState = object.optInt("network_state");
        fnVal = object.optInt("fnval");
        fnVes = object.optInt("fnver");
        noRexcode = object.optInt("no_rexcode");
        timeLength = object.optLong("timelength");
        mDashResource = JsonConverter.fromJson(object.optJSONObject("dash"), DashResource.class);
        hasDolby = object.optBoolean("has_dolby");
        mExtraInfo = JsonConverter.fromJson(object.optJSONObject("extra_info"), ExtraInfo.class);
        mPlayConfig = JsonConverter.fromJson(object.optJSONObject("play_config"), PlayConfig.class);
        format = object.optString("format");
        videoCodeId = object.optInt("video_code_id");
        qnExtras = JsonConverter.fromJsonArray(object.optJSONArray("qn_extras"), QnExtra.class);
        coverMark = JsonConverter.fromJson(object.optJSONObject("cover_mark"), CoverMark.class);
        degradeType = object.optInt("degrade_type");
        isPreview = object.optInt("is_preview");
    }

    /**
     * Returns the position of the first video whose quality equals inputQn, or -1 when none
     * matches. With duplicates the lowest index wins. For example, qualities [80, 64, 32] with
     * inputQn 64 give 1. vodIndex must be non-null.
     */
    public int findIndexByQn(int inputQn) {
        for (int i = 0; i < vodIndex.videoList.size(); i++) {
            if (vodIndex.videoList.get(i).quality == inputQn)
                return i;
        }
        return -1;
    }

    /**
     * True when a DASH resource exists, or when the selected variant exists and reports a playable
     * source. getCurrentPlayIndex returns null for a missing or empty list, and that makes the
     * second branch false.
     */
    public final boolean isPlayable() {
        PlayIndex playIndex = getCurrentPlayIndex();
        return mDashResource != null || (playIndex != null && playIndex.hasPlayableSource());
    }

    public void setSourceForm(int sourceForm) {
        // Any value other than 1, for example 0 or 3, is stored as 2, so a value set through this
        // method is always 1 or 2.
        if (sourceForm == 1) {
            this.sourceForm = 1;
        } else {
            this.sourceForm = 2;
        }
    }

    public DashResource getDashResource() {
        return mDashResource;
    }

    public ExtraInfo getExtraInfo() {
        return mExtraInfo;
    }

    public PlayConfig getPlayConfig() {
        return mPlayConfig;
    }

    /**
     * Returns null when there is no variant list or it is empty. Otherwise it indexes directly
     * with mResolvedIndex, which must lie in 0..size-1 because get throws outside that range: a
     * list of 3 with index 3 throws.
     */
    public PlayIndex getCurrentPlayIndex() {
        if (vodIndex == null || vodIndex.isVideoListEmpty()) {
            return null;
        }

        return vodIndex.videoList.get(mResolvedIndex);
    }

    public int getResolvedIndex() {
        return mResolvedIndex;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public boolean isForceRefresh() {
        return mForceRefresh;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDashResource(DashResource dashResource) {
        mDashResource = dashResource;
    }

    public void setForceRefresh(boolean forceRefresh) {
        mForceRefresh = forceRefresh;
    }

    public void setNoRexcode(int noRexcode) {
        this.noRexcode = noRexcode;
    }

    /**
     * No bounds check happens here. getCurrentPlayIndex later uses the value as a list position,
     * so a -1 miss from findIndexByQn must not be stored.
     */
    public void setResolvedIndex(int resolvedIndex) {
        this.mResolvedIndex = resolvedIndex;
    }

    public void setResourceType(int resourceType) {
        this.mResourceType = resourceType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Debug text only. Labels such as isNoRexcode and mFnVer differ from the field names, and
     * hasDolby, enabled, mResourceType and mForceRefresh are not printed.
     */
    @Override
    public String toString() {
        return "MediaResource{" +
                "mResolvedIndex=" + mResolvedIndex +
                ", vodIndex=" + vodIndex +
                ", isNoRexcode=" + noRexcode +
                ", isFromCached=" + fromCached +
                ", mNetworkState=" + mNetworkState +
                ", mDashResource=" + mDashResource +
                ", mTimeLength=" + timeLength +
                ", mExtraInfo=" + mExtraInfo +
                ", mSourceForm=" + sourceForm +
                ", mPlayConfig=" + mPlayConfig +
                ", mFormat='" + format + '\'' +
                ", mVideoCodeId=" + videoCodeId +
                ", qnExtras=" + qnExtras +
                ", coverMark=" + coverMark +
                ", mFnVer=" + fnVes +
                ", mFnVal=" + fnVal +
                ", degradeType=" + degradeType +
                ", preview=" + isPreview +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each boolean is one byte
     * where non-zero means true. Reordering one side without the other shifts every later value.
     */
    public MediaResource(Parcel in) {
        mResolvedIndex = in.readInt();
        vodIndex = in.readParcelable(VodIndex.class.getClassLoader());
        noRexcode = in.readInt();
        fromCached = in.readByte() != 0;
        mNetworkState = in.readInt();
        hasDolby = in.readByte() != 0;
        mDashResource = in.readParcelable(DashResource.class.getClassLoader());
        timeLength = in.readLong();
        mExtraInfo = in.readParcelable(ExtraInfo.class.getClassLoader());
        sourceForm = in.readInt();
        mPlayConfig = in.readParcelable(PlayConfig.class.getClassLoader());
        format = in.readString();
        videoCodeId = in.readInt();
        qnExtras = in.createTypedArrayList(QnExtra.CREATOR);
        coverMark = in.readParcelable(CoverMark.class.getClassLoader());
        fnVes = in.readInt();
        fnVal = in.readInt();
        enabled = (in.readByte() != 0);
        degradeType = in.readInt();
        isPreview = in.readInt();
    }

    /**
     * 0 means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested parcelable is written together with its class name and may be null, and
     * readParcelable returns null for a null written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResolvedIndex);
        dest.writeParcelable(vodIndex, flags);
        dest.writeInt(noRexcode);
        dest.writeByte((byte) (fromCached ? 1 : 0));
        dest.writeInt(mNetworkState);
        dest.writeByte((byte) (hasDolby ? 1 : 0));
        dest.writeParcelable(mDashResource, flags);
        dest.writeLong(timeLength);
        dest.writeParcelable(mExtraInfo, flags);
        dest.writeInt(sourceForm);
        dest.writeParcelable(mPlayConfig, flags);
        dest.writeString(format);
        dest.writeInt(videoCodeId);
        // writeTypedList also accepts a null list, and createTypedArrayList turns that back into
        // null on the reading side.
        dest.writeTypedList(qnExtras);
        dest.writeParcelable(coverMark, flags);
        dest.writeInt(fnVes);
        dest.writeInt(fnVal);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(degradeType);
        dest.writeInt(isPreview);
    }
}
