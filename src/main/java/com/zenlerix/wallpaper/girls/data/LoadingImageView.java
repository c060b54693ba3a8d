package com.zenlerix.wallpaper.girls.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.a.a.b.c_2;
import com.a.a.b.d_2;

/**
 * Holds a zoomable image with a progress bar over it. Call setOption before setUrl, because setUrl
 * passes whatever options are set at that moment.
 */
public class LoadingImageView extends RelativeLayout {
    protected Context context;
    c_2 options;
    protected ZoomImageView imageView;
    protected ProgressBar progressBar;

    public LoadingImageView(Context c) {
        super(c);
        context = c;
        init();
    }

    protected void init() {
        imageView = new ZoomImageView(context);
        // The image fills the whole layout in both directions.
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
        imageView.setLayoutParams(localLayoutParams1);
        addView(imageView);
        progressBar = new ProgressBar(this.context, null, 16842872);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams2.addRule(15);
        // The bar keeps 30 pixels clear of each side edge.
        localLayoutParams2.setMargins(30, 0, 30, 0);
        progressBar.setLayoutParams(localLayoutParams2);
        progressBar.setIndeterminate(false);
        // A maximum of 100 lets setUrl report whole percentages.
        progressBar.setMax(100);
        // Added after the image, so the bar draws on top of it.
        addView(progressBar);
    }

    public ZoomImageView getImageView() {
        return imageView;
    }

    public void setOption(c_2 options) {
        this.options = options;
    }

    public void setScaleType(ImageView.ScaleType type) {
        imageView.setScaleType(type);
    }

    public void setUrl(String imageUrl) {
        d_2.a().a(imageUrl, imageView, options, new com.a.a.b.f.c() {
            @Override
            public void a(String arg0, View view) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(String arg0, View view, com.a.a.b.a.b failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void a(String arg0, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
            }

        }, new com.a.a.b.f.b() {
            @Override
            public void a(String arg0, View view, int progress, int total) {
                // Float math avoids integer truncation: 512 of 2048 gives 25.
                progressBar.setProgress(Math.round(100.0F * progress / total));
            }
        });
    }
}
