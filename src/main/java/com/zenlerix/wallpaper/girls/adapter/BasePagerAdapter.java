/*
 * Supplies ViewPager pages from a shared list of Wallpaper records and tracks which page is
 * primary. Subclasses build the page views. This class removes them in destroyItem and saves no
 * state. Each time the primary page changes, it resets the zoom of the GalleryViewPager's current
 * zoom view and passes the new index to an optional listener. It always casts its container to
 * GalleryViewPager.
 */
package com.zenlerix.wallpaper.girls.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerix.wallpaper.girls.data.Wallpaper;

import java.util.ArrayList;

public class BasePagerAdapter extends PagerAdapter {
	protected final Context context;
	/**
	 * Starts at -1, so the first page shown, whatever its index, resets zoom and calls the listener.
	 */
	protected int currentPosition = -1;
	protected OnPageSelectedListener pageListener;
	protected final ArrayList<Wallpaper> wallpapers;

	public BasePagerAdapter(Context context, ArrayList<Wallpaper> wallpapers) {
		this.wallpapers = wallpapers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own view, so the object returned by instantiateItem is compared
		// directly with the view.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.pageListener = listener;
	}

	// Resets the previous page's zoom and notifies the listener when the shown page changes
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (currentPosition != position) {
			// The cast throws ClassCastException if this adapter serves any other ViewPager.
			// zoomView can be null here, for example on the first call, before a subclass has
			// assigned it.
			if (((GalleryViewPager) container).zoomView != null) {
				((GalleryViewPager) container).zoomView.resetZoom();
			}
			currentPosition = position;
			if (pageListener != null) {
				pageListener.onPageSelected(currentPosition);
			}
		}
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);

	}
}
