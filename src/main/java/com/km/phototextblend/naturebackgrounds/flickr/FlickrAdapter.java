/*
 * Binds FlickrPhoto items to grid cells, each with a title and a thumbnail fetched asynchronously
 * by the shared Universal Image Loader instance. Cells are recycled, and a ViewHolder kept in each
 * view's tag saves repeated view lookups.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.phototextblend.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FlickrAdapter extends ArrayAdapter<FlickrPhoto> {

    private ArrayList<FlickrPhoto> items = new ArrayList<FlickrPhoto>();
    private int layoutId;
    private Context context;
    public ImageLoader imageLoader;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater; the
     * items list is kept by reference, not copied.
     */
    public FlickrAdapter(Context context, int layoutId, ArrayList<FlickrPhoto> items) {

        super(context, layoutId, items);
        imageLoader=ImageLoader.getInstance();
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int row, View view, ViewGroup parent) {

        View rowview = view;
        ViewHolder holder = null;

        // A row is inflated only when no recycled view is offered; otherwise its holder comes from
        // the tag.
        if (rowview == null) {
            // instantiate via activity's LayoutInflater
            rowview = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView) rowview.findViewById(R.id.text);
            holder.thumbView = (ImageView) rowview.findViewById(R.id.image);

            rowview.setTag(holder);

        } else {
            holder = (ViewHolder) rowview.getTag();
        }

        FlickrPhoto item = items.get(row);

        holder.titleView.setText(item.getTitle());
        // The loader fetches the thumbnail off the UI thread and sets it on this cell's ImageView.
        imageLoader.displayImage(item.getThumbUrl(), holder.thumbView);

        return rowview;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView thumbView;
    }
}
