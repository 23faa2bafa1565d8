/*
 * A Fresco drawee view that loads a URI through its own ImageControllerBuilder and, for network
 * URIs with a thumbnail size, first rewrites the URI into a sized thumbnail URL. init runs from
 * the constructor: it takes the builder from a shared static supplier and reads the thumb size,
 * ratio and caps from XML attributes. Each setImage call feeds the caller context, the listeners
 * and the target size into the builder, then takes the plain path or the thumbnail path.
 * updateController then swaps in a freshly built controller. Every instance shares the static
 * suppliers and jpegQuality.
 */
package com.bilibili.lib.image.drawee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ControllerBuilderSupplier;
import app.core.DraweeImageView;
import app.core.ImageControllerBuilder;
import app.core.ImageUrlBuilder;
import app.core.StyleableAttrs;
import app.core.ThumbSizeCalculator;
import app.core.ThumbnailRequest;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.systrace.FrescoSystrace;
import com.facebook.common.internal.ImmutableList;

public class StaticImageView extends DraweeImageView {

    /**
     * Created by the first init outside edit mode and then shared by all instances; assign it
     * before any view is built to supply a different builder.
     */
    public static Supplier<ImageControllerBuilder> controllerBuilderSupplier;
    /**
     * When this is null or yields true, thumbnails use quality 85 and a single URI; false switches
     * to quality 75 and a pair of thumbnail URIs.
     */
    @Nullable
    public static Supplier<Boolean> qualitySupplier;
    /**
     * When null, getThumbImageUriGetter falls back to ImageUrlBuilder.getInstance().
     */
    @Nullable
    public static Supplier<ImageUrlBuilder> thumbnailSupplier;

    /**
     * Thumbnail target size in pixels. Both values must be above zero to take the thumbnail path,
     * and setImageWithThumbnailSync overwrites them with the calculated size, so later calls start
     * from that size.
     */
    public float mThumbWidth = 0, mThumbHeight = 0;
    public int mThumbRatio = 0;
    public ImageControllerBuilder mControllerBuilder;
    /**
     * Optional override for the size handed to the builder; when null, the measured view size is
     * used.
     */
    public ResizeOptions mImageSize;
    /**
     * Static, so the value written by one view's thumbnail request is seen by every view.
     */
    public static volatile int jpegQuality = 85;

    public StaticImageView(Context context) {
        this(context, null);
    }

    public StaticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public static void setQualitySupplier(@Nullable Supplier<Boolean> qualitySupplier) {
        StaticImageView.qualitySupplier = qualitySupplier;
    }

    private static ImageUrlBuilder getThumbImageUriGetter() {
        return thumbnailSupplier == null ? ImageUrlBuilder.getInstance() : thumbnailSupplier.get();
    }
    public static void setThumbnailSupplier(@Nullable Supplier<ImageUrlBuilder> thumbnailSupplier) {
        StaticImageView.thumbnailSupplier = thumbnailSupplier;
    }

    /**
     * Fits the thumb size with ThumbSizeCalculator and builds a thumbnail URL from it. It then
     * sets either that single URI or a pair of URIs on the builder before rebuilding the
     * controller.
     */
    private void setImageWithThumbnailSync(@NonNull Uri uri) {
        boolean quality = qualitySupplier == null || qualitySupplier.get();
        Point displaySize = ThumbSizeCalculator.calculate(mThumbWidth, mThumbHeight, mThumbRatio);
        mThumbWidth = displaySize.x;
        mThumbHeight = displaySize.y;

        jpegQuality = quality ? 85 : 75;
        ThumbnailRequest request = ThumbnailRequest.create(uri.toString(), (int) mThumbWidth, (int)mThumbHeight, true, jpegQuality);
        String smallThumb = getThumbImageUriGetter().buildUrl(request);
        // In low quality mode a half-size thumbnail is loaded first
        if (!request.originalUrl.equalsIgnoreCase(smallThumb) && !quality) {
            // The shifts halve the request's own width and height in place, so 400x300 becomes
            // 200x150 before the ratio fit; the fitted result then replaces them and the second
            // URL is built from it.
            displaySize = ThumbSizeCalculator.calculate(request.width >>= 1, request.height >>= 1, mThumbRatio);
            request.width = displaySize.x;
            request.height = displaySize.y;
            String bigThumb = getThumbImageUriGetter().buildUrl(request);
            mControllerBuilder.setThumbnailUris(Uri.parse(smallThumb), Uri.parse(bigThumb));
        } else {
            mControllerBuilder.setUri(Uri.parse(smallThumb));
        }
        updateController();
    }

    public void setThumbWidth(float width) {
        this.mThumbWidth = width;
    }

    public void setThumbHeight(float height) {
        this.mThumbHeight = height;
    }

    public void setThumbRatio(int ratio) {
        this.mThumbRatio = ratio;
    }

    public void setCustomDrawableFactories(ImmutableList<DrawableFactory> drawableFactory) {
        mControllerBuilder.setCustomDrawableFactories(drawableFactory);
    }

    @Override
    public void inflateHierarchy(Context context, @Nullable AttributeSet attrs) {
        if (FrescoSystrace.isTracing()) {
            FrescoSystrace.beginSection("GenericDraweeView#inflateHierarchy");
        }
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
        setAspectRatio(builder.getDesiredAspectRatio());
        Drawable placeHolderDrawable = builder.getPlaceholderImage();
        // Stamping the screen's densityDpi on the placeholder and failure bitmaps makes them draw
        // at the display density instead of the density stored in the bitmap.
        if (placeHolderDrawable != null && placeHolderDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable) placeHolderDrawable).getBitmap().setDensity(context.getResources().getDisplayMetrics().densityDpi);
        }
        Drawable failureDrawable = builder.getFailureImage();
        if (failureDrawable != null && failureDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable) failureDrawable).getBitmap().setDensity(context.getResources().getDisplayMetrics().densityDpi);
        }
        setHierarchy(builder.build());
        if (FrescoSystrace.isTracing()) {
            FrescoSystrace.endSection();
        }
    }

    /**
     * Thumb width and height default to their current values, but thumbRatio falls back to 0. A
     * max dimension of 0 means no cap; otherwise the size is clamped, so thumbWidth 500 with
     * maxThumbWidth 300 gives 300.
     */
    public void readStyledAttributes(AttributeSet set, int defResStyle, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(set, StyleableAttrs.StaticImageView, defResStyle, defStyle);
        if (a != null) {
            mThumbWidth = a.getDimension(StyleableAttrs.StaticImageView_thumbWidth, mThumbWidth);
            mThumbHeight = a.getDimension(StyleableAttrs.StaticImageView_thumbHeight, mThumbHeight);
            mThumbRatio = a.getInteger(StyleableAttrs.StaticImageView_thumbRatio, 0);
            float dimension = a.getDimension(StyleableAttrs.StaticImageView_maxThumbWidth, 0.f);
            float dimension2 = a.getDimension(StyleableAttrs.StaticImageView_maxThumbHeight, 0.f);

            if (dimension > 0.f) {
                if (mThumbWidth > dimension) {
                    mThumbWidth = dimension;
                }
            }
            if (dimension2 > 0.f) {
                if (mThumbHeight > dimension2) {
                    mThumbHeight = dimension2;
                }
            }
            a.recycle();
        }
    }

    /**
     * Every URI change ends here. Passing the current controller as the old one lets Fresco's
     * builder reuse it where it can.
     */
    public final void updateController() {
        setController(mControllerBuilder.setOldController(getController()).build());
    }

    @CallSuper
    public void init(AttributeSet attrs, int defResStyle, int defStyle) {
        // This is a global DraweeView flag, so it affects every drawee view, not only this one.
        DraweeView.setGlobalLegacyVisibilityHandlingEnabled(true);
        // In the layout editor it returns before a builder is obtained, so mControllerBuilder
        // stays unset and no attributes are read.
        if (isInEditMode()) {
            return;
        }
        if (controllerBuilderSupplier == null) {
            controllerBuilderSupplier = new ControllerBuilderSupplier(getContext());
        }
        mControllerBuilder = controllerBuilderSupplier.get();
        readStyledAttributes(attrs, defResStyle, defStyle);
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        setImageRequestWithListener(uri, (Object) null, null);
    }

    public void setImageRequestWithListener(@Nullable Uri uri, Object callerContext, ControllerListener<ImageInfo> controllerListener) {
        setImageRequestWithContext(uri, callerContext, controllerListener, null);
    }

    public void setImageRequestWithContext(@Nullable Uri uri, Object callerContext, ControllerListener<ImageInfo> controllerListener, RequestListener requestListener) {
        mControllerBuilder.setCallerContext(callerContext);
        mControllerBuilder.setControllerListener(controllerListener);
        mControllerBuilder.setRequestListener(requestListener);
        // The measured size is set first and may be zero before layout; a non-null mImageSize then
        // replaces it.
        mControllerBuilder.setImageSize(getMeasuredWidth(), getMeasuredHeight());
        ResizeOptions imageSize = this.mImageSize;
        if (imageSize != null) {
            mControllerBuilder.setImageSize(imageSize.width, imageSize.height);
        }
        // Only network URIs with both thumb sizes set take the thumbnail path. Null, local or
        // unsized URIs are handed to the builder as they are.
        if (mThumbWidth > 0 && mThumbHeight > 0 && uri != null && UriUtil.isNetworkUri(uri)) {
            setImageWithThumbnailSync(uri);
        } else {
            mControllerBuilder.setUri(uri);
            updateController();
        }
    }
}
