/*
 * Handles a tap on a search result. With a network connected, it shows a non-cancelable progress
 * dialog, records the photo page address and starts DownloadImageTask on the photo's larger image
 * URL. It reaches the activity through the SearchTask that attached it, reading photos and writing
 * progressDialog and photoPageUrl, which DownloadImageTask and OpenEditorRunnable use later.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.km.phototextblend.R;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityFlickerResult.SearchTask searchTask;

    ResultItemClickListener(ActivityFlickerResult.SearchTask task) {
        this.searchTask = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,View view,
                            int position, long id) {

        boolean connected = searchTask.activity.isNetworkAvailable();
        if (connected) {
            try {

                // Stored on the activity so showResult can dismiss it when the download ends;
                // because it cannot be canceled, it stays up until then.
                searchTask.activity.progressDialog = new ProgressDialog(searchTask.activity);
                searchTask.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                searchTask.activity.progressDialog.setMessage(searchTask.activity.getString(R.string.downloading_from_flicker));
                searchTask.activity.progressDialog.setCancelable(false);
                searchTask.activity.progressDialog.show();
                // DownloadImageTask is an inner class, so it is created through the activity
                // instance.
                ActivityFlickerResult.DownloadImageTask task = searchTask.activity.new DownloadImageTask();
                // Built from owner and id, e.g. owner "abc" and id "99" give a page address ending
                // in "abc/99/". It is set before execute so it is ready when the editor opens.
                searchTask.activity.photoPageUrl = "https://www.flickr.com/photos/"+ searchTask.activity.photos.get(position).getOwner()+"/"+ searchTask.activity.photos.get(position).getId()+"/";
                // position indexes activity.photos, which must be the same list the grid adapter
                // shows; any exception in this block ends in the no-connection toast.
                task.execute(searchTask.activity.photos.get(position).getLargeUrl());

            } catch (Exception e) {
                Toast.makeText(searchTask.activity, searchTask.activity.getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(searchTask.activity, searchTask.activity.getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
