package com.km.phototextblend.naturebackgrounds.pager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.km.phototextblend.naturebackgrounds.flickr.FlickrCategories;

/**
 * Switches portrait photos to center-crop once their image has loaded.
 */
class CropOnLoadListener implements com.a.a.b.f.a_2 {
    final ImagePagerAdapter adapter;
    final int position;
    final ImageView imageView;

    CropOnLoadListener(ImagePagerAdapter adapter, int position, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {

    }

    /**
     * Only the loaded callback acts; the other callbacks are deliberately empty.
     */
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // FlickrCategories.photos must hold an entry at every pager position. Strictly taller
        // counts as portrait, so square photos keep the default scale type.
        if (FlickrCategories.photos.get(position).getHeight() > FlickrCategories.photos.get(position).getWidth()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.invalidate();
        }
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
