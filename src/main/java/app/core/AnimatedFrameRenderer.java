/*
 * Renders frames of an animated image into bitmaps the caller supplies, by handing each request to
 * a compositor built over the current image backend. The compositor asks back through
 * frameCallback for frames already held in the RenderedFrameCache. setBounds swaps in a resized
 * backend and rebuilds the compositor, so later renders and the size getters follow the latest
 * bounds.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;

public class AnimatedFrameRenderer implements FrameBitmapRenderer {
    public static final Class<?> TAG = AnimatedFrameRenderer.class;

    public final RenderedFrameCache bitmapCache;
    public AnimatedImageBackend animatedImage;
    public AnimatedImageCompositor compositor;

    public AnimatedFrameRenderer(RenderedFrameCache bitmapCache, AnimatedImageBackend animatedImage) {
        this.bitmapCache = bitmapCache;
        this.animatedImage = animatedImage;
        this.compositor = new AnimatedImageCompositor(animatedImage, frameCallback);
    }

    /**
     * This is declared after the constructor, but as an instance field initializer it runs before
     * the constructor body. That means it is already non-null when it is passed to the compositor.
     * Each frame request is answered from bitmapCache through getBitmapCache.
     */
    public final AnimatedImageCompositor.b_2 frameCallback =
            new AnimatedImageCompositor.b_2() {
                @Override
                public ResourceRef<Bitmap> a(int frameNumber) {
                    return getBitmapCache(AnimatedFrameRenderer.this).getCachedFrame(frameNumber);
                }
            };

    @Override
    public boolean renderFrame(int frameNumber, Bitmap bitmapToRender) {
        try {
            // Only IllegalStateException is turned into a logged false result, and the log
            // includes the frame number; any other exception reaches the caller.
            compositor.d(frameNumber, bitmapToRender);
            return true;
        } catch (IllegalStateException illegalStateException) {
            Logs.error(TAG, illegalStateException,
                    "Rendering of frame unsuccessful. Frame number: %d", frameNumber);
            return false;
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        AnimatedImageBackend newImage = animatedImage.withBounds(bounds);
        // This is an identity comparison: when withBounds returns the same backend object, the
        // existing compositor is kept instead of being rebuilt.
        if (newImage != animatedImage) {
            animatedImage = newImage;
            compositor = new AnimatedImageCompositor(animatedImage, frameCallback);
        }
    }

    public static RenderedFrameCache getBitmapCache(AnimatedFrameRenderer renderer) {
        return renderer.bitmapCache;
    }

    @Override
    public int getFrameHeight() {
        return animatedImage.getHeight();
    }

    @Override
    public int getFrameWidth() {
        return animatedImage.getWidth();
    }
}
