/*
 * Covers the nature-frames flow under Robolectric: FramesActivity downloads a category from a
 * LocalServer on a temporary folder, FrameSelectionScreen pages through the frames, a tap opens
 * EditScreen and the search button opens FlickrActivity. setUp writes three frames of distinct
 * sizes, colours and formats under frames/waterfall, and the tests tell them apart by the colour
 * at their centre. The static helpers that write images, poll the main looper, sample a colour and
 * compare colours are also used by FlickrFlowTest. FrameListLoader and FrameDataReader are checked
 * directly for the order of sizes and for a data file that does not exist.
 */
package com.km.phototextblend.naturebackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.km.localserver.LocalServer;
import com.km.phototextblend.EditScreen;
import com.km.phototextblend.R;
import com.km.phototextblend.naturebackgrounds.download.FrameDataReader;
import com.km.phototextblend.naturebackgrounds.flickr.FlickrActivity;
import com.km.phototextblend.naturebackgrounds.flickr.FlickrCategories;
import com.km.phototextblend.naturebackgrounds.model.FrameItem;
import com.km.phototextblend.naturebackgrounds.model.FrameListLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Nature frames downloaded from the stand-in frame server, swiped and edited. */
@RunWith(RobolectricTestRunner.class)
public class FramesFlowTest {
	/**
	 * Fills named after each frame's shape; the shapes drive the landscape and crop checks, and
	 * near absorbs the change that the JPEG save of c_wide makes to WIDE.
	 */
	static final int SQUARE = 0xFFD02020, PORTRAIT = 0xFF2040D0, WIDE = 0xFF20A040;

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Files are written in the order b, A, c, so the sorted order expected later cannot come
		// from the order of creation.
		File waterfall = new File(data.getRoot(), "frames/waterfall");
		waterfall.mkdirs();
		image(new File(waterfall, "b_portrait.png"), 60, 90, PORTRAIT);
		image(new File(waterfall, "A_square.png"), 80, 80, SQUARE);
		image(new File(waterfall, "c_wide.jpg"), 90, 60, WIDE);
		LocalServer.start(data.getRoot());
	}

	@After
	public void tearDown() {
		LocalServer.stop();
	}

	/**
	 * Writes a w by h bitmap of one colour, as PNG when the name ends in .png and otherwise as
	 * JPEG at quality 100; try-with-resources closes the stream even if compress throws.
	 */
	static void image(File file, int w, int h, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	/**
	 * Polls at most 400 times with 25 ms sleeps, about 10 seconds, running queued main-looper
	 * tasks after each sleep so callbacks posted by background work get delivered; the last
	 * assertTrue turns a timeout into a failure.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before any sleep, so one that already holds returns at once.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static int colorOf(Drawable drawable) {
		// Null or any non-bitmap drawable gives 0, which the tests read as not loaded yet; a
		// sampled colour is never 0 because its alpha bits are forced on.
		if (!(drawable instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0xFF000000;
	}

	/**
	 * Draws the whole window into a throwaway bitmap so the views run their draw code; returning
	 * true lets it be chained with && inside a waitFor condition.
	 */
	static boolean draw(android.app.Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return true;
	}

	static Drawable shown(android.app.Activity activity, int id) {
		return ((ImageView) activity.findViewById(id)).getDrawable();
	}

	/**
	 * Compares red, green and blue and ignores alpha; each must differ by less than 16, so SQUARE
	 * against 0xFFC82828 differs by 8 in each channel and matches.
	 */
	static boolean near(int expected, int color) {
		return Math.abs((expected >> 16 & 255) - (color >> 16 & 255)) < 16 && Math.abs((expected >> 8 & 255) - (color >> 8 & 255)) < 16
				&& Math.abs((expected & 255) - (color & 255)) < 16;
	}

	/** Taps the waterfall row and returns the intent that the finished download starts. */
	static Intent downloadWaterfall(FramesActivity frames) throws InterruptedException {
		// The intent is started when the download ends, or at once for a category already on the
		// device.
		frames.findViewById(R.id.layout_frames_waterfall).performClick();
		waitFor(() -> shadowOf(frames).peekNextStartedActivity() != null);
		return shadowOf(frames).getNextStartedActivity();
	}

	FrameSelectionScreen openSelection() throws InterruptedException {
		// The preview of the next page holding a bitmap shows that the frames have loaded.
		Intent intent = downloadWaterfall(Robolectric.buildActivity(FramesActivity.class).setup().get());
		FrameSelectionScreen screen = Robolectric.buildActivity(FrameSelectionScreen.class, intent).setup().get();
		waitFor(() -> colorOf(shown(screen, R.id.imgView_nextImage)) != 0);
		return screen;
	}

	@Test
	public void downloadMarkShowsOnlyForCategoriesNotOnTheDevice() throws Exception {
		FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
		// After the download a new screen is built, and its marks must show waterfall as on the
		// device while the other categories still show theirs.
		assertEquals(View.VISIBLE, frames.findViewById(R.id.imageview_waterfall_downloader).getVisibility());
		downloadWaterfall(frames);

		frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
		assertEquals(View.GONE, frames.findViewById(R.id.imageview_waterfall_downloader).getVisibility());
		assertEquals(View.GONE, frames.findViewById(R.id.imageview_seprator_waterfall).getVisibility());
		for (int id : new int[] {R.id.imageview_forest_downloader, R.id.imageview_beach_downloader,
				R.id.imageview_nature_downloader, R.id.imageview_wild_animal_downloader, R.id.imageview_seprator_animal}) {
			assertEquals(View.VISIBLE, frames.findViewById(id).getVisibility());
		}
		// a category on the device opens without the server
		LocalServer.stop();
		assertEquals(3, downloadWaterfall(frames).getStringArrayListExtra("filePathList").size());
	}

	@Test
	public void frameSizesFollowTheNameOrderIgnoringCaseAndAMissingDataFileHasNone() throws Exception {
		// Sorted ignoring case the order is A, b, C, giving the 5, 2 and 3 checked below; a
		// case-sensitive sort would put C before b and item 1 would have height 4.
		JSONArray entries = new JSONArray("[{name:'b.png',width:1,height:2},{name:'C.png',width:3,height:4},"
				+ "{name:'A.png',width:5,height:6}]");
		List<FrameItem> items = FrameListLoader.load(entries);
		assertEquals(3, items.size());
		assertEquals(5, items.get(0).getWidth());
		assertEquals(2, items.get(1).getHeight());
		assertEquals(3, items.get(2).getWidth());
		// A data file that does not exist, read with null as its first argument, must yield no
		// frames rather than throw.
		assertEquals(0, FrameListLoader.load(FrameDataReader.read(null, data.getRoot() + "/none.db")).size());
	}

	@Test
	public void downloadOpensTheSelectionOnTheSortedFramesWithTheirSizes() throws Exception {
		Intent intent = downloadWaterfall(Robolectric.buildActivity(FramesActivity.class).setup().get());
		assertEquals(FrameSelectionScreen.class.getName(), intent.getComponent().getClassName());
		// 101 is the category the waterfall row passes on, and FlickrFlowTest uses the same number
		// for its waterfall searches.
		assertEquals(101, intent.getIntExtra("frame_category", 0));
		assertEquals(3, intent.getStringArrayListExtra("filePathList").size());

		FrameSelectionScreen screen = Robolectric.buildActivity(FrameSelectionScreen.class, intent).setup().get();
		ArrayList<String> names = new ArrayList<>();
		for (String path : screen.imagePaths) {
			names.add(new File(path).getName());
		}
		assertEquals("[A_square.png, b_portrait.png, c_wide.jpg]", names.toString());
		int[][] sizes = {{80, 80}, {60, 90}, {90, 60}};
		for (int i = 0; i < 3; i++) {
			// FlickrCategories.photos is a static list the selection screen is expected to fill in
			// the same order as its paths.
			assertEquals(sizes[i][0], FlickrCategories.photos.get(i).getWidth());
			assertEquals(sizes[i][1], FlickrCategories.photos.get(i).getHeight());
		}
	}

	@Test
	public void unreachableServerShowsTheNetworkErrorAndOpensNothing() throws Exception {
		// With the server stopped, the forest download fails and its mark stays visible.
		LocalServer.stop();
		FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
		frames.findViewById(R.id.layout_frames_forest).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("network error, please check your connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(frames).getNextStartedActivity());
		assertEquals(View.VISIBLE, frames.findViewById(R.id.imageview_forest_downloader).getVisibility());
	}

	@Test
	public void nextAndPreviousWrapAndThePreviewsFollow() throws Exception {
		FrameSelectionScreen screen = openSelection();
		// On the first page, previous wraps to the last frame, WIDE, and next shows the second,
		// PORTRAIT.
		assertTrue(near(WIDE, colorOf(shown(screen, R.id.imgView_prevImage))));
		assertTrue(near(PORTRAIT, colorOf(shown(screen, R.id.imgView_nextImage))));
		// the pager moves, and tells its listener, as the screen is drawn between taps
		for (int page : new int[] {1, 2, 0}) {
			screen.findViewById(R.id.button_frame_next).performClick();
			assertEquals(page, screen.pager.getCurrentItem());
			// Advances Robolectric's clock by a second so tasks posted with a delay of up to that
			// long run before the next tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			draw(screen);
		}
		screen.findViewById(R.id.button_frame_previous).performClick();
		// From page 0 previous wraps to page 2, the wide frame, so the previews must then show
		// PORTRAIT before it and SQUARE after it.
		assertEquals(2, screen.pager.getCurrentItem());
		waitFor(() -> draw(screen) && near(PORTRAIT, colorOf(shown(screen, R.id.imgView_prevImage)))
				&& near(SQUARE, colorOf(shown(screen, R.id.imgView_nextImage))));

		// the portrait page is cropped to fill, the others are not
		for (int i = 0; i < screen.pager.getChildCount(); i++) {
			ImageView page = (ImageView) screen.pager.getChildAt(i);
			// Each page is polled until its bitmap is in, then it must use CENTER_CROP exactly
			// when it shows the portrait frame.
			waitFor(() -> colorOf(page.getDrawable()) != 0);
			boolean portrait = near(PORTRAIT, colorOf(page.getDrawable()));
			assertEquals(portrait, page.getScaleType() == ImageView.ScaleType.CENTER_CROP);
		}
	}

	@Test
	public void aCategoryOfNoFrameOrOneFrameOpensAndATapOnNoFrameOpensNothing() throws Exception {
		// With an empty path list, next, previous and a tap must neither throw nor start anything.
		FrameSelectionScreen empty = Robolectric.buildActivity(FrameSelectionScreen.class,
				new Intent().putStringArrayListExtra("filePathList", new ArrayList<String>())).setup().get();
		empty.findViewById(R.id.button_frame_next).performClick();
		empty.findViewById(R.id.button_frame_previous).performClick();
		empty.pager.performClick();
		assertNull(shadowOf(empty).getNextStartedActivity());

		ArrayList<String> one = new ArrayList<String>();
		one.add(new File(data.getRoot(), "frames/waterfall/A_square.png").getPath());
		FrameSelectionScreen screen = Robolectric.buildActivity(FrameSelectionScreen.class,
				new Intent().putStringArrayListExtra("filePathList", one)).setup().get();
		// With one frame, previous and next both wrap onto that same frame.
		waitFor(() -> near(SQUARE, colorOf(shown(screen, R.id.imgView_prevImage)))
				&& near(SQUARE, colorOf(shown(screen, R.id.imgView_nextImage))));
	}

	@Test
	public void tapOpensTheEditorOnTheFrame() throws Exception {
		FrameSelectionScreen screen = openSelection();
		String square = "file://" + screen.imagePaths.get(0);
		// The disk cache file under the first frame's file URI exists once the image loader has
		// stored that frame, which the tap relies on.
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(square).exists());
		screen.pager.performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(EditScreen.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("isLandscape", false));
		// The square frame, 80 by 80, is expected to count as landscape, at index 0.
		assertEquals(0, edit.getIntExtra("frameindex", -1));

		EditScreen editor = Robolectric.buildActivity(EditScreen.class, edit).setup().get();
		View canvas = editor.findViewById(R.id.drawView);
		// Polled until laid out, since createBitmap rejects a zero width or height.
		waitFor(() -> canvas.getWidth() > 0);
		Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(shot));
		assertTrue(near(SQUARE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)));

		screen.findViewById(R.id.button_frame_next).performClick();
		screen.pager.performClick();
		// Next moves to the portrait frame, 60 by 90, which must not be landscape; the default
		// true makes a missing extra fail too.
		assertFalse(shadowOf(screen).getNextStartedActivity().getBooleanExtra("isLandscape", true));
	}

	@Test
	public void searchOpensFlickrForTheCategory() throws Exception {
		FrameSelectionScreen screen = openSelection();
		screen.findViewById(R.id.button_frame_search).performClick();
		Intent search = shadowOf(screen).getNextStartedActivity();
		assertEquals(FlickrActivity.class.getName(), search.getComponent().getClassName());
		// The search button passes the same category, 101, on to FlickrActivity.
		assertEquals(101, search.getIntExtra("frame_category", 0));
	}
}
