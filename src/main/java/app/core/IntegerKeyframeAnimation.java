/*
 * Keyframe animation for integer values whose createAnimation wraps the same keyframe list in a
 * ValueHolder2.
 */
package app.core;

import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new ValueHolder2(this.keyframes);
    }
}
