/*
 * A rounded frame layout that shows banner items as horizontal pages in a RecyclerView, with a dot
 * indicator laid over its bottom-right corner, and can advance the pages on a timer. init reads
 * attributes, builds the pager as child 0 with its adapter, then the indicator as child 1, and
 * binds the indicator to the pager. From then on the indicator holds the current page and the
 * scroll state, and the banner asks it for both. Auto-flip is a chain of Handler messages: each
 * handled message posts the next one and calls scrollToNext, and detaching or turning the screen
 * off clears the chain. The measured height always comes from the width times heightRatio.
 */
package com.priletix.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AttrIds;
import app.core.IdRes2;
import app.core.StyleAttrs;

import com.priletix.framework.widget.helper.BannerV2Adapter;
import com.priletix.framework.widget.helper.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BannerV2 extends RoundRectFrameLayout implements Handler.Callback, ViewPager.OnPageChangeListener {
    public static final int DEFAULT_SLIDING_SPEED = 3000;
    /**
     * Holds one attribute, read at index 0 in readAttributes to override spacing.
     */
    public static final int[] ATTRS_DIMENSION = new int[]{AttrIds.spacing};
    /**
     * Multiplies the width to give the height in onMeasure. With the default 10/32 it is 0.3125,
     * so a banner 320px wide is 100px tall.
     */
    public float heightRatio;
    private static final int MSG_START_AUTO_SLIDE = 110;
    public RecyclerView pager;
    public BannerV2Adapter adapter;
    public BannerV2Indicator indicator;
    /**
     * 自动切换
     */
    public boolean autoPlaying;
    /**
     * Pixel gap added to the right of every page, and the base for the indicator padding. It
     * defaults to 8dp in init and can be overridden by an attribute.
     */
    public int spacing;
    /**
     * Corner radius handed to the adapter. setRadius always gives the frame itself 0.
     */
    public Float radius;
    public Handler handler;
    public Banner.SlideListener slideListener;
    /**
     * Milliseconds between automatic page changes. readAttributes replaces a negative attribute
     * value with DEFAULT_SLIDING_SPEED.
     */
    public int flipInterval = DEFAULT_SLIDING_SPEED;
    public int aspectWidth = 32;
    public int aspectHeight = 10;
    public boolean attached = true;
    public Banner.ItemClickListener clickListener;

    public BannerExposureListener exposureListener;
    /**
     * 所有Banner条目
     */
    public List<Banner.Item> bannerItems = new ArrayList<>();

    /**
     * Touch-down coordinates for dispatchTouchEvent. Any action other than down or move resets
     * them to 0, which means no gesture is being tracked.
     */
    public float downY;
    public float downX;

    public BannerV2(Context context) {
        super(context);
        init(context, null);
    }

    public BannerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public static int getSpacing(BannerV2 bannerV2) {
        return bannerV2.spacing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // A down exactly at y=0 is treated the same as no gesture.
                if (downY > 0) {
                    float moveY = Math.abs(downY - ev.getY());
                    float moveX = Math.abs(downX - ev.getX());
                    if (moveY > 100 && moveX < 100) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        if (adapter != null && getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(adapter.getCount() > 1);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
                downX = ev.getX();
                break;
            }
            // Up, cancel and pointer actions, which carry index bits in getAction, all land here.
            default: {
                downY = 0;
                downX = 0;
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public final void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.BannerV2);
        aspectWidth = a.getInt(StyleAttrs.BannerV2_aspectWidth, aspectWidth);
        aspectHeight = a.getInt(StyleAttrs.BannerV2_aspectHeight, aspectHeight);
        // 自动滑动的时间间隔
        flipInterval = a.getInt(StyleAttrs.BannerV2_flipInterval, DEFAULT_SLIDING_SPEED);
        // A negative interval falls back to the default. Zero is kept.
        if (flipInterval < 0) {
            flipInterval = DEFAULT_SLIDING_SPEED;
        }
        // Computed only after both aspect values are read. For example, 16 by 9 gives 0.5625.
        heightRatio = (float) aspectHeight / (float) aspectWidth;
        a.recycle();

        final TypedArray adim = context.obtainStyledAttributes(attrs, ATTRS_DIMENSION);
        // If the attribute is missing, the 8dp default that init set before this call is kept.
        spacing = adim.getDimensionPixelSize(0, spacing);
        adim.recycle();
    }

    /**
     * 获取当前选中的Banner
     */
    @androidx.annotation.Nullable
    public Banner.Item getCurrentBannerItem() {
        if (bannerItems.size() == 0) {
            return null;
        }
        // The indicator page can run past the list size, because scrollToNext keeps incrementing
        // it, so the modulo maps it back. Page 7 with 3 items gives index 1.
        int position = indicator.getCurrentPage() % bannerItems.size();
        return bannerItems.get(position);
    }

    public void createAdapter() {
        // The adapter is built only once and takes bannerItems, the same list that setBannerItems
        // later refills.
        if (adapter == null) {
            adapter = new BannerV2Adapter(bannerItems);
            adapter.setItemClickListener(clickListener);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_START_AUTO_SLIDE) {
            // Dropping pending copies first keeps a single chain, so the flips don't speed up.
            handler.removeMessages(MSG_START_AUTO_SLIDE);
            // 如果正在滑动则延时一会儿再次尝试
            if (indicator.isIdle()) {
                // With one item nothing is rescheduled, so the chain ends there.
                if (adapter.getCount() > 1) {
                    // The next message is posted before the scroll, so the interval counts from
                    // the moment this flip starts.
                    handler.sendEmptyMessageDelayed(MSG_START_AUTO_SLIDE, flipInterval);
                    scrollToNext();
                }
            } else {
                // While the pager is still moving, the flip is retried after 1.5 seconds instead.
                handler.sendEmptyMessageDelayed(MSG_START_AUTO_SLIDE, 1500);
            }
        }
        return true;
    }

    public final void initIndicator(Context context, AttributeSet attrs) {
        indicator = new BannerV2Indicator(context, attrs);
        indicator.setOnPageChangeListener(this);
        // For example, spacing 8 gives padding of 8 left, 4 top, 16 right and 8 bottom.
        int bttomMargin = spacing;
        FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ip.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // This is 0 during init, because no items exist yet. setBannerItems updates it later.
        indicator.setRealSize(getCount());
        indicator.setPadding(spacing, spacing / 2, spacing * 2, bttomMargin);
        // Added at index 1 without a layout request. onMeasure reads child 1 as the indicator.
        addViewInLayout(indicator, 1, ip, true);
    }

    public final void initPager(Context context) {
        pager = new RecyclerView(context);

        pager.setId(IdRes2.pager);
        // Index 0 is what onMeasure treats as the pager.
        this.addViewInLayout(pager, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(context, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(manager);
        pager.setNestedScrollingEnabled(false);
        pager.setClipChildren(false);
        pager.setClipToPadding(false);
        pager.addItemDecoration(new SpacesItemDecoration(spacing) {
            @Override
            public void getItemOffsets(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent,
                    androidx.recyclerview.widget.RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Replaces any offset set by super, so each item gets only a right gap equal to
                // the current spacing.
                outRect.set(0, 0, getSpacing(BannerV2.this), 0);
            }
        });
    }

    public void scrollToNext() {
        int currentPos = indicator.getCurrentPage();
        // A negative page is shifted up by 10000 before the increment. For example, -1 becomes
        // 10000, the value setCurrentItem checks for when there is a single item.
        if (currentPos < 0) {
            currentPos += 10000;
        }
        currentPos++;
        setCurrentItem(currentPos);
    }

    public void startAutoFlip() {
        autoPlaying = true;
        // Won't start a second chain. The first flip comes after 1.5 seconds, whatever
        // flipInterval is.
        if (!handler.hasMessages(MSG_START_AUTO_SLIDE)) {
            handler.sendEmptyMessageDelayed(MSG_START_AUTO_SLIDE, 1500);
        }
    }

    public void stopAutoFlip() {
        autoPlaying = false;
        handler.removeMessages(MSG_START_AUTO_SLIDE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (autoPlaying) {
            // Rebinds the pages before resuming the chain that onDetachedFromWindow cleared.
            adapter.notifyDataSetChanged();
            startAutoFlip();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Clears all messages but keeps autoPlaying, so attaching again resumes the flipping.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. For example, 1080 times 0.3125 is 337.5, which becomes 337.
        final int height = (int) (width * heightRatio);

        View bp = getChildAt(0);
        List<? extends Banner.Item> items = bannerItems;
        // The pager is measured only once items exist, which is why setBannerItems requests a
        // layout on its first load.
        if (items != null && items.size() > 0) {
            measureChild(bp, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        View indicator = getChildAt(1);
        // measureChild combines this exact size with the indicator's WRAP_CONTENT params. The
        // indicator therefore gets an AT_MOST limit and sizes itself to its dots.
        measureChild(indicator, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_OFF) {
            // Screen off removes every pending flip. Screen on restarts the flipping only if it
            // was on.
            handler.removeCallbacksAndMessages(null);
        } else if (autoPlaying) {
            startAutoFlip();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (slideListener != null) {
            if (adapter != null) {
                // Reached through the indicator, which forwards page selections to this listener.
                slideListener.onSlide(adapter.getItemAt(position));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the indicator is idle, this restarts the countdown so that a full interval passes
        // before the next flip.
        if (autoPlaying && indicator.isIdle()) {
            handler.removeMessages(MSG_START_AUTO_SLIDE);
            handler.sendEmptyMessageDelayed(MSG_START_AUTO_SLIDE, flipInterval);
        }
    }

    public int getCount() {
        return bannerItems.size();
    }

    public RecyclerView getPager() {
        return pager;
    }

    public void setBannerFlipInterval(int flipInterval) {
        // No check here. The new value is used the next time a flip is scheduled.
        this.flipInterval = flipInterval;
    }

    public void setBannerItems(List<? extends Banner.Item> bannerItems) {
        int size = bannerItems == null ? 0 : bannerItems.size();
        int previous = this.bannerItems.size();
        // Null or empty input returns early and leaves the current items unchanged.
        if (size == 0) {
            return;
        }
        // Copies into the banner's own list, which is the one the adapter was built with.
        this.bannerItems.clear();
        this.bannerItems.addAll(bannerItems);
        indicator.setRealSize(this.bannerItems.size());
        if (adapter != null) {
            adapter.setItems(this.bannerItems);
        }
        // Each new set of items starts again at page 0.
        indicator.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        // no previous items, request a layout
        if (previous == 0) {
            requestLayout();
        }
        if (indicator != null) {
            // A single item hides the dots.
            indicator.setVisibility(bannerItems.size() == 1 ? GONE : VISIBLE);
        }
    }

    public void setIndicatorGravity(int gravity) {
        if (indicator != null) {
            FrameLayout.LayoutParams indicatorLayoutParams = (LayoutParams) indicator.getLayoutParams();
            indicatorLayoutParams.gravity = gravity;
            indicator.setLayoutParams(indicatorLayoutParams);
        }
    }

    public void setIndicatorRadio(int radio) {
        if (indicator != null) {
            // The argument is in dp and is halved into a radius, so it works as a diameter. 6dp at
            // density 2 is 12px, which gives a 6px radius.
            int rediu = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radio, getResources().getDisplayMetrics());
            indicator.setRadius(rediu / 2f);
        }
    }

    public void setCurrentItem(int position) {
        if (bannerItems.isEmpty()) {
            return;
        }
        // A single item never scrolls. Only position 10000, which scrollToNext produces from page
        // -1, stops auto-flip and reports the item to slideListener.
        if (bannerItems.size() == 1) {
            if (position == 10000) {
                Banner.Item item = bannerItems.get(0);
                stopAutoFlip();
                if (slideListener != null) {
                    slideListener.onSlide(item);
                }
            }
            return;
        }
        // With two or more items, the indicator scrolls the pager and records the page.
        indicator.setCurrentItem(position);
    }

    public void setIndicatorVisible(boolean visible) {
        if (indicator != null) {
            indicator.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnBannerSlideListener(Banner.SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setOnBannerClickListener(Banner.ItemClickListener clickListener) {
        this.clickListener = clickListener;
        if (adapter != null) {
            adapter.setItemClickListener(clickListener);
        }
    }

    public void setOnBannerExposureListener(BannerExposureListener exposureListener) {
        this.exposureListener = exposureListener;
        if (adapter != null) {
            adapter.setExposureListener(exposureListener);
        }
    }

    public void setHeightRatio(float heightRatio) {
        // Lays out again only when the ratio actually changes.
        if (heightRatio != this.heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        // The order matters. spacing gets its default before readAttributes may override it, and
        // the pager decoration and indicator padding then use that value. The adapter must be on
        // the pager before setRecyclerView, which throws if the adapter is missing.
        handler = new Handler(this);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        readAttributes(context, attrs);
        initPager(context);
        createAdapter();
        pager.setAdapter(adapter);
        initIndicator(context, attrs);
        indicator.setRecyclerView(pager);
        // A positive radius reported by the superclass replaces the 8dp default.
        if (getRadius() > 0) {
            radius = getRadius();
        }
        setRadius(radius);
    }

    @Override
    public void setRadius(float radius) {
        // The value is stored and forwarded to the adapter, while the superclass always gets 0.
        // Corner rounding is therefore left to the adapter, and the frame itself has no rounding.
        this.radius = radius;
        if (adapter != null) {
            adapter.setRadius(radius);
        }
        super.setRadius(0f);
    }

    /**
     * 曝光监听
     */
    public interface BannerExposureListener {
    }
}
