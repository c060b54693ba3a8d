/*
 * Builds MotionEvents by hand, with pointer ids and coordinates, and sends them through
 * dispatchTouchEvent, adding 10 ms to the event time for each one. The bitmap matches the view
 * size, so the fit is the identity and edges can be reasoned about in view pixels.
 */
package com.zenlerix.wallpaper.girls.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pinch, pan and reset on an image that fits its 400 x 800 view exactly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomImageViewTest {
	private final ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication());
	private long time;

	// One finger per x, all at the same height.
	private void touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 400;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, time += 10, action, xs.length, properties,
				coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pinchZoomsPanStopsAtTheEdgeAndResetFitsAgain() {
		view.setImageBitmap(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
		// Layout gives the view its 400 by 800 size, and the resulting onSizeChanged computes the
		// fit.
		view.layout(0, 0, 400, 800);
		assertTrue(view.canScrollPager());

		// Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
		// finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, 150);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, 150, 250);
		for (int step = 1; step <= 10; step++) {
			// Widens the gap between the fingers from 100 to 300 px about x = 200, a pinch out of
			// up to 3 times, so both image edges leave the view's.
			touch(MotionEvent.ACTION_MOVE, 150 - 10 * step, 250 + 10 * step);
		}
		touch(MotionEvent.ACTION_POINTER_UP | second, 50, 350);
		touch(MotionEvent.ACTION_UP, 50);
		assertFalse(view.canScrollPager());
		assertFalse(view.atLeftEdge || view.atRightEdge);

		touch(MotionEvent.ACTION_DOWN, 100);
		// Drags right by 600 px. keepInside stops the image with its left edge on the view's,
		// while its right edge stays past the view.
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_MOVE, 700);
		touch(MotionEvent.ACTION_UP, 700);
		assertTrue(view.atLeftEdge);
		assertFalse(view.atRightEdge);

		view.resetZoom();
		assertTrue(view.canScrollPager());
		// Back at the fit, the 400 px image fills the 400 px view and touches both edges.
		assertTrue(view.atLeftEdge && view.atRightEdge);
	}
}
