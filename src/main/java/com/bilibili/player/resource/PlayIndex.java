/*
 * Carries how one entry is played: source tag, quality, segments, a direct link, link timing,
 * codec configs, restriction flags and an error state. It moves through JSON with toJson and
 * fromJson, where each field has a fixed key that both methods share. It also moves through
 * Android parcels with writeToParcel and the Parcel constructor, which CREATOR calls, and there
 * only the shared write and read order ties the fields together. fromJson does not read normalMrl
 * but rebuilds it from the segment list, and hasPlayableSource uses either of these to decide
 * whether anything can be played.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.JsonConverter;
import app.core.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个分P的播放索引
 */

public final class PlayIndex implements JsonSerializable, Parcelable {
    /**
     * 标识来源
     */
    public String from;

    /**
     * 清晰度
     */
    public int quality;

    /**
     * 支持的格式
     */
    @Deprecated
    public String typeTag;

    /**
     * 简单描述
     */
    public String description;

    /**
     * 显示出来的描述
     */
    public String displayDesc;

    /**
     * 右上角角标
     */
    public String superscript;

    public boolean isStub;

    /**
     * 伪码率
     */

    public long pseudoBitrate;

    /**
     * 当前格式下的分段信息
     */
    public ArrayList<Segment> segmentList = new ArrayList<>();

    /**
     * 解析链接的时间(unix timestamp)
     */

    public long parseTimestampMilli = -1;
    /**
     * 链接有效时长
     */

    public long availablePeriodMilli = -1;
    /**
     * 普通视频的直接连接
     */

    public @Nullable String normalMrl;

    /**
     * 透传的本地代理类型
     */

    public int localProxyType = 0;
    /**
     * 获取链接的User Agent
     */

    public String userAgent;

    public boolean isDownloaded;

    /**
     * Starts as an empty list in both constructors. fromJson replaces it with whatever
     * JsonConverter.fromJsonArray returns, and the parcel constructor replaces it with the
     * parcel's list, which is null when null was written.
     */
    public List<PlayerCodecConfig> playerCodecConfigList;


    /**
     * 点播解析已经完成
     */
    public boolean isResolved;

    /**
     * Defaults to 0 when "time_length" is missing from the JSON.
     */
    public long fakeDuration;
    /**
     * 版权保护的原始Token
     */

    public String marlinToken;
    /**
     * 视频编码格式
     */

    public int videoCodecId;

    public boolean videoProject;

    public String format;

    /**
     * Stored as the enum ordinal, or -1 for null, in both JSON and parcels, so the order of
     * PlayError's constants is part of the stored format.
     */
    public PlayError playError;
    public PlayStreamLimit streamLimit;
    public boolean needVip;
    public boolean needLogin;
    public String badge;
    public String limitType;
    public String limitDesc;

    /**
     * 视频是否完整
     */

    public boolean intact;
    /**
     * Unlike the other flags, fromJson defaults this one to true when "water_mark" is missing.
     */
    public boolean waterMark;
    public boolean isHdr;

    /**
     * An int rather than a boolean; fromJson defaults it to 0.
     */
    public int isPreview;
    /**
     * Neither JSON nor the parcel carries this flag and both constructors set it to false, so a
     * copy rebuilt by CREATOR always reads false.
     */
    public boolean isFromFastPlay;

    /**
     * Sets the defaults a bare instance starts with; isResolved starts true, so an index counts as
     * resolved until something sets it otherwise.
     */
    public PlayIndex() {
        localProxyType = 0;
        playerCodecConfigList = new ArrayList<>();
        isResolved = true;
        isFromFastPlay = false;
    }

    /**
     * JSONObject.put drops a key whose value is null, so a null String field comes back from
     * fromJson as an empty string, because optString returns "" for a missing key. normalMrl and
     * isFromFastPlay are not written. The "psedo_bitrate" key must stay spelled exactly as
     * fromJson reads it.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("from", from)
                .put("quality", quality)
                .put("type_tag", typeTag)
                .put("description", description)
                .put("display_desc", displayDesc)
                .put("superscript", superscript)
                .put("is_stub", isStub)
                .put("psedo_bitrate", pseudoBitrate)
                .put("segment_list", JsonConverter.toJsonArray(segmentList))
                .put("parse_timestamp_milli", parseTimestampMilli)
                .put("available_period_milli", availablePeriodMilli)
                .put("local_proxy_type", localProxyType)
                .put("user_agent", userAgent)
                .put("is_downloaded", isDownloaded)
                .put("is_resolved", isResolved)
                .put("player_codec_config_list", JsonConverter.toJsonArray(playerCodecConfigList))
                .put("time_length", fakeDuration)
                .put("marlin_token", marlinToken)
                .put("video_codec_id", videoCodecId)
                .put("video_project", videoProject)
                .put("water_mark", waterMark)
                .put("isHdr", isHdr)
                .put("is_preview", isPreview)
                .put("format", format)
                .put("player_error", playError == null ? -1 : playError.ordinal())
                .put("stream_limit", JsonConverter.toJson(streamLimit))
                .put("need_vip", needVip)
                .put("need_login", needLogin)
                .put("badge", badge)
                .put("limitType", limitType)
                .put("limitDesc", limitDesc)
                .put("intact", intact);
    }

    /**
     * Reads back the keys that toJson writes. A missing key gives 0, false or "", except where a
     * default is passed: -1 for availablePeriodMilli, true for isResolved and waterMark, and 0 for
     * localProxyType and isPreview.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        from = jsonObject.optString("from");
        quality = jsonObject.optInt("quality");
        typeTag = jsonObject.optString("type_tag");
        description = jsonObject.optString("description");
        displayDesc = jsonObject.optString("display_desc");
        superscript = jsonObject.optString("superscript");
        isStub = jsonObject.optBoolean("is_stub");
        pseudoBitrate = jsonObject.optLong("psedo_bitrate");
        segmentList = JsonConverter.fromJsonArray(jsonObject.optJSONArray("segment_list"), Segment.class);

        // Goes through readParseTimestamp so that JSON stored under the older key still loads.
        parseTimestampMilli = readParseTimestamp(jsonObject);
        availablePeriodMilli = jsonObject.optLong("available_period_milli", -1);

        // Must run after segmentList is assigned. normalMrl is never stored in JSON and is rebuilt
        // as the url of a lone segment: one segment with url u gives u, while zero or two
        // segments, or a null list, give null.
        normalMrl = segmentList != null && segmentList.size() == 1 ?
                segmentList.get(0).url : null;

        localProxyType = jsonObject.optInt("local_proxy_type", 0);
        userAgent = jsonObject.optString("user_agent");
        isDownloaded = jsonObject.optBoolean("is_downloaded");
        isResolved = jsonObject.optBoolean("is_resolved", true);
        playerCodecConfigList = JsonConverter.fromJsonArray(jsonObject.optJSONArray("player_codec_config_list"), PlayerCodecConfig.class);
        // Stored under "time_length", read as a long.
        fakeDuration = jsonObject.optLong("time_length");
        marlinToken = jsonObject.optString("marlin_token");
        videoCodecId = jsonObject.optInt("video_codec_id");
        videoProject = jsonObject.optBoolean("video_project", false);
        waterMark = jsonObject.optBoolean("water_mark", true);
        isHdr = jsonObject.optBoolean("isHdr", false);
        isPreview = jsonObject.optInt("is_preview", 0);
        format = jsonObject.optString("format");

        // A missing key reads as 0, which maps to NoError, while a stored -1 gives null and 1
        // gives WithMultiDeviceLoginErr. A value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        int playErrColumn = jsonObject.optInt("player_error");
        playError = playErrColumn == -1 ? null : PlayError.values()[playErrColumn];
        streamLimit = (PlayStreamLimit) JsonConverter.fromJson(jsonObject.optJSONObject("stream_limit"), PlayStreamLimit.class);
        needVip = jsonObject.optBoolean("need_vip");
        needLogin = jsonObject.optBoolean("need_login");
        badge = jsonObject.optString("badge");
        limitType = jsonObject.optString("limitType");
        limitDesc = jsonObject.optString("limitDesc");
        intact = jsonObject.optBoolean("intact");
    }

    /**
     * Returns "parse_timestamp_milli" if it is present, otherwise "parsed_milli", otherwise -1.
     * Because -1 also serves as the not-found marker, a -1 stored under the new key also falls
     * through to the old key.
     */
    public final long readParseTimestamp(JSONObject jsonObject) {
        long ts = jsonObject.optLong("parse_timestamp_milli", -1);
        if (ts == -1) {
            //回退到旧字段名
            ts = jsonObject.optLong("parsed_milli", -1);
        }
        return ts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor reads back with the same
     * types and in the same order. Adding, dropping or moving one write without the matching read
     * shifts every field after it. Booleans travel as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeInt(quality);
        dest.writeString(typeTag);
        dest.writeString(description);
        dest.writeString(displayDesc);
        dest.writeString(superscript);
        dest.writeByte(isStub ? (byte) 1 : (byte) 0);
        dest.writeLong(pseudoBitrate);
        // writeTypedList calls Segment.writeToParcel for each element and records a null list so
        // that createTypedArrayList returns null for it.
        dest.writeTypedList(segmentList);
        dest.writeLong(parseTimestampMilli);
        dest.writeLong(availablePeriodMilli);
        dest.writeString(normalMrl);
        dest.writeInt(localProxyType);
        dest.writeString(userAgent);
        dest.writeByte(isDownloaded ? (byte) 1 : (byte) 0);
        dest.writeTypedList(playerCodecConfigList);
        dest.writeByte(isResolved ? (byte) 1 : (byte) 0);
        dest.writeLong(fakeDuration);
        dest.writeString(marlinToken);
        dest.writeInt(videoCodecId);
        dest.writeByte(waterMark ? (byte) 1 : (byte) 0);
        dest.writeByte(isHdr ? (byte) 1 : (byte) 0);
        dest.writeInt(isPreview);
        dest.writeString(format);
        // Uses the same ordinal-or-minus-one encoding as toJson.
        dest.writeInt(playError == null ? -1 : playError.ordinal());
        // streamLimit may be null; writeParcelable records the null and readParcelable returns
        // null for it.
        dest.writeParcelable(streamLimit, flags);
        dest.writeByte(needVip ? (byte) 1 : (byte) 0);
        dest.writeByte(needLogin ? (byte) 1 : (byte) 0);
        dest.writeString(badge);
        dest.writeString(limitType);
        dest.writeString(limitDesc);
        dest.writeByte(intact ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance from the data writeToParcel produced. The reads below overwrite the
     * defaults set first, except isFromFastPlay, which stays false.
     */
    public PlayIndex(Parcel in) {
        localProxyType = 0;
        playerCodecConfigList = new ArrayList<>();
        isResolved = true;
        isFromFastPlay = false;
        from = in.readString();
        quality = in.readInt();
        typeTag = in.readString();
        description = in.readString();
        displayDesc = in.readString();
        superscript = in.readString();
        isStub = in.readByte() != 0;
        pseudoBitrate = in.readLong();
        segmentList = in.createTypedArrayList(Segment.CREATOR);
        parseTimestampMilli = in.readLong();
        availablePeriodMilli = in.readLong();
        normalMrl = in.readString();
        localProxyType = in.readInt();
        userAgent = in.readString();
        isDownloaded = in.readByte() != 0;
        playerCodecConfigList = in.createTypedArrayList(PlayerCodecConfig.CREATOR);
        isResolved = in.readByte() != 0;
        fakeDuration = in.readLong();
        marlinToken = in.readString();
        videoCodecId = in.readInt();
        waterMark = in.readByte() != 0;
        isHdr = in.readByte() != 0;
        isPreview = in.readInt();
        format = in.readString();
        int playErrColumn = in.readInt();
        playError = playErrColumn == -1 ? null : PlayError.values()[playErrColumn];
        // Passes PlayStreamLimit's class loader so that readParcelable can locate that class's
        // CREATOR.
        streamLimit = in.readParcelable(PlayStreamLimit.class.getClassLoader());
        needVip = in.readByte() != 0;
        needLogin = in.readByte() != 0;
        badge = in.readString();
        limitType = in.readString();
        limitDesc = in.readString();
        intact = in.readByte() != 0;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so only a non-empty link counts.
     */
    public final boolean hasNormalMrl() {
        return !TextUtils.isEmpty(normalMrl);
    }

    /**
     * Playable when there is at least one segment or, failing that, a non-empty direct link; a
     * null segment list, for example one rebuilt from a parcel, counts as empty.
     */
    public final boolean hasPlayableSource() {
        return (segmentList != null && !segmentList.isEmpty()) || hasNormalMrl();
    }

    /**
     * Android's entry point for unparceling, which forwards to the Parcel constructor.
     */
    public static final Creator<PlayIndex> CREATOR = new Creator<PlayIndex>() {
        public PlayIndex createFromParcel(Parcel in) {
            return new PlayIndex(in);
        }

        public PlayIndex[] newArray(int size) {
            return new PlayIndex[size];
        }
    };

    @SuppressWarnings("StringBuilderReplaceableByString")
    @Override
    public String toString() {
        return "PlayIndex{" +
                "mFrom='" + from + '\'' +
                ", mQuality=" + quality +
                ", mTypeTag='" + typeTag + '\'' +
                ", mDescription='" + description + '\'' +
                ", mIsStub=" + isStub +
                ", mPseudoBitrate=" + pseudoBitrate +
                ", mSegmentList=" + segmentList +
                ", mParsedMilli=" + parseTimestampMilli +
                ", mAvailablePeriodMilli=" + availablePeriodMilli +
                ", mNormalMrl='" + normalMrl + '\'' +
                ", mLocalProxyType=" + localProxyType +
                ", mUserAgent='" + userAgent + '\'' +
                ", mIsDownloaded=" + isDownloaded +
                ", mPlayerCodecConfigList=" + playerCodecConfigList +
                ", mIsResolved=" + isResolved +
                ", mFakeDuration=" + fakeDuration +
                ", marlinToken='" + marlinToken + '\'' +
                ", videoType=" + videoCodecId +
                ", videoProject=" + videoProject +
                ", mFormat='" + format + '\'' +
                ", mPlayError=" + playError +
                ", mStreamLimit=" + streamLimit +
                ", mNeedVip=" + needVip +
                ", mNeedLogin=" + needLogin +
                ", mIntact=" + intact +
                ", mWaterMark=" + waterMark +
                ", isHdr=" + isHdr +
                ", isPreview=" + isPreview +
                ", badge=" + badge +
                ", limitType=" + limitType +
                ", limitDesc=" + limitDesc +
                ", mIsFromFastPlay=" + isFromFastPlay +
                '}';
    }

    /**
     * Stored by ordinal in JSON and parcels, so new constants have to go at the end or earlier
     * stored values change meaning.
     */
    public enum PlayError {
        NoError, WithMultiDeviceLoginErr
    }
}
