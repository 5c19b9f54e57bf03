/*
 * Handles the end of the waterfall-category download: when it succeeds, the downloaded paths
 * without database files and the category's data file go to FramesActivity.openFrameSelection with
 * code 101. A network error is passed to showNetworkError, while cancel and progress events do
 * nothing.
 */
package com.km.phototextblend.naturebackgrounds;

import com.km.phototextblend.naturebackgrounds.download.CategoryDownloader;

import java.io.File;
import java.util.ArrayList;

class WaterfallCallback implements CategoryDownloader.DownloadListener {
    final FramesActivity activity;
    final CategoryDownloader downloader;

    WaterfallCallback(FramesActivity activity, CategoryDownloader downloader) {
        this.activity = activity;
        this.downloader = downloader;
    }

    @Override
    public void onNetworkError() {
        activity.showNetworkError();
    }

    @Override
    public void onDownloadComplete(String path) {
        File[] files = downloader.getWaterfallImages(activity.getApplicationContext());
        ArrayList<String> filePath = new ArrayList<String>();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // Leaves out any path containing ".db" or ".DB", so "/x/Thumbs.db" is skipped and
                // "/x/falls.jpg" kept.
                if (!files[i].getAbsolutePath().contains(".db")
                        && !files[i].getAbsolutePath().contains(".DB")) {
                    filePath.add(files[i].getAbsolutePath());
                }
            }
        }
        final File dataFile = downloader.getWaterfallDataFile(activity.getApplicationContext());
        // A null or empty listing still arrives here, as an empty list.
        activity.openFrameSelection(filePath, dataFile, 101);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onProgress(int percentage) {

    }
}
