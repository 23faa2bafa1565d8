package com.bilibili.player.container.toast;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A toast of the player: its type (17 a message, 18 a message with an action, 19 one whose action
 * animates, 20 a custom view), where it shows (32 the list at the bottom left, 33 the centre), how
 * long (ms), its texts and values by key ("extra_title", "extra_action_text", ...), and the
 * listener of its action.
 */
public class PlayerToast {
    public static final int TYPE_NORMAL = 17;
    public static final int TYPE_ACTION = 18;
    public static final int TYPE_ACTION_WITH_ANIMATION = 19;
    public static final int TYPE_CUSTOM = 20;
    public static final int LOCATION_LEFT_BOTTOM = 32;
    public static final int LOCATION_CENTER = 33;

    private int toastType = TYPE_NORMAL;
    private int location = LOCATION_LEFT_BOTTOM;
    private long duration = 2000L;
    private int queueType;
    @Nullable
    private View customView;
    @Nullable
    private ClickListener clickListener;
    private final Map<String, String> extras = new HashMap<>();

    public int getToastType() {
        return toastType;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public long getDuration() {
        return duration;
    }

    public int getQueueType() {
        return queueType;
    }

    @Nullable
    public View getCustomView() {
        return customView;
    }

    @Nullable
    public ClickListener getClickListener() {
        return clickListener;
    }

    @Nullable
    public String getExtraString(String key) {
        return extras.get(key);
    }

    /** The value of [key] as a number; 0 when it is missing or not a number. */
    public int getExtraIntValue(String key) {
        String value = extras.get(key);
        if (value == null) return 0;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getExtraBooleanValue(String key, boolean defaultValue) {
        String value = extras.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** Told when the toast's action is clicked (with the kind of click) or the toast is closed. */
    public interface ClickListener {
        /** The click on the toast's action text. */
        int ACTION_CLICK = 1;

        void onAction(int type);

        void onDismiss();
    }

    public static class Builder {
        private final PlayerToast toast = new PlayerToast();

        /** The toast's type (TYPE_NORMAL is 17, the value Gravity.CENTER has). */
        public Builder gravity(int toastType) {
            toast.toastType = toastType;
            return this;
        }

        /** Where the toast shows: LOCATION_LEFT_BOTTOM (32) or LOCATION_CENTER (33). */
        public Builder offset(int location) {
            toast.location = location;
            return this;
        }

        public Builder duration(long duration) {
            toast.duration = duration;
            return this;
        }

        public Builder extra(String key, String value) {
            toast.extras.put(key, value);
            return this;
        }




        public PlayerToast build() {
            return toast;
        }
    }
}
