/*
 * Drives the Flickr search screens under Robolectric against a LocalServer started on a temporary
 * folder that holds three generated photos in a flickr subfolder. The popular and results helpers
 * build FlickrActivity from a category extra or ActivityFlickerResult from a search text, make the
 * search box the current focus, and searched reads back the searchValue of the next started
 * activity. The tests check the popular grid per category, typed and repeated searches, result
 * titles and thumbnails, saving a tapped result into EditScreen with its licence, the toast when
 * saving fails, and the path with no network. image, waitFor, near and colorOf are shared from
 * FramesFlowTest.
 */
package com.km.phototextblend.naturebackgrounds;

import static com.km.phototextblend.naturebackgrounds.FramesFlowTest.colorOf;
import static com.km.phototextblend.naturebackgrounds.FramesFlowTest.image;
import static com.km.phototextblend.naturebackgrounds.FramesFlowTest.near;
import static com.km.phototextblend.naturebackgrounds.FramesFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.localserver.LocalServer;
import com.km.phototextblend.EditScreen;
import com.km.phototextblend.R;
import com.km.phototextblend.naturebackgrounds.flickr.ActivityFlickerResult;
import com.km.phototextblend.naturebackgrounds.flickr.FlickrActivity;
import com.km.phototextblend.naturebackgrounds.flickr.PhotoLicenseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Popular and typed Flickr searches against the stand-in server, and editing a result. */
@RunWith(RobolectricTestRunner.class)
public class FlickrFlowTest {
	/**
	 * Fills of the two niagara files; thumbnails and the editor canvas are compared with near,
	 * which allows a difference below 16 per channel, so JPEG loss in the night image still
	 * matches.
	 */
	static final int RED = 0xFFD02020, BLUE = 0xFF2040D0;

	/**
	 * A fresh folder for each test, so files written by one test are never seen by the next.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// The tests expect each file name to come back as a title with spaces for underscores and
		// no extension, and expect niagara to match two files, night one and sunset beach one.
		File photos = new File(data.getRoot(), "flickr");
		photos.mkdirs();
		image(new File(photos, "niagara_waterfall_day.png"), 120, 80, RED);
		image(new File(photos, "niagara_waterfall_night.jpg"), 80, 120, BLUE);
		image(new File(photos, "sunset_beach.png"), 90, 90, 0xFF20A040);
		// Started only after the files exist; tearDown has to stop it because the next test starts
		// it again on a new folder.
		LocalServer.start(data.getRoot());
	}

	@After
	public void tearDown() {
		LocalServer.stop();
	}

	/**
	 * The tests pass category numbers 101 to 105, each with its own labels, icons and texts.
	 */
	static FlickrActivity popular(int category) {
		return focused(Robolectric.buildActivity(FlickrActivity.class, new Intent().putExtra("frame_category", category)));
	}

	/** Robolectric does not track focus: hand it the search box the layout focuses. */
	static <T extends Activity> T focused(ActivityController<T> controller) {
		// Focus is set between create and start, so the search box is already the current focus
		// when the later lifecycle steps and the test run.
		T screen = controller.create().get();
		shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.txtViewSearch));
		// The same controller carries on, so the returned activity is the one whose focus was just
		// set.
		return controller.start().resume().visible().get();
	}

	/**
	 * The adapter appears only once the search for the text has answered, so with no network this
	 * helper would time out; withoutANetworkNoSearchStarts builds the screen directly for that
	 * reason.
	 */
	static ActivityFlickerResult results(String text) throws InterruptedException {
		ActivityFlickerResult screen = focused(Robolectric.buildActivity(ActivityFlickerResult.class,
				new Intent().putExtra("searchValue", text)));
		GridView grid = screen.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		return screen;
	}

	static String searched(Activity activity) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
		// the following start and assertNull afterwards shows nothing else was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// If no activity was started, intent is null and this line fails with a
		// NullPointerException rather than an assertion.
		assertEquals(ActivityFlickerResult.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("searchValue");
	}

	@Test
	public void eachCategoryShowsItsPopularSearchesWithIconsHintAndTitle() {
		// Each row holds the category extra, the first item's label, its icon's drawable id, the
		// search hint and the title above the grid; two categories share beachicon and two share
		// ic_tiger.
		Object[][] expected = {
				{101, "Niagara", R.drawable.waterfall_icon, "search waterfall photos", "popular waterfall searches"},
				{102, "Rainforest", R.drawable.beachicon, "search forest photos", "popular forest searches"},
				{103, "Sunset", R.drawable.beachicon, "search beach photos", "popular beach searches"},
				{104, "Animal", R.drawable.ic_tiger, "search nature photos", "popular nature searches"},
				{105, "Tiger", R.drawable.ic_tiger, "search animal photos", "popular animal searches"}};
		for (Object[] row : expected) {
			FlickrActivity screen = popular((Integer) row[0]);
			GridView grid = screen.findViewById(R.id.gridView_search_items);
			assertEquals(9, grid.getAdapter().getCount());
			// A null convertView makes the adapter build a fresh row, so the check does not depend
			// on the grid having laid out its children.
			View first = grid.getAdapter().getView(0, null, grid);
			assertEquals(row[1], ((TextView) first.findViewById(R.id.text)).getText().toString());
			// getCreatedFromResId is Robolectric's record of the resource the drawable was loaded
			// from.
			assertEquals(row[2], shadowOf(((ImageView) first.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
			assertEquals(row[3], ((EditText) screen.findViewById(R.id.txtViewSearch)).getHint().toString());
			assertEquals(row[4], ((TextView) screen.findViewById(R.id.textview_popular_category)).getText().toString());
		}
	}

	@Test
	public void aPopularSearchOpensTheResultsForItsText() {
		// The query sent can differ from the label, as with Niagara sending Niagara Waterfall, and
		// 104 and 105 differ only by Tiger.
		Object[][] expected = {{101, "Niagara Waterfall"}, {102, "Rainforest"}, {103, "Sunset Beach"}, {104, "Animal"}, {105, "Animal Tiger"}};
		for (Object[] row : expected) {
			FlickrActivity screen = popular((Integer) row[0]);
			GridView grid = screen.findViewById(R.id.gridView_search_items);
			// Position 0 and id 0 invoke the grid's item click listener as a tap on the first row
			// would.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			assertEquals(row[1], searched(screen));
		}
	}

	@Test
	public void aTypedSearchOpensTheResultsAndSearchesAgainThere() throws Exception {
		FlickrActivity screen = popular(104);
		EditText box = screen.findViewById(R.id.txtViewSearch);
		box.setText("sunset beach");
		screen.findViewById(R.id.button_flickr_search).performClick();
		assertEquals("sunset beach", searched(screen));
		// The surrounding spaces are expected to be trimmed, and the keyboard's GO action is
		// expected to search just as the button does.
		box.setText(" niagara ");
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("niagara", searched(screen));

		ActivityFlickerResult result = results("sunset beach");
		GridView grid = result.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		EditText again = result.findViewById(R.id.txtViewSearch);
		again.setText("niagara");
		again.onEditorAction(EditorInfo.IME_ACTION_GO);
		// The grid refills after each new search, so each new count (two for niagara, then one for
		// night) is awaited rather than read at once.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		again.setText("night");
		result.findViewById(R.id.button_flickr_search).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// A search on the results screen refreshes its own grid instead of starting another
		// activity.
		assertNull(shadowOf(result).getNextStartedActivity());
	}

	@Test
	public void theResultsShowEachTitleAndThumbnail() throws Exception {
		GridView grid = results("Niagara Waterfall").findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		String[] titles = {"niagara waterfall day", "niagara waterfall night"};
		int[] colors = {RED, BLUE};
		for (int i = 0; i < 2; i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
			ImageView thumb = row.findViewById(R.id.image);
			int color = colors[i];
			// Thumbnails arrive later, so each is polled; while the drawable is not a bitmap
			// colorOf gives 0, which near rejects here, since RED's first channel differs from 0
			// by 208.
			waitFor(() -> near(color, colorOf(thumb.getDrawable())));
		}
	}

	@Test
	public void aTappedResultIsSavedAndOpensTheEditorWithItsLicence() throws Exception {
		ActivityFlickerResult result = results("niagara day");
		GridView grid = result.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// peek leaves the intent queued so getNextStartedActivity on the next line can take it;
		// the save finishes later, hence the polling.
		waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
		Intent edit = shadowOf(result).getNextStartedActivity();
		assertEquals(EditScreen.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("isLandscape", false));
		String saved = edit.getStringExtra("url");
		// The saved copy must be a PNG 120 wide, the day file; inJustDecodeBounds reads only the
		// header, so no pixels are allocated.
		assertTrue(saved.endsWith(".png"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved, size);
		assertEquals("image/png", size.outMimeType);
		assertEquals(120, size.outWidth);
		String license = edit.getStringExtra("license");
		// The licence must be a Flickr photo page under local with a numeric id; it is also the
		// failure message.
		assertTrue(license, license.matches("https://www\\.flickr\\.com/photos/local/\\d+/"));

		EditScreen editor = Robolectric.buildActivity(EditScreen.class, edit).setup().get();
		View canvas = editor.findViewById(R.id.drawView);
		// A fixed 320 by 470 bitmap is drawn into on every attempt, and the centre is taken from
		// the view's current size, so the photo must cover the middle of the draw view.
		Bitmap shot = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		waitFor(() -> {
			canvas.draw(new Canvas(shot));
			return near(RED, shot.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
		});
		editor.findViewById(R.id.licenseView).performClick();
		Intent page = shadowOf(editor).getNextStartedActivity();
		assertEquals(PhotoLicenseActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(license, page.getStringExtra("license"));
	}

	@Test
	public void aResultThatCannotBeSavedOpensNoEditor() throws Exception {
		ActivityFlickerResult result = results("niagara day");
		File storage = Environment.getExternalStorageDirectory();
		// External storage is moved aside and a plain file put at its path, so nothing can be
		// written below it; both calls must succeed or the test stops before the tap.
		assertTrue(storage.renameTo(new File(data.getRoot(), "storage")) && storage.createNewFile());
		GridView grid = result.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A failed save is expected to show the same text as a missing connection.
		assertEquals("please check internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(result).getNextStartedActivity());
	}

	@Test
	public void withoutANetworkNoSearchStarts() throws Exception {
		ConnectivityManager network = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the search button must only toast.
		shadowOf(network).setActiveNetworkInfo(null);
		FlickrActivity screen = popular(101);
		((EditText) screen.findViewById(R.id.txtViewSearch)).setText("niagara");
		screen.findViewById(R.id.button_flickr_search).performClick();
		assertEquals("please check internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Cleared so the next assertion can only see a toast raised by the results screen.
		ShadowToast.reset();
		ActivityFlickerResult result = Robolectric.buildActivity(ActivityFlickerResult.class,
				new Intent().putExtra("searchValue", "niagara")).setup().get();
		assertEquals("please check internet connection", ShadowToast.getTextOfLatestToast());
		// No dialog is expected and the grid keeps a null adapter.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(((GridView) result.findViewById(R.id.gridView)).getAdapter());
	}
}
