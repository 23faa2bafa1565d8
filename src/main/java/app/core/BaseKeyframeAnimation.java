/*
 * Computes an animated value of type A from a list of keyframes. The constructor picks one of
 * three keyframe providers by list size, and each provider tracks which keyframe is current.
 * setProgress clamps the incoming progress into the keyframes' overall span, asks the provider to
 * move to the right keyframe, and notifies listeners when the value may have changed. getValue
 * turns progress into the keyframe's linear and then interpolated fraction, passes it to the
 * subclass's getValue, and caches the result. The provider's isSameProgress records each fraction
 * it sees, so getValue can skip recomputing when nothing moved.
 */
package app.core;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    /**
     * Listeners run in the order they were added; adding the same listener twice makes it run
     * twice per notification.
     */
    public final List<ValueUpdateListener> listeners = new ArrayList<>(1);
    @Nullable
    public AnimationValueCallback<A> valueCallback;

    /**
     * Only getLinearProgress reads this flag, and it returns 0 once the animation is disposed.
     */
    public boolean disposed = false;

    public final KeyframeProvider<K> keyframeProvider;

    /**
     * Starts at 0, so a setProgress call that clamps to 0 returns early without asking the
     * provider to update.
     */
    public float progress = 0f;

    @Nullable
    public A cachedValue = null;
    /**
     * -1 means not yet computed; real start and end values lie in 0..1, so -1 never collides with
     * one, and each is read from the provider once.
     */
    public float cachedStartProgress = -1f;
    public float cachedEndProgress = -1f;

    public BaseKeyframeAnimation(List<? extends AnimationKeyframe<K>> keyframes) {
        this.keyframeProvider = createProvider(keyframes);
    }

    /**
     * An empty list gets EmptyKeyframeProvider, one keyframe gets SingleKeyframeProvider, and two
     * or more get MultiKeyframeProvider.
     */
    public static <T> KeyframeProvider<T> createProvider(final List<? extends AnimationKeyframe<T>> keyframes) {
        if (keyframes.isEmpty()) {
            return new EmptyKeyframeProvider<>();
        }
        else if (keyframes.size() == 1) {
            return new SingleKeyframeProvider<>(keyframes);
        }
        return new MultiKeyframeProvider<>(keyframes);
    }

    public void addListener(ValueUpdateListener listener) {
        listeners.add(listener);
    }

    /**
     * Example: if the keyframes span 0.2 to 0.8, then setProgress(0.9) stores 0.8, and
     * setProgress(0.1) stores 0.2.
     */
    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // With no keyframes, progress is never stored, so it stays at its initial 0.
        if (keyframeProvider.isEmpty()) {
            return;
        }
        if (progress < getStartProgress()) {
            progress = getStartProgress();
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }

        if (progress == this.progress) {
            return;
        }
        this.progress = progress;

        // Listeners hear about a change only when the provider reports that the value may have
        // changed, not on every progress step.
        if (keyframeProvider.updateKeyframe(progress)) {
            notifyListeners();
        }
    }

    @FloatRange(from = 0f, to = 1f)
    public final float getStartProgress() {
        if (cachedStartProgress == -1f) {
            cachedStartProgress = keyframeProvider.getStartProgress();
        }
        return cachedStartProgress;
    }

    @FloatRange(from = 0f, to = 1f)
    public float getEndProgress() {
        if (cachedEndProgress == -1f) {
            cachedEndProgress = keyframeProvider.getEndProgress();
        }
        return cachedEndProgress;
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public AnimationKeyframe<K> getCurrentKeyframe() {
        LottieTrace.beginSection("BaseKeyframeAnimation#getCurrentKeyframe");
        AnimationKeyframe<K> keyframe = keyframeProvider.getCurrentKeyframe();
        LottieTrace.endSection("BaseKeyframeAnimation#getCurrentKeyframe");
        return keyframe;
    }

    /**
     * Example: for a keyframe spanning 0.2 to 0.6 at progress 0.4, the result is (0.4 - 0.2) /
     * (0.6 - 0.2) = 0.5.
     */
    public float getLinearProgress() {
        if (disposed) {
            return 0f;
        }
        // On an animation with no keyframes this throws IllegalStateException from
        // EmptyKeyframeProvider, unless the animation has already been disposed.
        AnimationKeyframe<K> keyframe = getCurrentKeyframe();
        // Static keyframes skip the division and report 0.
        if (keyframe.isStatic()) {
            return 0f;
        }
        return (progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
    }

    public float getProgress() {
        return progress;
    }

    public float getInterpolatedProgress() {
        AnimationKeyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        return keyframe.interpolator.getInterpolation(getLinearProgress());
    }

    public abstract A getValue(AnimationKeyframe<K> keyframe, float interpolatedProgress);

    /**
     * The fraction is computed first because isSameProgress compares against it and records it as
     * a side effect.
     */
    public A getValue() {
        final float keyframeProgress = getInterpolatedProgress();

        // The && short-circuits, so when a callback is set, isSameProgress is not called and the
        // recorded progress is not updated.
        if (valueCallback == null && keyframeProvider.isSameProgress(keyframeProgress)) {

            return cachedValue;
        }

        A value = getValue(getCurrentKeyframe(), keyframeProgress);
        cachedValue = value;
        return value;
    }

    public void dispose() {
        disposed = true;
    }

    /**
     * Unlinks the callback being replaced before linking the new one to this animation.
     */
    public void setValueCallback(@Nullable AnimationValueCallback<A> valueCallback) {
        if (this.valueCallback != null) {
            this.valueCallback.setAnimation(null);
        }
        this.valueCallback = valueCallback;
        if (valueCallback != null) {
            valueCallback.setAnimation(this);
        }
    }

    public interface ValueUpdateListener {
        void onValueChanged();
    }

    /**
     * updateKeyframe returns true when the value may have changed; isSameProgress both compares
     * the given fraction with the one it last recorded and stores the new one.
     */
    public interface KeyframeProvider<T> {
        boolean isEmpty();
        AnimationKeyframe<T> getCurrentKeyframe();
        @FloatRange(from = 0f, to = 1f)
        float getStartProgress();
        @FloatRange(from = 0f, to = 1f)
        float getEndProgress();
        boolean updateKeyframe(float progress);
        boolean isSameProgress(float progress);
    }

    /**
     * Start 0 and end 1 are never used by setProgress, which returns before it reads them when the
     * provider is empty.
     */
    public static final class EmptyKeyframeProvider<T> implements KeyframeProvider<T> {
        public EmptyKeyframeProvider() {
        }

        @Override
        public boolean isEmpty() {
            return true;
        }
        @Override
        public AnimationKeyframe<T> getCurrentKeyframe() {
            throw new IllegalStateException("not implemented");
        }
        @Override
        public float getStartProgress() {
            return 0f;
        }

        @Override
        public float getEndProgress() {
            return 1f;
        }

        @Override
        public boolean updateKeyframe(float progress) {
            return false;
        }

        @Override
        public boolean isSameProgress(float progress) {
            throw new IllegalStateException("not implemented");
        }
    }

    public static final class SingleKeyframeProvider<T> implements KeyframeProvider<T> {
        @NonNull public final AnimationKeyframe<T> keyframe;
        public float lastProgress = -1f;

        public SingleKeyframeProvider(List<? extends AnimationKeyframe<T>> keyframes) {
            this.keyframe = keyframes.get(0);
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public AnimationKeyframe<T> getCurrentKeyframe() {
            return keyframe;
        }

        @Override
        public float getStartProgress() {
            return keyframe.getStartProgress();
        }

        @Override
        public float getEndProgress() {
            return keyframe.getEndProgress();
        }

        @Override
        public boolean updateKeyframe(float progress) {
            // A static single keyframe never reports a change, so listeners are never notified for
            // it.
            return !keyframe.isStatic();
        }

        @Override
        public boolean isSameProgress(float progress) {
            // lastProgress starts at -1, so the first comparison misses unless the fraction is
            // exactly -1.
            if (lastProgress == progress) {
                return true;
            }
            lastProgress = progress;
            return false;
        }
    }
    public static final class MultiKeyframeProvider<T> implements KeyframeProvider<T> {
        public final List<? extends AnimationKeyframe<T>> keyframes;
        @NonNull
        public AnimationKeyframe<T> currentKeyframe;
        public AnimationKeyframe<T> previousKeyframe = null;

        public float lastProgress = -1f;

        public MultiKeyframeProvider(List<? extends AnimationKeyframe<T>> keyframes) {
            this.keyframes = keyframes;
            // currentKeyframe is still null during this call, so the skip check inside
            // findKeyframe never matches here.
            this.currentKeyframe = findKeyframe(0f);
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        @NonNull
        public AnimationKeyframe<T> getCurrentKeyframe() {
            return currentKeyframe;
        }

        @Override
        public float getStartProgress() {
            return keyframes.get(0).getStartProgress();
        }

        @Override
        public float getEndProgress() {
            return keyframes.get(keyframes.size() - 1).getEndProgress();
        }

        @Override
        public boolean updateKeyframe(float progress) {
            // If the progress stays inside the current keyframe, the value changes only when that
            // keyframe is not static; leaving the keyframe always counts as a change.
            if (currentKeyframe.containsProgress(progress)) {
                return !currentKeyframe.isStatic();
            }
            currentKeyframe = findKeyframe(progress);
            return true;
        }

        @Override
        public boolean isSameProgress(float progress) {
            // Compares the keyframe by identity as well, so equal fractions on two different
            // keyframes (for example 0 on two static keyframes) still miss the cache.
            if (previousKeyframe == currentKeyframe && lastProgress == progress) {
                return true;
            }
            previousKeyframe = currentKeyframe;
            lastProgress = progress;
            return false;
        }

        // Searches from the end; the first keyframe is the fallback.
        public final AnimationKeyframe<T> findKeyframe(float progress) {
            AnimationKeyframe<T> keyframe = keyframes.get(keyframes.size() - 1);
            if (progress >= keyframe.getStartProgress()) {
                return keyframe;
            }
            // Indexes from size-2 down to 1 are tried; index 0 is returned without testing. The
            // current keyframe is skipped because updateKeyframe only calls this after it has
            // failed containsProgress. Example: with spans [0-0.3], [0.3-0.7] and [0.7-1],
            // progress 0.5 fails the last keyframe's start test, and index 1 is returned if it
            // accepts 0.5.
            for (int i = keyframes.size() - 2; i >= 1; i--) {
                keyframe = keyframes.get(i);
                if (currentKeyframe == keyframe) {
                    continue;
                }
                if (keyframe.containsProgress(progress)) {
                    return keyframe;
                }
            }
            return keyframes.get(0);
        }
    }
}
