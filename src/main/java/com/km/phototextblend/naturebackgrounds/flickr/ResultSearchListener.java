/*
 * Handles the keyboard Go action on the result screen. It trims the text into searchQuery; if a
 * network is connected, it also copies the text to searchValue, hides the keyboard and runs a new
 * SearchTask, so the grid refreshes without leaving the screen.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.km.phototextblend.R;

class ResultSearchListener implements TextView.OnEditorActionListener {
    final ActivityFlickerResult activity;

    ResultSearchListener(ActivityFlickerResult activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.searchQuery = activity.searchBox.getText().toString().trim();
            boolean connected = activity.isNetworkAvailable();
            if (connected) {
                activity.searchValue = activity.searchQuery;
                ActivityFlickerResult.hideKeyboard(activity);
                (activity.new SearchTask()).execute();
            } else {
                Toast.makeText(activity, R.string.check_internet, Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
