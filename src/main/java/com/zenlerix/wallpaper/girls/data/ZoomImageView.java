/*
 * All image placement lives in one Matrix. resetZoom sets it to a centred fit, the pinch listener
 * multiplies it by each scale step, and one-finger moves translate it while zoomed. After every
 * change keepInside clamps the matrix, applies it with setImageMatrix and updates the edge flags.
 * zoom is the product of the applied factors, which keeps pinches between 1 and MAX_ZOOM times the
 * fit. A new drawable or a new view size always returns to the fit, because the fit depends on
 * both.
 */
package com.zenlerix.wallpaper.girls.data;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, zooms by pinch and pans with one finger while
 * zoomed, always keeping the image inside its bounds. atLeftEdge and atRightEdge are true while
 * the image's left or right edge touches the view's, so the pager may take a drag from there.
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	public boolean atLeftEdge = true;
	public boolean atRightEdge = true;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	// Zoom relative to the fit; 1 is not zoomed.
	private float zoom = 1f;
	private float lastX, lastY;

	public ZoomImageView(Context context) {
		super(context);
		// The image matrix only takes effect with the MATRIX scale type; any other type would
		// place the image itself.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps each step so zoom stays in [1, MAX_ZOOM]. At zoom 3 with a raw
						// factor of 2, min(2, 4/3) gives 1.333 and zoom becomes 4. At zoom 1.2
						// with a raw factor of 0.5, max(0.833, 0.5) gives 0.833 and zoom becomes
						// 1.
						float factor = Math.max(1f / zoom,
								Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
						zoom *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						keepInside();
						return true;
					}
				});
	}

	public boolean canScrollPager() {
		return zoom <= 1f;
	}

	// Back to the fit: the whole image centred in the view
	public void resetZoom() {
		zoom = 1f;
		matrix.reset();
		Drawable drawable = getDrawable();
		// Before layout the view is 0 by 0 and the fit is degenerate; onSizeChanged calls this
		// again once the view has a size. Drawables with no intrinsic size skip the fit and keep
		// the identity matrix.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		keepInside();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetZoom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Pans only with a single finger, never during a pinch, and only while zoomed. The
			// delta comes from the previous event's lastX and lastY.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoom > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInside();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays down takes over the pan.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			// Returns early so the lines below don't overwrite the kept position with pointer 0,
			// which may be the finger being lifted.
			return true;
		}
		// Every other action, including DOWN, records the first pointer as the base for the next
		// move. Returning true keeps the rest of the gesture coming to this view.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	// Centres the image on an axis where it is smaller than the view, else keeps the view covered.
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rect);
			float dx = shift(rect.left, rect.right, getWidth());
			matrix.postTranslate(dx, shift(rect.top, rect.bottom, getHeight()));
			// Only the horizontal shift is added to rect, because the edge flags depend only on x.
			rect.offset(dx, 0);
			// The half-pixel tolerance absorbs float rounding from the matrix.
			atLeftEdge = rect.left >= -0.5f;
			atRightEdge = rect.right <= getWidth() + 0.5f;
		}
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// A span no larger than the view is centred. For example, left 20 and right 320 in a
			// 400 view give (400 - 20 - 320) / 2 = 30, which moves the image to 50..350.
			return (size - start - end) / 2;
		}
		// A span larger than the view is pulled back until it covers the view. A left edge at 10
		// shifts by -10, a right edge at 390 of 400 shifts by +10, and otherwise there is no
		// shift.
		return start > 0 ? -start : end < size ? size - end : 0;
	}
}
