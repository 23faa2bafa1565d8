/*
 * Contract for an object that drives a BiliImageView: it is bound to a view, reads layout
 * attributes, loads content from a URI, bitmap, drawable or resource id, handles touch events, and
 * is then reset or released.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import com.bilibili.lib.image2.view.BiliImageView

interface ImageViewDelegate {
    fun bindTo(view: BiliImageView)
    fun getOptions(): ImageConfig
    fun parseAttributes(context: Context, attrs: AttributeSet?)
    /**
     * Each load method returns a Boolean, and this interface leaves its meaning to
     * implementations.
     */
    fun loadUri(uri: Uri?): Boolean
    fun loadBitmap(bitmap: Bitmap): Boolean
    fun applyDrawable(drawable: Drawable?): Boolean
    fun applyResource(resId: Int): Boolean
    fun onTouchEvent(event: MotionEvent): Boolean
    fun reset()
    fun release()
    fun tag(): String
    fun init()
}
