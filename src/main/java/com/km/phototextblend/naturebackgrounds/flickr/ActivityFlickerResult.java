/*
 * Runs a Flickr photo search for a text query, shows the thumbnails in a grid, and downloads a
 * chosen photo to hand to the editor. onCreate takes the query from the "searchValue" extra and
 * calls searchPerform, which checks connectivity and starts SearchTask. SearchTask's onPostExecute
 * parses the JSON into FlickrPhoto objects, stores them in photos and binds the grid. A grid tap
 * goes to ResultItemClickListener, which sets progressDialog and photoPageUrl and starts
 * DownloadImageTask; that task saves the image as a PNG and, on success, opens the editor through
 * OpenEditorRunnable. The listeners and the runnable read and write this activity's
 * package-visible fields, so those fields are shared state.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.dexati.adclient.AdController;
import com.km.phototextblend.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFlickerResult extends Activity {
    private GridView gridView;
    private FlickrAdapter adapter;
    /**
     * Replaced as a whole after each successful search; the grid adapter and
     * ResultItemClickListener both index this same list by position.
     */
    ArrayList<FlickrPhoto> photos = new ArrayList<FlickrPhoto>();
    String searchQuery = null;
    private int frameCategory;
    ProgressDialog progressDialog;
    String searchValue;
    EditText searchBox;
    /**
     * Flickr page address of the last photo tapped; it is set before DownloadImageTask starts and
     * read when the editor is opened.
     */
    String photoPageUrl;
    boolean isCollage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flicker_result);
        gridView = (GridView) findViewById(R.id.gridView);
        searchBox = (EditText) findViewById(R.id.txtViewSearch);
        Intent intent = getIntent();
        frameCategory = intent.getIntExtra("frame_category", 104);
        searchValue = intent.getStringExtra("searchValue");
        // The first search runs straight from the launching intent, before the user types
        // anything; if the extra is absent, the null query throws inside the task and ends in the
        // no-connection toast.
        searchPerform(searchValue);
        searchBox.setOnEditorActionListener(new ResultSearchListener(this));
        if (AdController.isAdAvailable(getApplication())) {
            AdController.showAd();
        }
    }

    /**
     * Needs a view to hold focus, because getCurrentFocus returns null otherwise and the token
     * lookup would throw.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * searchQuery must be set before execute, because SearchTask reads it on its background
     * thread; with no network only a toast appears and the grid keeps its old results.
     */
    public void searchPerform(String searchBoxText) {
        searchQuery = searchBoxText ;
        boolean connected;
        connected = isNetworkAvailable();
        if (connected) {
            new SearchTask().execute();
        } else {
            Toast.makeText(ActivityFlickerResult.this, getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * Builds one FlickrPhoto per JSON entry with two image URLs made from the farm, server, id and
     * secret fields, plus the id and owner for the page link. Example: farm "5", server "4321", id
     * "99" and secret "ab" give the host string formatted with "5" followed by "4321/99_ab_q.jpg"
     * for the thumbnail. If any entry lacks a field, the whole result is null rather than a
     * partial list; an empty array gives an empty list.
     */
    public ArrayList<FlickrPhoto> parsePhotos(JSONArray jPhotos) {

        ArrayList<FlickrPhoto> photoList = new ArrayList<FlickrPhoto>();
        try {

            for (int i = 0; i < jPhotos.length(); i++) {

                JSONObject photo = jPhotos.getJSONObject(i);
                // thumbnail shown in the grid
                String thumbUrl = getString(R.string.flickr_photo_host, photo.getString("farm")) + photo.getString("server") + "/" + photo.getString("id") + "_" + photo.getString("secret") + "_q.jpg";
                // larger image downloaded when the photo is picked
                String largeUrl = getString(R.string.flickr_photo_host, photo.getString("farm")) + photo.getString("server") + "/" + photo.getString("id") + "_" + photo.getString("secret") + "_c.jpg";


                String photoId = photo.getString("id");

                String photoOwner = photo.getString("owner");
                FlickrPhoto flickrPhoto = new FlickrPhoto(photo.getString("title"), thumbUrl, largeUrl);
                flickrPhoto.setId(photoId);
                flickrPhoto.setOwner(photoOwner);

                photoList.add(flickrPhoto);
            }

        } catch (JSONException e) {
            photoList = null;
        }
        return photoList;
    }


    /**
     * Creates a new adapter on each call, so the grid shows exactly the list object passed in.
     */
    public void showPhotos(ArrayList<FlickrPhoto> photos) {
        adapter = new FlickrAdapter(ActivityFlickerResult.this, R.layout.flickrrow, photos);
        gridView.setAdapter(adapter);

    }

    /**
     * Runs one search request: it shows a progress dialog, fetches the response off the UI thread,
     * then parses it and fills the grid on the UI thread. Each execute needs a fresh instance.
     */
    public class SearchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Exposed so ResultItemClickListener can reach the activity's fields through the task it
         * was given.
         */
        final ActivityFlickerResult activity = ActivityFlickerResult.this;
        JSONObject json;
        ProgressDialog searchDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            searchDialog = ProgressDialog.show(ActivityFlickerResult.this, "",getString(R.string.searching_for_public_image));

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Any network or parse error leaves json null, and onPostExecute then leaves the grid
            // unchanged and asks the user to check the connection.
            try {
                StringBuilder sb = new StringBuilder();
                // The query is form-encoded, so spaces become plus signs, e.g. "Maya Bay Beach"
                // becomes "Maya+Bay+Beach"; the safe-search and license parameters are the same on
                // every request.
                URL url = new URL(getString(R.string.flickr_api_url) + "?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text=" + URLEncoder.encode(searchQuery) + "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8");
                URLConnection conn = url.openConnection();
                String line;
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Lines are joined without separators, which JSON parsing does not need.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                json = new JSONObject(sb.toString());


            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed before parsing, so it closes on every path, including a
            // parse failure.
            if (searchDialog.isShowing()) {
                searchDialog.dismiss();
            }


            try {

                if (json != null) {
                    // A response without "photos" or "photo" throws here and lands in the empty
                    // catch, so nothing changes on screen and no toast appears.
                    JSONObject photosJson = json.getJSONObject("photos");
                    JSONArray jPhotos = photosJson.getJSONArray("photo");
                    photos = parsePhotos(jPhotos);
                    showPhotos(photos);
                    // The click listener is attached only after a successful parse.
                    gridView.setOnItemClickListener(new ResultItemClickListener(this));
                    gridView.setVisibility(View.VISIBLE);
                    if (AdController.isAdAvailable(getApplication())) {
                        AdController.showAd();
                    }
                    hideKeyboard(ActivityFlickerResult.this);

                } else {
                    Toast.makeText(ActivityFlickerResult.this, getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {

            }
        }
    }  //Fetch Image list on grid view

    /**
     * Downloads one image URL in the background, decodes it, saves it as a PNG on external
     * storage, then either opens the editor or shows a toast. savedPath doubles as the success
     * flag: it is non-null only when the file was written.
     */
    class DownloadImageTask extends AsyncTask<String, Void, String> {

        final ActivityFlickerResult activity = ActivityFlickerResult.this;
        String savedPath = null;
        boolean isLandscape;

        @Override
        protected String doInBackground(String... urls) {
            return download(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        /**
         * Always returns null; the outcome travels in savedPath and isLandscape, which showResult
         * and OpenEditorRunnable read. Only urls[0] is used, and a stream that does not decode
         * gives a null bitmap and leaves savedPath null. Example: 800 by 600 gives isLandscape
         * true, while 600 by 800 or a square image gives false.
         */
        protected String download(String... urls) {

            try {
                URL url = new URL(urls[0]);
                InputStream in = (InputStream) url.getContent();
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();

                if (bmp != null) {
                    isLandscape = bmp.getWidth() > bmp.getHeight();
                    saveBitmap(bmp);

                }
            } catch (Exception e) {
                savedPath = null;
            }
            return null;
        }

        /**
         * Names the file after the current time in milliseconds, at the root of external storage.
         * savedPath is assigned before the write, so if opening or writing the file fails, the
         * catch in download is what resets it to null. PNG is lossless, so the quality value 90
         * has no effect.
         */
        private void saveBitmap(Bitmap bm) throws IOException {

            savedPath = Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".png";
            File file = new File(savedPath);
            file.getParentFile().mkdirs();
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.close();

        }

        /**
         * Called from onPostExecute on the UI thread, so the runnable executes at once; the
         * progress dialog is dismissed in both outcomes. The result argument is always null and is
         * not consulted.
         */
        protected void showResult(String result) {
            if(savedPath != null ){
                runOnUiThread(new OpenEditorRunnable(this));
            } else {
                Toast.makeText(ActivityFlickerResult.this , getString(R.string.check_internet), Toast.LENGTH_SHORT ).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        if (AdController.isAdAvailable(getApplication())) {
            AdController.showAd();
        }
        super.onBackPressed();
    }

    /**
     * Reads the search box without trimming, unlike ResultSearchListener, and reuses the string
     * overload.
     */
    public void searchPerform(View v) {
        String searchText = searchBox.getText().toString();
        searchPerform(searchText);
    }

}
