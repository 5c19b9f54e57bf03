/*
 * Pager adapter that shows one full-size ImageView per local image path, loaded asynchronously
 * through the shared image loader, with CropOnLoadListener adjusting the scale after each load.
 * Each page object is the ImageView itself, and refresh forces every page to be rebuilt.
 */
package com.km.phototextblend.naturebackgrounds.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imagePaths;
    private Context context;
    private ImageLoader imageLoader;

    /**
     * The list is kept by reference; after changing it, call refresh so the pager picks up the new
     * count.
     */
    public ImagePagerAdapter(Context c, ArrayList<String> imagePaths) {
        this.context = c;
        this.imagePaths = imagePaths;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Every page counts as changed, so refresh rebuilds the pages already shown. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = new ImageView(context);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);
        imageLoader.displayImage("file://" + imagePaths.get(position),
                imageView, new CropOnLoadListener(ImagePagerAdapter.this, position, imageView));
        ((ViewPager)container).addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((ImageView) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check works because instantiateItem returns the same view it added.
        return view == object;
    }
}
