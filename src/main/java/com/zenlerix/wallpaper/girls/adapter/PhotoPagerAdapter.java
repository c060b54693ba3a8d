/*
 * Supplies full-screen gallery pages. Each page is a LoadingImageView that starts loading its
 * wallpaper's URL as soon as it is created, and all pages share one set of display options. On
 * each primary-item change, it points the GalleryViewPager's zoomView at the new page's
 * ZoomImageView, so touch routing and zoom reset act on the visible image.
 */
package com.zenlerix.wallpaper.girls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenlerix.wallpaper.girls.data.LoadingImageView;
import com.zenlerix.wallpaper.girls.data.Wallpaper;
import com.wallpaper.girls.R;

import java.util.ArrayList;

public class PhotoPagerAdapter extends BasePagerAdapter {
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public PhotoPagerAdapter(Context context,
			ArrayList<Wallpaper> wallpapers) {
		super(context, wallpapers);
	}

	// Creates the page view for the given position
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LoadingImageView loadingImageView = new LoadingImageView(
				this.context);
		// Options must be set before setUrl, because setUrl starts the load at once with whatever
		// options the view holds. In the reverse order the load would receive null options.
		loadingImageView.setOption(this.options);
		loadingImageView.setUrl(this.wallpapers.get(position)
				.getUrl());
		loadingImageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The pager shows the page once it is added here. BasePagerAdapter.destroyItem later
		// removes this same object, since it is returned as the page key.
		container.addView(loadingImageView);
		return loadingImageView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		GalleryViewPager gallery = (GalleryViewPager) container;
		// Set after super.setPrimaryItem, so the base class resets the outgoing page's zoom before zoomView
		// moves to the new page.
		gallery.zoomView = ((LoadingImageView) object).getImageView();
	}
}
