/*
 * Shows the frames of one downloaded category in a ViewPager, with the previous and next frames as
 * side previews, and opens EditScreen for the frame in view. The path list arrives in the intent,
 * is sorted case-insensitively and feeds both the pager adapter and the previews. Frame sizes come
 * from the shared FlickrCategories.photos list that FramesActivity.openFrameSelection fills before
 * starting this screen. PageChangeListener, FrameTouchListener and FrameClickListener write the
 * swipe and page fields directly and call back into loadNeighborImages and openEditor.
 */
package com.km.phototextblend.naturebackgrounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.km.phototextblend.EditScreen;
import com.km.phototextblend.R;
import com.km.phototextblend.naturebackgrounds.pager.ImagePagerAdapter;
import com.km.phototextblend.naturebackgrounds.model.FrameItem;
import com.km.phototextblend.naturebackgrounds.flickr.FlickrActivity;
import com.km.phototextblend.naturebackgrounds.flickr.FlickrCategories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the frame selection screen and swipe the frames to select new frame
 */

public class FrameSelectionScreen extends Activity{
	ArrayList<String> imagePaths;
	ViewPager pager;
	ImagePagerAdapter pagerAdapter;
	int currentPage;
	/**
	 * Set true by each onPageScrolled call and false on touch down, so a touch released with no
	 * scroll in between counts as a tap.
	 */
	boolean userSwiping;
	int scrollState;
	/**
	 * Page last opened in openEditor, restored by onResume after a reload.
	 */
	int selectedIndex;
	boolean needsReload;
	private ImageLoader imageLoader;
	private ImageView nextImage,prevImage;
	private boolean isCollage;
	private boolean isPasteMode = false;
	private int frameCategory;
	private List<FrameItem> frameItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_frame_selection);
		imageLoader = ImageLoader.getInstance();
		Intent intent = getIntent();
		isPasteMode = intent.getBooleanExtra("paste_photo", false);
		isCollage = intent.getBooleanExtra("isCollage", false);
		// Category code forwarded to the search screen; 104 when absent, the same code
		// NatureCallback passes.
		frameCategory = intent.getIntExtra("frame_category", 104);
		pager = (ViewPager) findViewById(R.id.pager);
		nextImage = (ImageView) findViewById(R.id.imgView_nextImage);
		prevImage = (ImageView) findViewById(R.id.imgView_prevImage);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		pager.setOnTouchListener(new FrameTouchListener(this));
		pager.setOnClickListener(new FrameClickListener(this));
		imagePaths = getIntent().getExtras().getStringArrayList("filePathList");
		// Sorting here fixes the page order; openEditor reads frameItems by the same page index,
		// so that list must follow this order too.
		Collections.sort(imagePaths, new NameComparator(this));
		frameItems = FlickrCategories.photos;
    	setupPager();
    	/**Load mobile advertisement on activity */
    	if (com.dexati.adclient.AdController.isAdAvailable(getApplication())) {
			com.dexati.adclient.AdController.showAd();
		}
	}
	
	/**
	 * Puts the frames either side of the current page into the preview views, wrapping at both
	 * ends. With five paths, page 0 shows 4 and 1 and page 2 shows 1 and 3. Page 4 clears next,
	 * then shows 3 as previous and 0 as next. It runs on every scroll callback and after each
	 * pager setup.
	 */
	public void loadNeighborImages(){
		// A category may hold no frame: then there is no neighbour to show.
		if (imagePaths.isEmpty()) {
			return;
		}
    	if(pager.getCurrentItem() == 0)
    	{
    		String url = "file://" + imagePaths.get(imagePaths.size()-1);
    		imageLoader.displayImage(url,prevImage);
    		Log.e("Stage","One");
    	}
    	else
    	{
    		String url = "file://" + imagePaths.get(pager.getCurrentItem()-1);
    		imageLoader.displayImage(url, prevImage);
    		Log.e("Stage","two");
    	}
		
		if(pager.getCurrentItem() >= imagePaths.size()-1)
		{
			nextImage.setImageResource(0);
			// With a single frame, the previous one is that frame itself.
			String url = "file://" + imagePaths.get(Math.max(imagePaths.size()-2, 0));
			String nextUrl = "file://" + imagePaths.get(0);
			imageLoader.displayImage(url, prevImage);
			imageLoader.displayImage(nextUrl, nextImage);
			Log.e("Stage","three");
		}
		else
		{
			Log.e("FrameSelection","index"+ pager.getCurrentItem());
			String url = "file://" + imagePaths.get(pager.getCurrentItem()+1);
			imageLoader.displayImage(url,nextImage);
			Log.e("Stage","four");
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
        if(com.dexati.adclient.AdController.isAdAvailable(getApplication()))
        	com.dexati.adclient.AdController.showAd();
		super.onBackPressed();
    }
	
	/**
	 * Opens EditScreen for the page in view, passing its index, its path and the whole list; an
	 * empty list returns at once.
	 */
	public void openEditor(){
		if (imagePaths.isEmpty()) {
			return;
		}
		selectedIndex = pager.getCurrentItem();
		FrameItem item = frameItems.get(selectedIndex);
		// Square frames count as landscape: 800 by 800 gives true, 600 by 800 false.
		boolean isLandscape = (item.getWidth() >= item.getHeight());
		Intent intent = new Intent(FrameSelectionScreen.this, EditScreen.class);
		intent.putExtra("frameindex", selectedIndex);
		intent.putExtra("isCollage", isCollage);
		intent.putExtra("isNatureCollage", true);
		intent.putExtra("isLandscape", isLandscape);
		intent.putExtra("filePath", imagePaths.get(selectedIndex));
		intent.putStringArrayListExtra("filePathList", imagePaths);
		startActivity(intent);
	}
	
	private void setupPager(){
		pagerAdapter = new ImagePagerAdapter(this,imagePaths);
		pagerAdapter.refresh();
    	pager.setAdapter(pagerAdapter);
    	loadNeighborImages();
	}
	
	
	/**
	 * Advances one page, wrapping from the last to the first: with three paths, page 2 goes to 0.
	 */
	public void onNext(View v){
		if (pager.getCurrentItem() == imagePaths.size() -1) {
			pager.setCurrentItem(0);
		} else {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
		/**Load mobile advertisement on next tap*/
		if (com.dexati.adclient.AdController.isAdAvailable(getApplication())) {
			com.dexati.adclient.AdController.showAd();
		}
	}
	
	/**
	 * Steps back one page, wrapping from the first to the last: with three paths, page 0 goes to
	 * 2.
	 */
	public void onPrevious(View v){
		if (pager.getCurrentItem() == 0) {
			pager.setCurrentItem(imagePaths.size() -1);
		} else {
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
		/**Load mobile advertisement on previous tap*/
		if (com.dexati.adclient.AdController.isAdAvailable(getApplication())) {
			com.dexati.adclient.AdController.showAd();
		}
	}
	
	public void onClickSearch(View v){
		Intent intent = new Intent(this, FlickrActivity.class);
		intent.putExtra("isCollage", isCollage);
		intent.putExtra("frame_category", frameCategory);
		intent.putExtra("isForPaste", isPasteMode);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		// The flag is cleared before rebuilding, so the reload happens once per request.
		if (needsReload) {
			needsReload = false;
			setupPager();
			pager.setCurrentItem(selectedIndex);
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		if (imagePaths.size() > 0) {
			imagePaths.clear();
		}
		super.onDestroy();
	}
}
