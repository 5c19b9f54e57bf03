/*
 * Handles the keyboard Go action in FlickrActivity's search box. It trims the text and stores it
 * in searchQuery; if a network is connected, it hides the keyboard and opens ActivityFlickerResult
 * with the query, and otherwise it shows a toast.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.km.phototextblend.R;

class FlickrSearchListener implements TextView.OnEditorActionListener {
    final FlickrActivity activity;

    FlickrSearchListener(FlickrActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action is ignored.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.searchQuery = activity.searchBox.getText().toString().trim();
            boolean connected = activity.isNetworkAvailable();
            if (connected) {
                FlickrActivity.hideKeyboard(activity);
                Intent i = new Intent(activity, ActivityFlickerResult.class);
                i.putExtra("searchValue", activity.searchQuery);
                activity.startActivity(i);
            } else {
                Toast.makeText(activity, activity.getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
