/*
 * Supplies typefaces and font metrics: the default and bold system faces, faces loaded from a font
 * file, and metrics for a typeface at a given size, measured with a per-thread Paint.
 */
package com.bilibili.cron;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

class Font {
    public Font() {}

    private static Typeface getDefaultFont() {
        return Typeface.DEFAULT;
    }

    private static Typeface getDefaultBoldFont() {
        return Typeface.DEFAULT_BOLD;
    }

    private static Typeface createFontFromFile(String fontFilePath) {
        try {
            // API 26 and later build through Typeface.Builder; any exception while loading yields
            // null.
            return Build.VERSION.SDK_INT >= 26
                    ? new Typeface.Builder(fontFilePath).build()
                    : Typeface.createFromFile(fontFilePath);
        } catch (Exception e) {
            return null;
        }
    }

    private static ThreadLocal<Paint> paintThreadLocal = new ThreadLocal<>();
    private static ThreadLocal<Paint.FontMetrics> fontMetricsThreadLocal = new ThreadLocal<>();

    private static Paint.FontMetrics getFontMetrics(Typeface typeface, float fontSize) {
        // The Paint and FontMetrics are reused per thread, so the returned object is overwritten
        // by the next call on the same thread.
        final Paint paint = ThreadLocalUtils.getInstance(paintThreadLocal, Paint::new);
        final Paint.FontMetrics fontMetrics = ThreadLocalUtils.getInstance(fontMetricsThreadLocal, Paint.FontMetrics::new);
        // reset clears settings left over from an earlier call before this typeface and size are
        // applied.
        paint.reset();
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        paint.getFontMetrics(fontMetrics);
        return fontMetrics;
    }
}
