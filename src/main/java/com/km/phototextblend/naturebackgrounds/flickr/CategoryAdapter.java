/*
 * Backs a grid of popular search names. getView reuses a recycled row when one is given, otherwise
 * it inflates R.layout.flickrrow, then fills in the text and icon from the two arrays at that
 * position.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.phototextblend.R;

/**
 * Grid of popular searches: each name shown with the icon at the same index.
 */
public class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] names;
    /**
     * Must be at least as long as names: getCount uses the length of names, and getView reads both
     * arrays at the same index.
     */
    private final int[] icons;

    public CategoryAdapter(Context context, String[] names, int[] icons) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the name string itself.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.flickrrow, parent, false);
        }
        ((TextView) view.findViewById(R.id.text)).setText(names[position]);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(icons[position]);
        return view;
    }
}
