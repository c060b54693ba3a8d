package com.zenlerix.wallpaper.girls.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds a zoomable image with a progress bar over it. Call setOption before setUrl, because setUrl
 * passes whatever options are set at that moment.
 */
public class LoadingImageView extends RelativeLayout {
    protected Context context;
    DisplayImageOptions options;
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

    public void setOption(DisplayImageOptions options) {
        this.options = options;
    }

    public void setScaleType(ImageView.ScaleType type) {
        imageView.setScaleType(type);
    }

    public void setUrl(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View view) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String arg0, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
            }

        }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String arg0, View view, int progress, int total) {
                // Float math avoids integer truncation: 512 of 2048 gives 25.
                progressBar.setProgress(Math.round(100.0F * progress / total));
            }
        });
    }
}
