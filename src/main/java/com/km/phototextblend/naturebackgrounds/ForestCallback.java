/*
 * Handles the end of the forest-category download: the listed image paths, without database files,
 * and the category's data file go to FramesActivity.openFrameSelection with code 102. A network
 * error is reported through showNetworkError, while cancel and progress events do nothing.
 */
package com.km.phototextblend.naturebackgrounds;

import com.km.phototextblend.naturebackgrounds.download.CategoryDownloader;

import java.io.File;
import java.util.ArrayList;

class ForestCallback implements CategoryDownloader.DownloadListener {
    final FramesActivity activity;
    final CategoryDownloader downloader;

    ForestCallback(FramesActivity activity, CategoryDownloader downloader) {
        this.activity = activity;
        this.downloader = downloader;
    }

    @Override
    public void onNetworkError() {
        activity.showNetworkError();
    }

    @Override
    public void onDownloadComplete(String path) {
        File[] files = downloader.getForestImages(activity.getApplicationContext());
        ArrayList<String> filePath = new ArrayList<String>();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // Any path with ".db" or ".DB" in it is skipped: "/x/Thumbs.db" is dropped,
                // "/x/tree.jpg" kept.
                if (!files[i].getAbsolutePath().contains(".db") && !files[i].getAbsolutePath().contains(".DB")) {
                    filePath.add(files[i].getAbsolutePath());
                }
            }
        }
        final File dataFile = downloader.getForestDataFile(activity.getApplicationContext());
        // A null or empty listing still reaches here as an empty list.
        activity.openFrameSelection(filePath, dataFile, 102);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onProgress(int percentage) {

    }
}
