/*
 * Robolectric tests that drive the picture selection screen through its four buttons and check
 * which activity each one starts and what extras it carries. Each test gets a freshly built screen
 * from setUp, clicks a button, and pops the launched intent from the shadow activity. For picker
 * flows the test then answers with receiveResult and checks the follow-up launch or the toast
 * shown instead.
 */
package com.km.phototextblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.km.phototextblend.freeform.StickerActivityFreeCollage;
import com.km.phototextblend.naturebackgrounds.FramesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectionScreenTest {

	private PictureSelectionScreen screen;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the layout is inflated
		// and start-up work is done before any test looks at a view.
		screen = Robolectric.buildActivity(PictureSelectionScreen.class).setup().get();
		shadow = shadowOf(screen);
	}

	@Test
	public void startsWithLoaderReadyAndFourChoicesAndNoAd() {
		// Building the screen is expected to initialise the shared ImageLoader singleton and to
		// leave the bottom ad container with no child views.
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("Open a photo", ((Button) screen.findViewById(R.id.buttonOpenGallery)).getText().toString());
		assertEquals("Grid", ((Button) screen.findViewById(R.id.buttonGrid)).getText().toString());
		assertEquals("Nature", ((Button) screen.findViewById(R.id.buttonNature)).getText().toString());
		assertEquals("Free collage", ((Button) screen.findViewById(R.id.buttonFreeCollage)).getText().toString());
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.adViewBottom)).getChildCount());
	}

	@Test
	public void openPhotoPicksOneImageForTheEditor() {
		screen.findViewById(R.id.buttonOpenGallery).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GalleryTabActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("select an image", pick.getStringExtra(GalleryExtras.TITLE));

		// receiveResult feeds the result to onActivityResult under the request code the pick was
		// started with; a "path" extra is passed on to the editor as "imagefilepath", together
		// with IS_FROM_GALLERY set to true.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/Pictures/a.jpg"));
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(EditScreen.class.getName(), edit.getComponent().getClassName());
		assertEquals("/sdcard/Pictures/a.jpg", edit.getStringExtra("imagefilepath"));
		assertTrue(edit.getBooleanExtra("IS_FROM_GALLERY", false));
	}

	@Test
	public void cancelledOrEmptyPickShowsAMessage() {
		screen.findViewById(R.id.buttonOpenGallery).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// The queue of started activities is emptied here, so the null check at the end covers
		// only what the two results below start.
		shadow.clearNextStartedActivities();
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("picture selection cancelled", ShadowToast.getTextOfLatestToast());

		// RESULT_OK whose data has no "path" extra is treated as a failure: a toast appears and no
		// editor is started.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("unable to load picture", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadow.getNextStartedActivity());
	}

	@Test
	public void gridPicksThreeToFivePhotosForTheGridCollage() {
		screen.findViewById(R.id.buttonGrid).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GalleryMultiSelectionActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra(GalleryExtras.IS_MULTI_SELECTION, false));
		// The grid collage accepts between 3 and 5 photos, matching the photo counts that have
		// grid templates.
		assertEquals(3, pick.getIntExtra(GalleryExtras.MIN_SELECTION, 0));
		assertEquals(5, pick.getIntExtra(GalleryExtras.MAX_SELECTION, 0));

		ArrayList<String> paths = new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"));
		// The chosen paths come back under "arrayImage", and the grid screen must get the same
		// list under the same key.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("arrayImage", paths));
		Intent grid = shadow.getNextStartedActivity();
		assertEquals(GridCollageStickerActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals(paths, grid.getStringArrayListExtra("arrayImage"));
	}

	@Test
	public void natureAndFreeCollageOpenTheirScreens() {
		screen.findViewById(R.id.buttonNature).performClick();
		assertEquals(FramesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.buttonFreeCollage).performClick();
		assertEquals(StickerActivityFreeCollage.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backLeavesTheApp() {
		// The screen has no inner state to unwind, so a single back press finishes it.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
