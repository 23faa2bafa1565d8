/*
 * Carries extra data for one quality level: the qn value, a badge text, vip and login flags and
 * two icon urls. toJson and fromJson share fixed keys, and the parcel methods write and read the
 * same six fields in a single order.
 */
package com.bilibili.player.resource;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多清晰度拓展信息
 */

public class QnExtra implements Parcelable, JsonSerializable {

    public int qn;
    /**
     * 角标文案
     */
    public String badge;
    public boolean needVip;
    public boolean needLogin;
    /**
     * 角标1 url
     */

    public String icon;
    /**
     * 角标2 url
     */

    public String icon2;

    public QnExtra() {
    }

    /**
     * put drops keys whose value is null, so a null badge, icon or icon2 comes back as an empty
     * string after fromJson.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("qn", qn);
        jsonObject.put("badge", badge);
        jsonObject.put("need_vip", needVip);
        jsonObject.put("need_login", needLogin);
        jsonObject.put("icon", icon);
        jsonObject.put("icon2", icon2);

        return jsonObject;
    }

    /**
     * Missing keys give qn 0, false for both flags and empty strings.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        qn = jsonObject.optInt("qn");
        badge = jsonObject.optString("badge");
        needVip = jsonObject.optBoolean("need_vip");
        needLogin = jsonObject.optBoolean("need_login");
        icon = jsonObject.optString("icon");
        icon2 = jsonObject.optString("icon2");
    }

    @Override
    public String toString() {
        return "QnExtra{" +
                "qn=" + qn +
                ", needVip=" + needVip +
                ", needLogin=" + needLogin +
                ", icon='" + icon + '\'' +
                ", icon2='" + icon2 + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay qn, badge, needVip, needLogin, icon, icon2 to match the Parcel
     * constructor; each flag takes one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(qn);
        dest.writeString(badge);
        dest.writeByte((byte) (needVip ? 1 : 0));
        dest.writeByte((byte) (needLogin ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(icon2);
    }

    public QnExtra(Parcel in) {
        qn = in.readInt();
        badge = in.readString();
        needVip = in.readByte() != 0;
        needLogin = in.readByte() != 0;
        icon = in.readString();
        icon2 = in.readString();
    }

    public static final Creator<QnExtra> CREATOR = new Creator<QnExtra>() {
        @Override
        public QnExtra createFromParcel(Parcel in) {
            return new QnExtra(in);
        }

        @Override
        public QnExtra[] newArray(int size) {
            return new QnExtra[size];
        }
    };
}
