/*
 * Lists five frame categories, shows a download button for each one whose images are not yet on
 * the device, and starts that category's download when tapped. Each download gets its own
 * CategoryDownloader, shared with a per-category callback. On success the callback lists the files
 * and calls openFrameSelection, which parses the category's data file into frame items, stores
 * them in the static FlickrCategories.photos and starts FrameSelectionScreen with the paths. On a
 * network error the callback calls showNetworkError, which posts a toast through the handler made
 * in onCreate.
 */
package com.km.phototextblend.naturebackgrounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.km.phototextblend.R;
import com.km.phototextblend.naturebackgrounds.model.FrameItem;
import com.km.phototextblend.naturebackgrounds.model.FrameListLoader;
import com.km.phototextblend.naturebackgrounds.download.CategoryDownloader;
import com.km.phototextblend.naturebackgrounds.download.FrameDataReader;
import com.km.phototextblend.naturebackgrounds.flickr.FlickrCategories;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads all the frames categories and provide options for download them.
 */

public class FramesActivity extends Activity {
    /**
     * Created in onCreate on the thread running the activity; showNetworkError posts through it so
     * the toast runs on that thread.
     */
    Handler uiHandler;
/**
 * Loads mobile advertisement
 * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frames);
        uiHandler = new Handler();
        if (com.dexati.adclient.AdController.isAdAvailable(getApplication())) {
            com.dexati.adclient.AdController.showAd();
        }
    }
    /**
     * Loads mobile advertisement on activity back pressed
     * */
    @Override
    public void onBackPressed() {
        /**
         * If the advertisement is ready to show then show advertisement
         * */
        if (com.dexati.adclient.AdController.isAdAvailable(getApplication()))
            com.dexati.adclient.AdController.showAd();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so a category downloaded while away loses its
        // download button.
        updateDownloadButtons();
        super.onResume();
    }

    /**
     * Checks downloaded and un-downloaded folder to set proper download option
     */
    private void updateDownloadButtons() {
        CategoryDownloader downloader;
        downloader = new CategoryDownloader();
        // A non-null image array hides a category's download icon and separator, and null shows
        // them; an empty but non-null array also counts as downloaded.
        if (downloader.getWaterfallImages(getApplicationContext()) != null) {
            findViewById(R.id.imageview_waterfall_downloader).setVisibility(View.GONE);
            findViewById(R.id.imageview_seprator_waterfall).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imageview_waterfall_downloader).setVisibility(View.VISIBLE);
            findViewById(R.id.imageview_seprator_waterfall).setVisibility(View.VISIBLE);
        }
        if (downloader.getForestImages(getApplicationContext()) != null) {
            findViewById(R.id.imageview_forest_downloader).setVisibility(View.GONE);
            findViewById(R.id.imageview_seprator_forest).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imageview_forest_downloader).setVisibility(View.VISIBLE);
            findViewById(R.id.imageview_seprator_forest).setVisibility(View.VISIBLE);
        }
        if (downloader.getBeachImages(getApplicationContext()) != null) {
            findViewById(R.id.imageview_beach_downloader).setVisibility(View.GONE);
            findViewById(R.id.imageview_seprator_beach).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imageview_beach_downloader).setVisibility(View.VISIBLE);
            findViewById(R.id.imageview_seprator_beach).setVisibility(View.VISIBLE);
        }
        if (downloader.getNatureImages(getApplicationContext()) != null) {
            findViewById(R.id.imageview_nature_downloader).setVisibility(View.GONE);
            findViewById(R.id.imageview_seprator_nature).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imageview_nature_downloader).setVisibility(View.VISIBLE);
            findViewById(R.id.imageview_seprator_nature).setVisibility(View.VISIBLE);
        }
        if (downloader.getAnimalImages(getApplicationContext()) != null) {
            findViewById(R.id.imageview_wild_animal_downloader).setVisibility(View.GONE);
            findViewById(R.id.imageview_seprator_animal).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imageview_wild_animal_downloader).setVisibility(View.VISIBLE);
            findViewById(R.id.imageview_seprator_animal).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each on* handler takes the tapped View and starts the matching category download.
     */
    public void onWaterfall(View v) {
        downloadWaterfallImages();
    }

    public void onNature(View v) {
        downloadNatureImages();
    }

    public void onForest(View v) {
        downloadForestImages();
    }

    public void onAnimal(View v) {
        downloadAnimalImages();
    }

    public void onBeache(View v) {
        downloadBeachImages();
    }

    public void downloadNatureImages() {
        // A new downloader per request; the callback keeps this same instance to list the files
        // once the download is done.
        CategoryDownloader downloader = new CategoryDownloader();
        downloader.downloadNature(FramesActivity.this, new NatureCallback(this, downloader), true);
    }

    public void downloadWaterfallImages() {
        CategoryDownloader downloader = new CategoryDownloader();
        downloader.downloadWaterfall(FramesActivity.this, new WaterfallCallback(this, downloader), true);
    }

    public void downloadForestImages() {
        CategoryDownloader downloader = new CategoryDownloader();
        downloader.downloadForest(FramesActivity.this, new ForestCallback(this, downloader), true);
    }

    public void downloadAnimalImages() {
        CategoryDownloader downloader = new CategoryDownloader();
        downloader.downloadAnimals(FramesActivity.this, new AnimalCallback(this, downloader), true);
    }

    public void downloadBeachImages() {
        CategoryDownloader downloader = new CategoryDownloader();
        downloader.downloadBeach(FramesActivity.this, new BeachCallback(this, downloader), true);
    }

    /**
     * Called by the category callbacks on success. The data file is read and parsed first. The old
     * shared list is then emptied in place and replaced, all before startActivity, because
     * FrameSelectionScreen.onCreate reads FlickrCategories.photos. The frameCategory code travels
     * to that screen as frame_category, and isCollage is always true here.
     */
    final void openFrameSelection(ArrayList<String> filePath, File dataFile, int frameCategory) {
        List<FrameItem> items = FrameListLoader.load(FrameDataReader.read(getApplicationContext(),
                dataFile.getAbsolutePath()));
        Intent selectionIntent = new Intent(FramesActivity.this, FrameSelectionScreen.class);
        selectionIntent.putExtra("isCollage", true);
        selectionIntent.putExtra("frame_category", frameCategory);
        selectionIntent.putStringArrayListExtra("filePathList", filePath);

        if (FlickrCategories.photos != null) {
            // Clearing empties the previous list for any holder of the old reference before the
            // new one takes its place.
            FlickrCategories.photos.clear();
        }
        FlickrCategories.photos = items;
        startActivity(selectionIntent);
    }

    protected void showNetworkError() {
        // Posting hands the toast to the thread that created uiHandler, whichever thread reported
        // the error.
        uiHandler.post(new NetworkErrorRunnable(this));
    }
	}
