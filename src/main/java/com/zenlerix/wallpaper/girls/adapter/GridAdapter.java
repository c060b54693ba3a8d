package com.zenlerix.wallpaper.girls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.zenlerix.wallpaper.girls.data.Wallpaper;
import com.wallpaper.girls.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private Context context;
	c_2 options;
	private ArrayList<Wallpaper> wallpapers;

	public GridAdapter(Context context, ArrayList<Wallpaper> wallpapers) {
		this.context = context;
		this.wallpapers = wallpapers;
		// Options are built once here and reused for every cell.
		this.options = new c_2.a()
				.a(R.drawable.ic_stub)
				.b(R.drawable.ic_empty)
				.c(R.drawable.ic_error).a(true).b(true).c(true)
				.a(Bitmap.Config.RGB_565).a();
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
		// Inflates only when no recycled view is given. Recycled cells are re-bound below.
		if (convertView == null) {
			view = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_item, null);
		}
		// Final so the anonymous listeners can capture this row's views.
		final Wallpaper wallpaper = (Wallpaper) this.wallpapers.get(position);
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.grid_item_img);
		final ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progress);
		d_2.a().a(wallpaper.getUrl(), imageView,options,
				new com.a.a.b.f.c() {
					@Override
					public void a(String arg0, View view) {
						// Zeroed before showing, so a recycled row does not flash its previous
						// progress.
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void a(String arg0, View view,
							com.a.a.b.a.b failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void a(String arg0, View view,
							final Bitmap bitmap) {
						progressBar.setVisibility(View.GONE);
					}

				}, new com.a.a.b.f.b() {
						
					@Override
					public void a(String arg0, View view,
							int progress, int total) {
						// Float math keeps fractions until rounding: 300 of 1200 gives 25 percent.
						progressBar.setProgress(
								Math.round(
										100.0F * progress / total));
					}
			});
		return view;
	}
}
