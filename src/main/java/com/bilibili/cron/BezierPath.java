/*
 * Wraps an android.graphics.Path in a canvas-style drawing API: moves, lines, quadratic and cubic
 * curves, arcs given in radians with a direction flag, rectangles, ellipses, rounded rectangles,
 * appended sub-paths, a fill rule as the integer 0 or 1, and a point hit test. containsPoint and
 * getBoundingBox take their RectF and Region scratch objects from thread-local holders through
 * ThreadLocalUtils, and both use the same rect holder.
 */
package com.bilibili.cron;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

class BezierPath {

	/**
	 * Per-thread scratch objects for hit testing and bounds, so no object is shared between
	 * threads.
	 */
	private static final ThreadLocal<Region> pathRegionThreadLocal = new ThreadLocal<>();
	private static final ThreadLocal<Region> boundsRegionThreadLocal = new ThreadLocal<>();
	private static final ThreadLocal<RectF> boundsRectThreadLocal = new ThreadLocal<>();

	private final Path path;

	private BezierPath(Path path) {
		this.path = path;
	}

	private void arcTo(float centerX, float centerY,
										 float radius,
										 float startAngle, float endAngle,
										 boolean anticlockwise) {
		// Angles arrive in radians; Path.arcTo expects degrees.
		final float startDegrees = (float) Math.toDegrees(startAngle);

		// calculate the sweep angle
		float sweep = (float) Math.toDegrees(endAngle) - startDegrees;
		// a full turn or more in the drawing direction is a whole circle
		final boolean fullCircle = anticlockwise ? sweep <= -360.0F : sweep >= 360.0F;
		// Example: start 0 and end 3π/2 (270°) anticlockwise gives sweep 270, which then becomes
		// -90; clockwise with end -π/2 gives -90, which then becomes +270.
		sweep %= 360.0F;

		// fix direction if needed preserving the size of the sweep angle to simulate counter/clockwise
		if (anticlockwise && sweep > 0.0F)
			sweep -= 360.0F;
		else if (!anticlockwise && sweep < 0.0F)
			sweep += 360.0F;

		// Bounding square of the circle that the arc lies on.
		float rectLeft = centerX - radius;
		float rectTop = centerY - radius;
		float rectRight = centerX + radius;
		float rectBottom = centerY + radius;

		if (fullCircle) {
			// Path.arcTo treats the sweep mod 360, so the whole circle is added as two half arcs.
			final float half = anticlockwise ? -180.0F : 180.0F;
			// Passing false for forceMoveTo joins the arc to the current point with a line; for
			// example 0 to 2π clockwise becomes two 180° arcs starting at 0° and 180°.
			path.arcTo(rectLeft, rectTop, rectRight, rectBottom, startDegrees, half, false);
			path.arcTo(rectLeft, rectTop, rectRight, rectBottom, startDegrees + half, half, false);
			return;
		}
		path.arcTo(rectLeft, rectTop, rectRight, rectBottom, startDegrees, sweep, false);
	}

	private boolean containsPoint(float x, float y) {
		// Create a rect
		RectF bounds = ThreadLocalUtils.getInstance(boundsRectThreadLocal, RectF::new);

		// Create a region covering the path's bounds
		Region granularity = ThreadLocalUtils.getInstance(boundsRegionThreadLocal, Region::new);

		// Create a region used to store the final region
		Region region = ThreadLocalUtils.getInstance(pathRegionThreadLocal, Region::new);

		path.computeBounds(bounds, false);
		// Bounds are truncated to ints, so the hit test works on whole pixels: x = 10.9 tests
		// column 10.
		granularity.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
		// The region is the path's fill, clipped to its own bounding box.
		region.setPath(path, granularity);
		return region.contains((int) x, (int) y);
	}

	private RectF getBoundingBox() {
		RectF bounds = ThreadLocalUtils.getInstance(boundsRectThreadLocal, RectF::new);
		path.computeBounds(bounds, false);
		return bounds;
	}

	/**
	 * 0 stands for winding and 1 for even-odd; inverse fill types also map to 0.
	 */
	private int getFillRule() {
		Path.FillType fillType = path.getFillType();
		if (fillType == Path.FillType.WINDING) {
			return 0;
		} else if (fillType == Path.FillType.EVEN_ODD) {
			return 1;
		}
		return 0;
	}

	/**
	 * Values other than 0 and 1 leave the fill type unchanged.
	 */
	private void setFillRule(int fillRule) {
		if (fillRule == 0) {
			path.setFillType(Path.FillType.WINDING);
		} else if (fillRule == 1) {
			path.setFillType(Path.FillType.EVEN_ODD);
		}
	}

	private void addEllipse(float x, float y, float width, float height) {
		// x and y give the top-left corner, width and height the size; the shape is added
		// clockwise.
		path.addOval(x, y, x + width, y + height, Path.Direction.CW);
	}

	private void addPath(BezierPath path) {
		// The parameter shadows the field; this appends the other wrapper's segments to this path.
		this.path.addPath(path.path);
	}

	private void addRectangle(float x, float y, float width, float height) {
		path.addRect(x, y, x + width, y + height, Path.Direction.CW);
	}

	private void addRoundedRectangle(float x, float y, float width, float height, float rx, float ry) {
		path.addRoundRect(x, y, x + width, y + height, rx, ry, Path.Direction.CW);
	}

	private void closeSubpath() {
		path.close();
	}

	private static BezierPath create() {
		return new BezierPath(new Path());
	}

	private void cubicTo(float cp1x, float cp1y, float cp2x, float cp2y, float endX, float endY) {
		path.cubicTo(cp1x, cp1y, cp2x, cp2y, endX, endY);
	}

	private boolean isEmpty() { return path.isEmpty(); }

	private void lineTo(float endX, float endY) {
		path.lineTo(endX, endY);
	}

	/**
	 * The Path copy constructor gives an independent path, so later edits to either object do not
	 * affect the other.
	 */
	private BezierPath makeCopy() { return new BezierPath(new Path(path)); }

	private void moveTo(float startX, float startY) {
		path.moveTo(startX, startY);
	}

	private void quadTo(float cpx, float cpy, float endX, float endY) {
		path.quadTo(cpx, cpy, endX, endY);
	}

	/**
	 * Returns the live Path, so edits through it change this object.
	 */
	public Path getPath() {
		return path;
	}
}
