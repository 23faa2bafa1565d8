/*
 * Draws marked spans over a seek bar's progress track and passes the framework's seek callbacks on
 * to a caller's listener. During construction, initAttributes reads the style attributes and sets
 * up the overlay drawable. It then re-applies the progress drawable, so setProgressDrawable can
 * add the overlay as the top layer of a LayerDrawable when enableSegments is set. At draw time the
 * overlay takes its bounds from the layer picked by layerMode and paints each segment as a
 * horizontal strip. onStart and onStop register and unregister a PlaybackTracker holder through
 * mPlayerContainer, so attachPlayer must run before onStart.
 */
package com.bilibili.player.container.unite.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.ViewConfiguration
import android.widget.SeekBar
import app.core.PlaybackTracker
import app.core.PlayerContainer
import app.core.ComponentProvider
import app.core.Styleable

class PlayerUniteSeekBar : PlayerUniteSeekBarSupport, SeekBar.OnSeekBarChangeListener {

    /**
     * start and end are multiplied by the overlay width, so 0.25 and 0.5 cover its second quarter.
     * A null drawable falls back to the overlay's shared drawable.
     */
    class Segment2 {
        var start = 0f
        var end = 0f
        var drawable: Drawable? = null
    }

    private var touchSlop = 0f

    private var progressColor = Color.YELLOW

    /**
     * 1 tries the progress, then secondary, then background layer; 2 tries secondary, then
     * background; 3 uses background only. The styled default is 2, but without attrs this stays 1.
     */
    private var layerMode = 1

    /**
     * Without attrs this stays 0, so the overlay is set fully transparent.
     */
    private var alpha = 0

    private var fromUser = false

    var enableSegments = false

    lateinit var mPlayerContainer: PlayerContainer

    /**
     * Read afresh on every overlay draw.
     */
    var segments = mutableListOf<Segment2>()

    private var initialized = false

    var userListener: SeekBar.OnSeekBarChangeListener? = null

    var internalListener: SeekBar.OnSeekBarChangeListener? = null

    /**
     * Created with the instance; initAttributes configures it, and setProgressDrawable adds it as
     * a layer.
     */
    private val overlayDrawable = SegmentsDrawable()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    /**
     * Runs only once, guarded by initialized.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (initialized) return
        initialized = true
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        attrs?.let {
            val array = context.obtainStyledAttributes(it, Styleable.PlayerUniteSeekBar)
            enableSegments = array.getBoolean(Styleable.PlayerUniteSeekBar_enableSegments, false)
            layerMode = array.getInt(Styleable.PlayerUniteSeekBar_layerMode, 2)
            progressColor = array.getColor(Styleable.PlayerUniteSeekBar_segmentColor, Color.YELLOW)
            alpha = array.getInt(Styleable.PlayerUniteSeekBar_segmentAlpha, 255)
            array.recycle()
        }
        overlayDrawable.setDrawable(ColorDrawable(progressColor))
        overlayDrawable.setAlpha(alpha)
        // Re-applying the drawable now that initialized is true lets setProgressDrawable add the
        // overlay to the drawable that was set during the superclass constructor.
        progressDrawable?.let { setProgressDrawable(it) }
    }

    inner class SegmentsDrawable : Drawable() {

        private var drawable: Drawable = ColorDrawable(Color.YELLOW)

        private var alpha: Int = 255

        /**
         * Captured when the drawable is set; draw restores the shared drawable to these bounds
         * before each segment, undoing the previous segment's setBounds.
         */
        private var bounds = Rect(drawable.bounds)

        fun setDrawable(drawable: Drawable?) {
            drawable ?: return
            this.drawable = drawable
            bounds = Rect(drawable.bounds)
        }

        override fun draw(canvas: Canvas) {
            // Aligns the overlay with the chosen progress layer before every draw.
            updateBounds(progressDrawable)

            canvas.save()
            canvas.translate(0f, 0f)
            segments.forEach { segment ->
                canvas.save()

                // Here bounds is the class field, because the local of the same name is declared
                // only below.
                drawable.bounds.set(bounds)

                val bounds = getBounds()
                var start = segment.start
                var end = segment.end
                // With a 600 px wide overlay, start 0.25 and end 0.3 give x from 150 to 180.
                var startX = (bounds.width() * start).toInt()
                var endX = (bounds.width() * end).toInt()
                // Segments narrower than the minimum width are widened around their centre
                val fixedWidth = (width * 0.00606060606060606060606060f).toInt() / 2
                if (endX - startX < fixedWidth * 2) {
                    val center = (endX + startX) / 2
                    endX = center + fixedWidth
                    startX = center - fixedWidth
                    if (startX < 0) {
                        startX = 0
                    }
                    if (endX > bounds.width()) {
                        endX = bounds.width()
                    }
                }
                (segment.drawable ?: drawable).let {
                    val tmp = it.bounds
                    // Empty bounds, as on a new ColorDrawable, take the overlay's top and bottom.
                    // Otherwise the drawable keeps its own vertical extent, and only x is
                    // replaced.
                    if (tmp.isEmpty) {
                        it.setBounds(
                            startX,
                            bounds.top,
                            endX,
                            bounds.bottom
                        )
                    } else {
                        it.setBounds(
                            startX,
                            tmp.top,
                            endX,
                            tmp.bottom
                        )
                    }
                    // The overlay's alpha replaces each drawable's own alpha.
                    it.alpha = alpha
                    it.draw(canvas)
                }
                canvas.restore()
            }
            canvas.restore()
        }

        /**
         * Clamps to 0..255; for example, 300 is stored as 255 and -5 as 0.
         */
        override fun setAlpha(alpha: Int) {
            if (alpha < 0) {
                this.alpha = 0
                return
            }
            if (alpha > 255) {
                this.alpha = 255
                return
            }
            this.alpha = alpha
        }

        /**
         * Colour filters are ignored.
         */
        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        /**
         * Opacity follows the clamped alpha alone.
         */
        override fun getOpacity(): Int {
            return when (alpha) {
                0 -> PixelFormat.TRANSPARENT
                255 -> PixelFormat.OPAQUE
                else -> PixelFormat.TRANSLUCENT
            }
        }

    }

    /**
     * The superclass constructor can call this before this class's fields are initialised, so
     * initialized is still false then. Afterwards, with segments enabled, the segments overlay is
     * added as the top layer of a layered progress drawable.
     */
    override fun setProgressDrawable(drawable: Drawable) {
        if (!initialized) {
            super.setProgressDrawable(drawable)
            return
        }
        // mutate keeps the change off the drawable's shared state. Each call with a LayerDrawable
        // appends one more overlay layer.
        if (enableSegments && drawable is LayerDrawable) {
            (drawable.mutate() as LayerDrawable).addLayer(overlayDrawable)
        }
        super.setProgressDrawable(drawable)
    }

    private fun updateBounds(origin: Drawable?) {
        // A null origin falls back to the current progress drawable; with neither, nothing
        // changes.
        val drawable = origin ?: progressDrawable ?: return
        var bounds: Rect? = null
        if (drawable is LayerDrawable) {
            val progress = drawable.findDrawableByLayerId(android.R.id.progress)
            val secondary = drawable.findDrawableByLayerId(android.R.id.secondaryProgress)
            val background = drawable.findDrawableByLayerId(android.R.id.background)
            if (layerMode == 1) {
                if (progress != null) {
                    bounds = progress.bounds
                }
                if (bounds == null && secondary != null) {
                    bounds = secondary.bounds
                }
                if (bounds == null && background != null) {
                    bounds = background.bounds
                }
            }
            if (layerMode == 2) {
                if (secondary != null) {
                    bounds = secondary.bounds
                }
                if (bounds == null && background != null) {
                    bounds = background.bounds
                }
            }
            if (layerMode == 3) {
                if (background != null) {
                    bounds = background.bounds
                }
            }
        } else {
            // A drawable without layers lends its whole bounds.
            bounds = drawable.bounds
        }
        // With no matching layer, or a layerMode outside 1..3, the overlay keeps its previous
        // bounds.
        if (bounds != null) {
            overlayDrawable.setBounds(bounds)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reads mPlayerContainer, which only attachPlayer assigns; calling this first throws
        // because the lateinit property is still unset.
        mPlayerContainer.serviceManager.register(ComponentProvider.TypedDescriptor.of(PlaybackTracker::class.java), eventSubscriber)
    }

    override fun attachPlayer(playerContainer: PlayerContainer) {
        super.attachPlayer(playerContainer)
        mPlayerContainer = playerContainer
    }

    override fun onStop() {
        super.onStop()
        mPlayerContainer.serviceManager.unregister(ComponentProvider.TypedDescriptor.of(PlaybackTracker::class.java), eventSubscriber)
        mPlayerContainer.playerCoreService.getDuration()
    }

    /**
     * Registration and removal must use this same holder instance.
     */
    private val eventSubscriber = ComponentProvider.Holder<PlaybackTracker>()

    companion object {}

    //seek相关
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // A change is the user's when the framework says so or the stored flag is set; the flag is
        // forwarded once and then cleared.
        val lastFromUser = this.fromUser || fromUser
        // Cleared before forwarding, so a set flag affects only one callback.
        this.fromUser = false
        userListener?.onProgressChanged(seekBar, progress, lastFromUser)
    }

    /**
     * Forwarded unchanged; nothing happens when no caller listener is set.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        userListener?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        userListener?.onStopTrackingTouch(seekBar)
    }

    /**
     * The framework always reports to this view, which relays to l through userListener. This lets
     * onProgressChanged adjust the fromUser flag first.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener) {
        internalListener = this
        super.setOnSeekBarChangeListener(this)
        this.userListener = l
    }

}
