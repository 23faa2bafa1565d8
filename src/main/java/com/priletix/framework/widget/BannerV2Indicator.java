/*
 * Draws a row of dots: realSize inactive circles plus one active circle at currentPage modulo
 * realSize, spaced by radius and gap. setRecyclerView binds it to a RecyclerView that uses a
 * ViewPagerLayoutManager, and registers it as that manager's page listener. Page selections update
 * currentPage and are forwarded to an optional ViewPager.OnPageChangeListener. setCurrentItem
 * works in the other direction and scrolls the bound RecyclerView. currentPage is saved and
 * restored with the view's instance state.
 */
package com.priletix.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.ColorIds2;
import app.core.PageListener;
import app.core.StyleAttrs;
import app.core.ThemeColorUtils;

import com.priletix.framework.widget.helper.ViewPagerLayoutManager;

public class BannerV2Indicator extends View implements PageListener {

    @Nullable
    public RecyclerView recyclerView;
    @Nullable
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Number of dots to draw. When it is 0, measureWidth falls back to the adapter count, but
     * onDraw draws nothing.
     */
    public int realSize;
    // 当前页
    public int currentPage = 0;
    public float radius;
    public float gap;
    // 滑动中的状态
    public int scrollState;

    public Paint inactivePaint;
    public Paint activePaint;

    /**
     * A value of 0 makes applyActiveColor leave the active paint's color unchanged.
     */
    public int activeColorId;
    // 颜色
    public int inactiveColorId;

    public BannerV2Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.BannerV2Indicator);
        if (a != null) {
            // Both the radius and the gap default to 3dp.
            float defaultRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            radius = a.getDimension(StyleAttrs.BannerV2Indicator_radius, defaultRadius);
            gap = a.getDimension(StyleAttrs.BannerV2Indicator_gap, defaultRadius);
            activeColorId = a.getResourceId(StyleAttrs.BannerV2Indicator_activeColor, ColorIds2.indicatorActive);
            inactiveColorId = a.getResourceId(StyleAttrs.BannerV2Indicator_inactiveColor, ColorIds2.indicatorInactive);

            a.recycle();
        }

        inactivePaint = new Paint();
        inactivePaint.setStyle(Paint.Style.FILL);
        // The inactive color is read straight from resources, while the active color goes through
        // ThemeColorUtils in applyActiveColor.
        inactivePaint.setColor(context.getResources().getColor(inactiveColorId));
        inactivePaint.setAntiAlias(true);
        activePaint = new Paint();
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setAntiAlias(true);

        applyActiveColor();
    }

    public final void applyActiveColor() {
        if (activeColorId != 0) {
            activePaint.setColor(ThemeColorUtils.getColor(getContext(), activeColorId));
            invalidate();
        }
    }

    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom());
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            if (recyclerView == null) {
                // While unbound, the view takes whatever size the spec offers.
                result = specSize;
            } else {
                // Measure the width
                int realSize = this.realSize == 0 ? recyclerView.getAdapter().getItemCount() : this.realSize;
                // Padding plus n diameters plus n-1 gaps. For 3 dots with radius 6, gap 6 and
                // padding 8 and 16, that is 24 + 36 + 12 = 72.
                result = (int) (getPaddingLeft() + getPaddingRight()
                        + realSize * 2 * radius
                        + (realSize - 1) * gap);
                //Respect AT_MOST value if that was what is called for by measureSpec
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    public final int computeDotX(int i) {
        // Center x of dot i. With padding 8, radius 6 and gap 6, dot 0 is at 14 and dot 1 at 32.
        return (int) (getPaddingLeft() + (2 * radius + gap) * i + radius);
    }

    public boolean isIdle() {
        return scrollState == ViewPager.SCROLL_STATE_IDLE;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setFillColor(int color) {
        inactivePaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (recyclerView == null) {
            return;
        }

        // 如果 dataCount 为0，不显示
        final int dataCount = recyclerView.getAdapter().getItemCount();
        // Nothing is drawn until the view is bound, has data and has a nonzero realSize.
        if (dataCount == 0 || realSize == 0) {
            return;
        }
        if (currentPage >= dataCount) {
            // A page past the adapter's count is moved to the last item. That scrolls the list and
            // invalidates, so the dots are drawn on the next pass.
            setCurrentItem(dataCount - 1);
            return;
        }

        float cy = getPaddingTop() + radius;
        for (int i = 0; i < realSize; i++) {
            int cx = computeDotX(i);
            // Inactive dots are skipped when their paint is fully transparent.
            if (inactivePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, radius, inactivePaint);
            }
        }

        // For example, currentPage 7 with realSize 3 highlights dot 1.
        int pageCurrent = realSize != 0 ? currentPage % realSize : currentPage;
        canvas.drawCircle(computeDotX(pageCurrent), cy, radius, activePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page from the layout manager, then redraws before forwarding.
        currentPage = position;
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int scrollOffset) {

    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        // Lays out again so the restored page is drawn.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    public void setCurrentItem(int currentItem) {
        if (recyclerView == null) {
            // Must come after setRecyclerView.
            throw new IllegalStateException("mRecyclerView has not been bound.");
        }

        // A step to a neighbouring page other than 0 animates, so 3 to 4 scrolls smoothly. Moves
        // such as 4 to 0 or 2 to 5 jump.
        if (Math.abs(currentPage - currentItem) == 1 && currentItem != 0) {
            recyclerView.smoothScrollToPosition(currentItem);
        } else {
            recyclerView.scrollToPosition(currentItem);
        }
        this.currentPage = currentItem;
        invalidate();
    }

    public void setIndicatorColorId(@IdRes int color) {
        activeColorId = color;
        applyActiveColor();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setRealSize(int realSize) {
        this.realSize = realSize;
        // Lays out again because the measured width depends on the dot count.
        requestLayout();
    }

    public void setRadius(float radius) {
        // Only stores the value. The next measure and draw use it.
        this.radius = radius;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Rebinding the same view does nothing. A view with no layout manager, or one that is not
        // a ViewPagerLayoutManager, is ignored without error. A missing adapter is checked only
        // after that and throws.
        if (this.recyclerView == recyclerView) {
            return;
        }

        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager)) {
            return;
        }

        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
        if (recyclerView.getAdapter() == null) {
            throw new IllegalStateException("mRecyclerView does not have adapter instance.");
        }

        this.recyclerView = recyclerView;
        layoutManager.setPageListener(this);
        invalidate();
    }

    /**
     * Writes currentPage after the superclass state, and the Parcel constructor reads it back in
     * the same order.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            this.currentPage = parcel.readInt();
        }

    }
}
