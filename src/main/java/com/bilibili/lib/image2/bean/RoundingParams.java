package com.bilibili.lib.image2.bean;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * How a BiliImageView rounds its image: as a circle or with per-corner radii (top-left, top-right,
 * bottom-right, bottom-left, each as an x/y pair), with an optional border, and either by shaping the
 * bitmap or by painting an overlay colour over the corners. app.core.RoundingParams.kt converts it to
 * and from Fresco's RoundingParams.
 */
public class RoundingParams {

    public enum RoundingMethod {
        OVERLAY_COLOR,
        BITMAP_ONLY
    }

    private boolean roundAsCircle = false;
    @Nullable
    private float[] cornersRadii = null;
    private RoundingMethod roundingMethod = RoundingMethod.BITMAP_ONLY;
    private int overlayColor = 0;
    private float borderWidth = 0;
    private int borderColor = 0;
    private float padding = 0;
    private boolean scaleDownInsideBorders = false;

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return roundAsCircle;
    }

    /** Radii in pixels, clockwise from the top-left corner. */
    public RoundingParams setCornersRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        return setCornersRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    /** Eight values: an x/y pair per corner, clockwise from the top-left; null for no corner radii. */
    public RoundingParams setCornersRadii(@Nullable float[] radii) {
        if (radii != null && radii.length != 8) {
            throw new IllegalArgumentException("radii should have exactly 8 values");
        }
        this.cornersRadii = radii == null ? null : Arrays.copyOf(radii, 8);
        return this;
    }

    @Nullable
    public float[] getCornersRadii() {
        return cornersRadii;
    }

    public RoundingParams setRoundingMethod(RoundingMethod roundingMethod) {
        this.roundingMethod = roundingMethod;
        return this;
    }

    public RoundingMethod getRoundingMethod() {
        return roundingMethod;
    }

    /** Setting an overlay colour switches the method to OVERLAY_COLOR. */
    public RoundingParams setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        this.roundingMethod = RoundingMethod.OVERLAY_COLOR;
        return this;
    }

    /** The colour of the resource; resource id 0 leaves the params unchanged. */
    public RoundingParams setOverlayColor(Context context, @ColorRes int colorRes) {
        return colorRes == 0 ? this : setOverlayColor(ContextCompat.getColor(context, colorRes));
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public RoundingParams setBorderWidth(float borderWidth) {
        if (borderWidth < 0) {
            throw new IllegalArgumentException("the border width cannot be < 0");
        }
        this.borderWidth = borderWidth;
        return this;
    }

    public RoundingParams setBorderWidth(int borderWidth) {
        return setBorderWidth((float) borderWidth);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public RoundingParams setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /** The colour of the resource; resource id 0 leaves the params unchanged. */
    public RoundingParams setBorderColor(Context context, @ColorRes int colorRes) {
        return colorRes == 0 ? this : setBorderColor(ContextCompat.getColor(context, colorRes));
    }

    public int getBorderColor() {
        return borderColor;
    }

    /** The gap between the border and the image, in pixels. */
    public RoundingParams setPadding(float padding) {
        if (padding < 0) {
            throw new IllegalArgumentException("the padding cannot be < 0");
        }
        this.padding = padding;
        return this;
    }

    public RoundingParams setPadding(int padding) {
        return setPadding((float) padding);
    }

    public float getPadding() {
        return padding;
    }

    public RoundingParams setScaleDownInsideBorders(boolean scaleDownInsideBorders) {
        this.scaleDownInsideBorders = scaleDownInsideBorders;
        return this;
    }

    public boolean getScaleDownInsideBorders() {
        return scaleDownInsideBorders;
    }
}
