package app.core

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.GenericDraweeView

/**
 * The Fresco drawee view that StaticImageView builds on: Fresco's [GenericDraweeView], which inflates
 * its hierarchy from the XML attributes in the constructor (through the overridable inflateHierarchy).
 */
open class DraweeImageView(context: Context, attrs: AttributeSet?) : GenericDraweeView(context, attrs)
