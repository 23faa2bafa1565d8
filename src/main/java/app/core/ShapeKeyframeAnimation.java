/*
 * Keyframe animation over ShapeValue whose createAnimation passes its keyframes to a new
 * ShapeValueAnimation.
 */
package app.core;

import java.util.List;

public class ShapeKeyframeAnimation extends KeyframeAnimation<ShapeValue, ShapeValue> {
	public ShapeKeyframeAnimation(List<Keyframe<ShapeValue>> keyframes) {
		super(keyframes);
	}

	@Override
	public BaseKeyframeAnimation<ShapeValue, ShapeValue> createAnimation() {
		return new ShapeValueAnimation(keyframes);
	}
}
