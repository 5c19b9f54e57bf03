/*
 * Shows the short check-network toast; FramesActivity.showNetworkError posts it to its handler so
 * it runs on that handler's thread.
 */
package com.km.phototextblend.naturebackgrounds;

import android.widget.Toast;

import com.km.phototextblend.R;

class NetworkErrorRunnable implements Runnable {
    final FramesActivity activity;

    NetworkErrorRunnable(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.check_ntwrk), Toast.LENGTH_SHORT).show();
    }
}
