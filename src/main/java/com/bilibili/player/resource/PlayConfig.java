/*
 * Holds on/off switches for player menu items, each a nullable PlayMenuConfig whose show flag says
 * whether the item appears. The switches go to and from JSON under snake_case keys ending in
 * _conf, and to and from an Android Parcel. The JSON order and the Parcel order differ: the Parcel
 * starts with flipConf and puts backgroundPlayConf second to last, just before wholeSceneConf. For
 * that reason writeToParcel and the Parcel constructor must be changed as a matched pair.
 * PlayMenuConfig is the nested value type, and isShow is the only accessor it offers.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.core.JsonConverter;
import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器菜单开关配置
 */
public class PlayConfig implements Parcelable, JsonSerializable {

    /**
     * Android finds this public static field by name when unparceling, and it delegates to the
     * Parcel constructor.
     */
    public static final Creator<PlayConfig> CREATOR = new Creator<PlayConfig>() {
        @Override
        public PlayConfig createFromParcel(Parcel in) {
            return new PlayConfig(in);
        }

        @Override
        public PlayConfig[] newArray(int size) {
            return new PlayConfig[size];
        }
    };

    @Nullable
    public PlayMenuConfig backgroundPlayConf; // 后台播放
    @Nullable
    public PlayMenuConfig flipConf; // 镜像翻转
    @Nullable
    public PlayMenuConfig castConf;// 投屏
    @Nullable
    public PlayMenuConfig feedbackConf;// 反馈
    @Nullable
    public PlayMenuConfig subtitleConf;// 字幕
    @Nullable
    public PlayMenuConfig playbackRateConf; // 播放速率配置
    @Nullable
    public PlayMenuConfig timeUpConf; // 定时停播配置
    @Nullable
    public PlayMenuConfig playbackModeConf; // 播放顺序配置
    @Nullable
    public PlayMenuConfig scaleModeConf; // 视频填充模式配置

    @Nullable
    public PlayMenuConfig miniConf; // 悬浮播放配置
    @Nullable
    public PlayMenuConfig outerDmConf; // 外部弹幕配置
    @Nullable
    public PlayMenuConfig innerDmConf; // 内部弹幕配置
    @Nullable
    public PlayMenuConfig wholeSceneConf; // 全模式开关配置

    // 点赞
    @Nullable
    public PlayMenuConfig likeConf;
    // 点踩
    @Nullable
    public PlayMenuConfig dislikeConf;
    // 投币
    @Nullable
    public PlayMenuConfig coinConf;
    // 充电
    @Nullable
    public PlayMenuConfig elecConf;
    // 分享
    @Nullable
    public PlayMenuConfig shareConf;
    // 截屏
    @Nullable
    public PlayMenuConfig screenShotConf;
    // 锁屏
    @Nullable
    public PlayMenuConfig lockScreenConf;
    // 推荐配置
    @Nullable
    public PlayMenuConfig recommendConf;
    // 倍速播放
    @Nullable
    public PlayMenuConfig playbackSpeedConf;
    // 清晰度
    @Nullable
    public PlayMenuConfig definitionConf;
    // 选集
    @Nullable
    public PlayMenuConfig selectionsConf;
    // 编辑弹幕
    @Nullable
    public PlayMenuConfig editDmConf;
    // 下一个
    @Nullable
    public PlayMenuConfig nextConf;

    /**
     * Leaves all 26 menu fields null until fromJson or direct assignment fills them.
     */
    public PlayConfig() {
    }

    /**
     * Puts 26 keys in a fixed sequence. A new menu field needs a key here, a matching read in
     * fromJson, and a slot at the same position in both Parcel methods.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("background_play_conf", JsonConverter.toJson(backgroundPlayConf));
        object.put("flip_conf", JsonConverter.toJson(flipConf));
        object.put("cast_conf", JsonConverter.toJson(castConf));
        object.put("feedback_conf", JsonConverter.toJson(feedbackConf));
        object.put("subtitle_conf", JsonConverter.toJson(subtitleConf));
        object.put("playback_rate_conf", JsonConverter.toJson(playbackRateConf));
        object.put("time_up_conf", JsonConverter.toJson(timeUpConf));
        object.put("playback_mode_conf", JsonConverter.toJson(playbackModeConf));
        object.put("scale_mode_conf", JsonConverter.toJson(scaleModeConf));
        object.put("like_conf", JsonConverter.toJson(likeConf));
        object.put("dislike_conf", JsonConverter.toJson(dislikeConf));
        object.put("coin_conf", JsonConverter.toJson(coinConf));
        object.put("elec_conf", JsonConverter.toJson(elecConf));
        object.put("share_conf", JsonConverter.toJson(shareConf));
        object.put("screen_shot_conf", JsonConverter.toJson(screenShotConf));
        object.put("lock_screen_conf", JsonConverter.toJson(lockScreenConf));
        object.put("recommend_conf", JsonConverter.toJson(recommendConf));
        object.put("playback_speed_conf", JsonConverter.toJson(playbackSpeedConf));
        object.put("definition_conf", JsonConverter.toJson(definitionConf));
        object.put("selections_conf", JsonConverter.toJson(selectionsConf));
        object.put("next_conf", JsonConverter.toJson(nextConf));
        object.put("edit_dm_conf", JsonConverter.toJson(editDmConf));
        object.put("mini_conf", JsonConverter.toJson(miniConf));
        object.put("outer_dm_conf", JsonConverter.toJson(outerDmConf));
        object.put("inner_dm_conf", JsonConverter.toJson(innerDmConf));
        object.put("whole_scene_conf", JsonConverter.toJson(wholeSceneConf));
        return object;
    }

    /**
     * optJSONObject returns null rather than throwing when a key is missing or holds a non-object
     * value. JsonConverter.fromJson then decides what that null becomes.
     */
    @Override
    public void fromJson(JSONObject object) throws JSONException {
        backgroundPlayConf = JsonConverter.fromJson(object.optJSONObject("background_play_conf"), PlayMenuConfig.class);
        flipConf = JsonConverter.fromJson(object.optJSONObject("flip_conf"), PlayMenuConfig.class);
        castConf = JsonConverter.fromJson(object.optJSONObject("cast_conf"), PlayMenuConfig.class);
        feedbackConf = JsonConverter.fromJson(object.optJSONObject("feedback_conf"), PlayMenuConfig.class);
        subtitleConf = JsonConverter.fromJson(object.optJSONObject("subtitle_conf"), PlayMenuConfig.class);
        playbackRateConf = JsonConverter.fromJson(object.optJSONObject("playback_rate_conf"), PlayMenuConfig.class);
        timeUpConf = JsonConverter.fromJson(object.optJSONObject("time_up_conf"), PlayMenuConfig.class);
        playbackModeConf = JsonConverter.fromJson(object.optJSONObject("playback_mode_conf"), PlayMenuConfig.class);
        scaleModeConf = JsonConverter.fromJson(object.optJSONObject("scale_mode_conf"), PlayMenuConfig.class);
        likeConf = JsonConverter.fromJson(object.optJSONObject("like_conf"), PlayMenuConfig.class);
        dislikeConf = JsonConverter.fromJson(object.optJSONObject("dislike_conf"), PlayMenuConfig.class);
        coinConf = JsonConverter.fromJson(object.optJSONObject("coin_conf"), PlayMenuConfig.class);
        elecConf = JsonConverter.fromJson(object.optJSONObject("elec_conf"), PlayMenuConfig.class);
        shareConf = JsonConverter.fromJson(object.optJSONObject("share_conf"), PlayMenuConfig.class);
        screenShotConf = JsonConverter.fromJson(object.optJSONObject("screen_shot_conf"), PlayMenuConfig.class);
        lockScreenConf = JsonConverter.fromJson(object.optJSONObject("lock_screen_conf"), PlayMenuConfig.class);
        recommendConf = JsonConverter.fromJson(object.optJSONObject("recommend_conf"), PlayMenuConfig.class);
        playbackSpeedConf = JsonConverter.fromJson(object.optJSONObject("playback_speed_conf"), PlayMenuConfig.class);
        definitionConf = JsonConverter.fromJson(object.optJSONObject("definition_conf"), PlayMenuConfig.class);
        selectionsConf = JsonConverter.fromJson(object.optJSONObject("selections_conf"), PlayMenuConfig.class);
        nextConf = JsonConverter.fromJson(object.optJSONObject("next_conf"), PlayMenuConfig.class);
        editDmConf = JsonConverter.fromJson(object.optJSONObject("edit_dm_conf"), PlayMenuConfig.class);
        miniConf = JsonConverter.fromJson(object.optJSONObject("mini_conf"), PlayMenuConfig.class);
        outerDmConf = JsonConverter.fromJson(object.optJSONObject("outer_dm_conf"), PlayMenuConfig.class);
        innerDmConf = JsonConverter.fromJson(object.optJSONObject("inner_dm_conf"), PlayMenuConfig.class);
        wholeSceneConf = JsonConverter.fromJson(object.optJSONObject("whole_scene_conf"), PlayMenuConfig.class);
    }

    /**
     * 0 means no file descriptors are in the flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: flipConf is first, backgroundPlayConf is 25th and
     * wholeSceneConf is 26th. The constructor must read in exactly this sequence, or fields take
     * each other's values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(flipConf, flags);
        dest.writeParcelable(castConf, flags);
        dest.writeParcelable(feedbackConf, flags);
        dest.writeParcelable(subtitleConf, flags);
        dest.writeParcelable(playbackRateConf, flags);
        dest.writeParcelable(timeUpConf, flags);
        dest.writeParcelable(playbackModeConf, flags);
        dest.writeParcelable(scaleModeConf, flags);
        dest.writeParcelable(likeConf, flags);
        dest.writeParcelable(dislikeConf, flags);
        dest.writeParcelable(coinConf, flags);
        dest.writeParcelable(elecConf, flags);
        dest.writeParcelable(shareConf, flags);
        dest.writeParcelable(screenShotConf, flags);
        dest.writeParcelable(lockScreenConf, flags);
        dest.writeParcelable(recommendConf, flags);
        dest.writeParcelable(playbackSpeedConf, flags);
        dest.writeParcelable(definitionConf, flags);
        dest.writeParcelable(selectionsConf, flags);
        dest.writeParcelable(nextConf, flags);
        dest.writeParcelable(editDmConf, flags);
        dest.writeParcelable(miniConf, flags);
        dest.writeParcelable(outerDmConf, flags);
        dest.writeParcelable(innerDmConf, flags);
        dest.writeParcelable(backgroundPlayConf, flags);
        dest.writeParcelable(wholeSceneConf, flags);
    }

    /**
     * Mirrors writeToParcel one to one. Each readParcelable passes the PlayMenuConfig class loader
     * so the nested type can be resolved.
     */
    public PlayConfig(Parcel in) {
        flipConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        castConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        feedbackConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        subtitleConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        playbackRateConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        timeUpConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        playbackModeConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        scaleModeConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        likeConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        dislikeConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        coinConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        elecConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        shareConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        screenShotConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        lockScreenConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        recommendConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        playbackSpeedConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        definitionConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        selectionsConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        nextConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        editDmConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        miniConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        outerDmConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        innerDmConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        // backgroundPlayConf is read here rather than first because writeToParcel writes it after
        // innerDmConf.
        backgroundPlayConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
        wholeSceneConf = in.readParcelable(PlayMenuConfig.class.getClassLoader());
    }

    /**
     * The switch for a single menu item. show controls visibility, and type is an extra integer
     * that is parceled and read from JSON.
     */
    public static class PlayMenuConfig implements Parcelable, JsonSerializable {

        /**
         * PlayConfig's readParcelable calls reach this CREATOR through the class loader they pass.
         */
        public static final Creator<PlayMenuConfig> CREATOR = new Creator<PlayMenuConfig>() {
            @Override
            public PlayMenuConfig createFromParcel(Parcel in) {
                return new PlayMenuConfig(in);
            }

            @Override
            public PlayMenuConfig[] newArray(int size) {
                return new PlayMenuConfig[size];
            }
        };

        public boolean show;
        /**
         * Private with no getter, so it moves only through fromJson and the two Parcel methods.
         */
        private int type;

        public PlayMenuConfig() {
        }

        /**
         * Emits only the "show" key, so type is carried by the Parcel but not by this JSON.
         */
        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("show", show);
            return object;
        }

        @Override
        public void fromJson(JSONObject object) throws JSONException {
            // optBoolean yields false unless the value is true or the string "true", so an item
            // with a missing flag is hidden.
            show = object.optBoolean("show");
            // Defaults to 0 when "type" is absent.
            type = object.optInt("type");
        }

        /**
         * Reads show as one byte and then type as an int, the same order writeToParcel uses.
         */
        public PlayMenuConfig(Parcel in) {
            show = in.readByte() != 0;
            type = in.readInt();
        }

        /**
         * Reports only the show flag, and the caller must handle a null PlayMenuConfig reference
         * itself.
         */
        public boolean isShow() {
            return show;
        }


        /**
         * 0 means no file descriptors are in the flattened data.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean goes as one byte, 1 for true and 0 for false, matching the != 0 test in
            // the constructor.
            dest.writeByte((byte) (show ? 1 : 0));
            dest.writeInt(type);
        }
    }
}
