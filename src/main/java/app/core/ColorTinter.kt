/*
 * Applies a color resource tint to a BiliImageView. It keeps the last resource and mode so that
 * repeating an identical request skips reapplying the filter.
 */
package app.core

import android.graphics.PorterDuff

import androidx.annotation.ColorRes

import com.bilibili.lib.image2.view.BiliImageView

class ColorTinter(@JvmField val imageView: BiliImageView) {

    // -1 means no tint color has been set yet.
    @JvmField
    var colorResId: Int = -1

    @JvmField
    var tintMode: PorterDuff.Mode? = null

    fun setTint(@ColorRes colorRes: Int, mode: PorterDuff.Mode?) {
        // When both the resource and the mode match the stored pair, the method returns early and
        // applyTint is not called.
        if (this.colorResId == colorRes && this.tintMode == mode) {
            return
        }
        this.colorResId = colorRes
        this.tintMode = mode
        applyTint()
    }

    fun applyTint() {
        if (this.colorResId == -1) {
            return
        }
        val color = this.imageView.getResources().getColor(this.colorResId)
        val mode = this.tintMode
        if (mode == null) {
            // Without a mode, ImageView's single-argument setColorFilter uses its default SRC_ATOP
            // blending.
            this.imageView.setColorFilter(color)
        } else {
            this.imageView.setColorFilter(color, mode)
        }
    }
}
