/*
 * A FrameLayout with no added behaviour; @JvmOverloads gives Java callers and XML inflation both
 * the context-only constructor and the context-plus-attributes constructor.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ViewCacheLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs)
