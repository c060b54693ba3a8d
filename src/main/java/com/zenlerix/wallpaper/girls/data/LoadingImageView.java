/*
 * Layers a horizontal progress bar over a ZoomImageView inside a RelativeLayout, and loads an
 * image URL into the zoom view through Universal Image Loader. The bar shows download progress and
 * disappears when loading ends. Callers set display options with setOption first, then call
 * setUrl, which starts loading immediately. getImageView exposes the zoom view so the pager can
 * route gestures and reset zoom.
 */
package com.zenlerix.wallpaper.girls.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LoadingImageView extends RelativeLayout {
    protected Context context;
    DisplayImageOptions options;
    protected ZoomImageView imageView;
    protected ProgressBar progressBar;

    public LoadingImageView(Context c) {
        super(c);
        context = c;
        // init runs inside the constructor, so both child views exist before any setter is called.
        init();
    }

    protected void init() {
        imageView = new ZoomImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        // The image is added before the progress bar, so the bar draws on top of it.
        addView(imageView);
        progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 30 here is raw pixels, not dp, so the inset from the page edges varies with screen
        // density. CENTER_VERTICAL puts the bar halfway down the page.
        progressParams.setMargins(30, 0, 30, 0);
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminate(false);
        // A maximum of 100 matches the percentage computed in onProgressUpdate.
        progressBar.setMax(100);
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
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Each load starts from 0. Failure and completion both hide the bar, leaving
                // either the error drawable from the options or the loaded image.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
            }

        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int progress, int total) {
                // For example, 300 of 1200 bytes gives Math.round(25.0F) = 25, a quarter of the
                // bar.
                progressBar.setProgress(Math.round(100.0F * progress / total));
            }
        });
    }
}
