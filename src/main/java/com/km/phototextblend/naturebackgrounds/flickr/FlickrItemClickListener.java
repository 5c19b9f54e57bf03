/*
 * Forwards a tap on the category grid to FlickrActivity.searchPerform(int), passing the tapped
 * position as an index into the category name arrays.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.view.View;
import android.widget.AdapterView;

class FlickrItemClickListener implements AdapterView.OnItemClickListener {
    final FlickrActivity activity;

    FlickrItemClickListener(FlickrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchPerform(position);
    }
}
