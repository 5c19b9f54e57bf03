/*
 * Opens EditScreen for a downloaded Flickr photo, passing the saved file path, its orientation and
 * the photo page address as extras. It reads these from the finished DownloadImageTask and its
 * activity, so it must run only after savedPath is set, and showResult posts it only in that case.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.content.Intent;

import com.km.phototextblend.EditScreen;

class OpenEditorRunnable implements Runnable {
    final ActivityFlickerResult.DownloadImageTask downloadTask;

    OpenEditorRunnable(ActivityFlickerResult.DownloadImageTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        final Intent i = new Intent(downloadTask.activity, EditScreen.class);
        // Here "url" carries a local file path, not a web address.
        i.putExtra("url", downloadTask.savedPath);
        i.putExtra("iscut", false);
        i.putExtra("isCollage", downloadTask.activity.isCollage);
        i.putExtra("isGallery", true);
        i.putExtra("isNatureCollage", true);
        i.putExtra("isLandscape", downloadTask.isLandscape);
        i.putExtra("license" , downloadTask.activity.photoPageUrl );
        downloadTask.activity.startActivity(i);
    }
}
