/*
 * Adjusts a pager page once its image finishes loading: if the frame item at the same position in
 * FlickrCategories.photos is taller than it is wide, the ImageView switches to center-crop.
 * Started, failed and cancelled loads change nothing.
 */
package com.km.phototextblend.naturebackgrounds.pager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.km.phototextblend.naturebackgrounds.flickr.FlickrCategories;

class CropOnLoadListener implements ImageLoadingListener {
    final ImagePagerAdapter adapter;
    final int position;
    final ImageView imageView;

    CropOnLoadListener(ImagePagerAdapter adapter, int position, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The decision uses the stored frame item's size, not the loaded bitmap, and position must
        // be a valid index into that list. Example: height 1200 with width 800 selects
        // center-crop, while equal sides keep the default scale type.
        if (FlickrCategories.photos.get(position).getHeight() > FlickrCategories.photos.get(position).getWidth()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.invalidate();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
