/*
 * A ViewPager that shares touch events with the current page's ZoomImageView and reports taps.
 * Each event first goes through click detection: the point is stored on ACTION_DOWN and compared
 * on ACTION_UP. computeDelta then measures travel from the first pointer's down point. The pager
 * handles the event only when the zoom view allows paging, or when the image is at an edge and the
 * drag points away from it. zoomView is assigned from outside, by PhotoPagerAdapter on each
 * primary item, and is dereferenced on every event.
 */
package com.zenlerix.wallpaper.girls.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlerix.wallpaper.girls.data.ZoomImageView;

public class GalleryViewPager extends ViewPager {
	private float downX;
	private float downY;
	protected OnItemClickListener itemClickListener;
	public ZoomImageView zoomView;
	PointF downPoint;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// A touch that moved no more than 5 pixels on either axis counts as a click
	private boolean isClick(float downX, float upX, float downY, float upY) {
		float offsetX = Math.abs(downX - upX);
		float offsetY = Math.abs(downY - upY);
		if (offsetX > 5 || offsetY > 5) {
			return false;
		} else {
			return true;

		}
	}

	@TargetApi(5)
	private float[] computeDelta(MotionEvent ev) {
		// Returns null for ACTION_DOWN and for any action other than move or up. For move and up
		// it returns the current point minus the down point: down at x=300 and now at x=220 gives
		// delta[0] = -80, a leftward drag. downPoint must already be set by an earlier ACTION_DOWN
		// passing through here.
		float deltaX = 0, deltaY = 0;
		float[] delta = null;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new PointF(ev.getX(0), ev.getY(0));
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF currentPointF = new PointF(ev.getX(0), ev.getY(0));
			deltaX = currentPointF.x - downPoint.x;
			deltaY = currentPointF.y - downPoint.y;
			delta = new float[] { deltaX, deltaY };
			break;

		}
		return delta;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On lift, a touch within the click tolerance is reported with the zoom view and the
		// current page index. A longer touch is handed to the superclass instead, and that call's
		// result is not used.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			float upX = ev.getX();
			float upY = ev.getY();
			if (isClick(downX, upX, downY, upY)) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(zoomView, getCurrentItem());
				}
			} else {
				super.onInterceptTouchEvent(ev);
			}
		}
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}

		// The pager takes the event in four cases. First, when the image allows paging. Second,
		// when the image is at its right edge and the finger moves left (negative x), so the next
		// page can come in. Third, when it is at its left edge and the finger moves right. Fourth,
		// for events with no delta, such as ACTION_DOWN, when either edge is reached, so the pager
		// sees the start of the gesture. Otherwise false leaves the event to the image.
		float[] delta = computeDelta(ev);
		if (zoomView.canScrollPager()) {
			return super.onInterceptTouchEvent(ev);
		} else if (delta != null && zoomView.atRightEdge && delta[0] < 0) {
			return super.onInterceptTouchEvent(ev);
		} else if (delta != null && zoomView.atLeftEdge && delta[0] > 0) {
			return super.onInterceptTouchEvent(ev);
		} else if (delta == null && (zoomView.atLeftEdge || zoomView.atRightEdge)) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			float upX = ev.getX();
			float upY = ev.getY();
			if (isClick(downX, upX, downY, upY)) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(zoomView, getCurrentItem());
				}
			} else {
				super.onTouchEvent(ev);
			}
		}
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}

		float[] delta = computeDelta(ev);
		// The same edge rules as in onInterceptTouchEvent, applied to events the pager is already
		// receiving.
		if (zoomView.canScrollPager()) {
			return super.onTouchEvent(ev);
		} else if (delta != null && zoomView.atRightEdge && delta[0] < 0) {
			return super.onTouchEvent(ev);
		} else if (delta != null && zoomView.atLeftEdge && delta[0] > 0) {
			return super.onTouchEvent(ev);
		} else if (delta == null && (zoomView.atLeftEdge || zoomView.atRightEdge)) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

	}
}
