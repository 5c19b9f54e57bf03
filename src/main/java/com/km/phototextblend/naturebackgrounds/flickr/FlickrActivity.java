/*
 * Start screen for picking a Flickr search: it shows a grid of preset category names and icons,
 * chosen by the "frame_category" extra, plus a search box. A category tap goes through
 * FlickrItemClickListener to searchPerform(int), which builds the query text from the same arrays
 * the grid shows. Typed text goes through FlickrSearchListener or searchPerform(View). Every path
 * ends by starting ActivityFlickerResult with the query in the "searchValue" extra.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdController;
import com.km.phototextblend.R;

import java.util.ArrayList;

public class FlickrActivity extends Activity {

    private GridView categoryGrid;
    private GridView resultGrid;
    /**
     * Last typed query, written by FlickrSearchListener and searchPerform(View) just before the
     * result screen is launched.
     */
    String searchQuery = null;
    private ArrayList<FlickrPhoto> photos = new ArrayList<>();
    EditText searchBox;
    private TextView popularLabel;
    private int frameCategory;
    private boolean isCollage;
    private boolean isForPaste;
    private TextView warningText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nature_collage_flickrgrid);
        Intent intent = getIntent();
        // When the extra is absent, 104 selects the nature category set.
        frameCategory = intent.getIntExtra("frame_category", 104);
        categoryGrid = (GridView) findViewById(R.id.gridView_search_items);
        resultGrid = (GridView) findViewById(R.id.gridView);
        warningText = (TextView) findViewById(R.id.textWarn);
        searchBox = (EditText) findViewById(R.id.txtViewSearch);
        popularLabel = (TextView) findViewById(R.id.textview_popular_category);
        isCollage = intent.getBooleanExtra("isCollage", false);
        isForPaste = intent.getBooleanExtra("isForPaste", false);
        setupCategories();
        searchBox.setOnEditorActionListener(new FlickrSearchListener(this));
        if (AdController.isAdAvailable(getApplication())) {
            AdController.showAd();
        }
    }

    @Override
    public void onBackPressed() {
        if (AdController.isAdAvailable(getApplication())) {
            AdController.showAd();
        }
        super.onBackPressed();
    }

    /**
     * Fills the category grid with the name and icon arrays that match frameCategory, and sets the
     * matching hint and heading. Values 101 to 105 choose the waterfall, forest, beach, nature and
     * animal sets; any other value leaves the grid without an adapter, while the click listener is
     * still set.
     */
    private void setupCategories() {
        switch (frameCategory) {
            case 103:
                categoryGrid.setAdapter(new CategoryAdapter(this, FlickrCategories.beachNames, FlickrCategories.beachIcons));
                searchBox.setHint(R.string.search_beach);
                popularLabel.setText(R.string.pupular_beach);
                break;
            case 104:
                categoryGrid.setAdapter(new CategoryAdapter(this, FlickrCategories.categoryNames, FlickrCategories.categoryIcons));
                searchBox.setHint(R.string.search_nature);
                popularLabel.setText(R.string.popular_nature);
                break;
            case 105:
                categoryGrid.setAdapter(new CategoryAdapter(this, FlickrCategories.animalNames, FlickrCategories.animalIcons));
                searchBox.setHint(R.string.search_animal);
                popularLabel.setText(R.string.popular_animal);
                break;
            case 102:
                categoryGrid.setAdapter(new CategoryAdapter(this, FlickrCategories.forestNames, FlickrCategories.forestIcons));
                searchBox.setHint(R.string.search_forest);
                popularLabel.setText(R.string.popular_forest);
                break;
            case 101:
                categoryGrid.setAdapter(new CategoryAdapter(this, FlickrCategories.waterfallNames, FlickrCategories.waterfallIcons));
                searchBox.setHint(R.string.search_waterfall);
                popularLabel.setText(R.string.popular_waterfall);
                break;
        }
        // The listener passes the tapped position to searchPerform(int), which indexes the same
        // arrays, so grid order and array order must stay aligned.
        categoryGrid.setOnItemClickListener(new FlickrItemClickListener(this));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Turns a category position into query text using the current frameCategory; the position must
     * fall within the nine entries. Example: frameCategory 103 with position 4 gives "Maya Bay
     * Beach", 101 with 0 gives "Niagara Waterfall", and 105 with 2 gives "Animal Penguin"; any
     * other category keeps "Waterfall". No connectivity check happens here, because the result
     * screen does its own.
     */
    public void searchPerform(int categoryIndex) {
        String searchText = "Waterfall";
        switch (frameCategory) {
            case 101:
                searchText = FlickrCategories.waterfallNames[categoryIndex] + " Waterfall";
                break;
            case 102:
                searchText = FlickrCategories.forestNames[categoryIndex];
                break;
            case 103:
                searchText = FlickrCategories.beachNames[categoryIndex] + " Beach";
                break;
            case 104:
                searchText = FlickrCategories.categoryNames[categoryIndex];
                break;
            case 105:
                searchText = "Animal " + FlickrCategories.animalNames[categoryIndex];
                break;
        }
                // Only the query is passed, so the result screen uses its own default for
                // frame_category.
                Intent i = new Intent(FlickrActivity.this, ActivityFlickerResult.class);
                i.putExtra("searchValue", searchText);
                startActivity(i);
    }


    /**
     * True only when an active network exists and reports itself connected.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Unlike the editor-action path, this one neither trims the text nor hides the keyboard.
     */
    public void searchPerform(View v) {
        boolean connected;
        connected = isNetworkAvailable();
        if (connected) {
            searchQuery = searchBox.getText().toString();
            Intent i = new Intent(FlickrActivity.this, ActivityFlickerResult.class);
            i.putExtra("searchValue", searchQuery);
            startActivity(i);
        } else {
            Toast.makeText(FlickrActivity.this, getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
