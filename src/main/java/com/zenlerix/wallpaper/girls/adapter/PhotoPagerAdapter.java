package com.zenlerix.wallpaper.girls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.a.a.b.c_2;
import com.zenlerix.wallpaper.girls.data.LoadingImageView;
import com.zenlerix.wallpaper.girls.data.Wallpaper;
import com.wallpaper.girls.R;

import java.util.ArrayList;

public class PhotoPagerAdapter extends BasePagerAdapter {
	/**
	 * Built once and shared by every page this adapter creates.
	 */
	c_2 options = new c_2.a()
			.a(R.drawable.ic_stub)
			.b(R.drawable.ic_empty)
			.c(R.drawable.ic_error).a(true).b(true).c(true)
			.a(Bitmap.Config.RGB_565).a();

	public PhotoPagerAdapter(Context context,
			ArrayList<Wallpaper> wallpapers) {
		super(context, wallpapers);
	}

	// Creates the page view for the given position
	@Override
	public Object a(ViewGroup container, int position) {
		// A fresh view per page. It is added to the container and returned as the page object,
		// which BasePagerAdapter later removes and compares.
		LoadingImageView loadingImageView = new LoadingImageView(
				this.context);
		loadingImageView.setOption(this.options);
		loadingImageView.setUrl(this.wallpapers.get(position)
				.getUrl());
		loadingImageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(loadingImageView);
		return loadingImageView;
	}

	@Override
	public void b(ViewGroup container, int position, Object object) {
		super.b(container, position, object);
		GalleryViewPager gallery = (GalleryViewPager) container;
		// Set after super.b, so the base class resets the outgoing page's zoom before zoomView
		// moves to the new page.
		gallery.zoomView = ((LoadingImageView) object).getImageView();
	}
}
