/*
 * Holds a player choice, two codec flags and retry counters, kept in a list inside PlayIndex. JSON
 * stores the player by name and parcels store it by ordinal. Only the player and the two flags
 * travel either way, so a copy built by the Parcel constructor has retryCount 0 and
 * totalRetryCount 2 from the field initializers.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器选项
 */

public final class PlayerCodecConfig implements Parcelable, JsonSerializable {
    public Player player = Player.NONE;
    public boolean useListPlayer;
    public boolean useIjkMediaCodec;

    /**
     * Not serialized and shown only in toString.
     */
    public int retryCount = 0;
    /**
     * 支持最多重试多少次
     */
    public int totalRetryCount = 2;


    public PlayerCodecConfig() {
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("use_list_player", useListPlayer)
                .put("use_ijk_media_codec", useIjkMediaCodec)
                .put("player", player.name());
    }

    /**
     * An empty or missing "player" keeps the current value, which is NONE on a new instance, and a
     * name that valueOf rejects falls back to NONE. Example: "IJK_PLAYER" gives IJK_PLAYER and
     * "foo" gives NONE.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        useListPlayer = jsonObject.optBoolean("use_list_player");
        useIjkMediaCodec = jsonObject.optBoolean("use_ijk_media_codec");
        String playerName = jsonObject.optString("player");
        if (!TextUtils.isEmpty(playerName)) {
            try {
                player = Player.valueOf(playerName);
            } catch (Exception e) {
                player = Player.NONE;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null player, which the Parcel constructor turns back into null, not NONE.
        // toJson calls player.name() and so needs a non-null player.
        dest.writeInt(this.player == null ? -1 : this.player.ordinal());
        dest.writeByte(this.useListPlayer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useIjkMediaCodec ? (byte) 1 : (byte) 0);
    }

    public PlayerCodecConfig(Parcel in) {
        int tmpMPlayer = in.readInt();
        this.player = tmpMPlayer == -1 ? null : Player.values()[tmpMPlayer];
        this.useListPlayer = in.readByte() != 0;
        this.useIjkMediaCodec = in.readByte() != 0;
    }

    public static final Creator<PlayerCodecConfig> CREATOR = new Creator<PlayerCodecConfig>() {
        public PlayerCodecConfig createFromParcel(Parcel source) {
            return new PlayerCodecConfig(source);
        }

        public PlayerCodecConfig[] newArray(int size) {
            return new PlayerCodecConfig[size];
        }
    };

    @SuppressWarnings("StringBuilderReplaceableByString")
    @Override
    public String toString() {
        return "PlayerCodecConfig{" +
                "mPlayer=" + player +
                ", mUseListPlayer=" + useListPlayer +
                ", mUseIJKMediaCodec=" + useIjkMediaCodec +
                ", mRetryCount=" + retryCount +
                ", mTotalRetryCount=" + totalRetryCount +
                '}';
    }

    /**
     * Parcels store the ordinal and JSON stores the name, so reordering the constants changes
     * parceled values and renaming them changes JSON values.
     */
    public enum Player {
        NONE,//==不指定
        ANDROID_PLAYER,
        IJK_PLAYER
    }
}
