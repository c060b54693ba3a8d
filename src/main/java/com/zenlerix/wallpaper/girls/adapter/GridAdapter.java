/*
 * Fills a grid with wallpaper thumbnails, which Universal Image Loader loads asynchronously from
 * each Wallpaper's URL. Each cell shows its progress bar while its image downloads, driven by the
 * loading and progress listeners. All cells share one set of display options: placeholder, empty
 * and error drawables, plus memory and disk caching.
 */
package com.zenlerix.wallpaper.girls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenlerix.wallpaper.girls.data.Wallpaper;
import com.wallpaper.girls.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private Context context;
	DisplayImageOptions options;
	private ArrayList<Wallpaper> wallpapers;

	public GridAdapter(Context context, ArrayList<Wallpaper> wallpapers) {
		this.context = context;
		this.wallpapers = wallpapers;
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
		// the cost of alpha. resetViewBeforeLoading clears a recycled cell's previous image before
		// the new load.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return this.wallpapers.size();
	}

	public Object getItem(int i) {
		return this.wallpapers.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup viewgroup) {
		View view = convertView;
		if (convertView == null) {
			view = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_item, null);
		}
		// These are final so the anonymous listeners can capture them. For a recycled cell, the
		// captured progress bar is the same one earlier loads updated.
		final Wallpaper wallpaper = this.wallpapers.get(position);
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.grid_item_img);
		final ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progress);
		ImageLoader.getInstance().displayImage(wallpaper.getUrl(), imageView,options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap bitmap) {
						progressBar.setVisibility(View.GONE);
					}

				}, new ImageLoadingProgressListener() {
						
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int progress, int total) {
						// Scales bytes received to a percentage. For example, 150 of 600 gives
						// Math.round(25.0F) = 25. The float constant avoids integer division,
						// which would give 0 until the download finished.
						progressBar.setProgress(
								Math.round(
										100.0F * progress / total));
					}
			});
		return view;
	}
}
