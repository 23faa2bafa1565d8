/*
 * Contract exposing a Drawable together with a Rect of its bounds.
 */
package app.core;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getDrawable();

    Rect getBounds();
}
