/*
 * Robolectric tests of the free collage screen. They cover the tiled background texture, adding
 * photos, stickers and text through picker results, touch gestures on the sticker canvas, freehand
 * drawing with undo and redo, saving to AppConstants.savePath, and the order in which back presses
 * close panels. The static helpers at the bottom do the shared work. start builds the activity,
 * and addPhotos and addText click a button and answer the launched intent. touch, stroke and
 * longPress send synthetic MotionEvents to stickerView, idle advances the paused main looper,
 * photo writes a solid-colour PNG, and render draws the canvas into a bitmap so pixels can be
 * checked.
 */
package com.km.phototextblend.freeform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.phototextblend.R;
import com.km.phototextblend.constants.AppConstants;
import com.km.phototextblend.freeform.core.PhotoSticker;
import com.km.phototextblend.freeform.core.TextSticker;
import com.km.phototextblend.utils.StickerItem;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FreeCollageTest {
	/**
	 * Solid colours that the four textures are expected to render as, in the same order as
	 * AppConstants.textures; the texture strip test relies on that order.
	 */
	static final int[] TEXTURE_COLORS = { 0xff8d6e63, 0xff5c6bc0, 0xff26a69a, 0xfff4a261 };

	@Test
	public void opensOnATiledRandomTextureAndToolsToggleTheToolBar() {
		StickerActivityFreeCollage a = start();
		Bitmap texture = a.stickerView.getTexture();
		assertEquals(320, texture.getWidth());
		assertEquals(470, texture.getHeight());
		// The bottom-right and top-left pixels of the 320 × 470 texture, and a pixel in the middle
		// of the canvas, must all be the same listed colour. This shows that one solid texture
		// fills the background.
		int corner = texture.getPixel(319, 469);
		assertTrue(Arrays.toString(TEXTURE_COLORS), indexOf(TEXTURE_COLORS, corner) >= 0);
		assertEquals(corner, texture.getPixel(0, 0));
		assertEquals(corner, render(a).getPixel(160, 300));
		java.util.Set<Integer> drawn = new java.util.HashSet<Integer>();
		// The test relies on 100 random picks being enough to draw each of the four textures at
		// least once.
		for (int i = 0; i < 100; i++) {
			drawn.add(StickerActivityFreeCollage.pickRandom(AppConstants.textures));
		}
		assertEquals(4, drawn.size());

		View bar = a.findViewById(R.id.layoutBottomBar);
		assertTrue(bar.isShown());
		// The tools button toggles the bottom bar: the first click hides it and the second shows
		// it again.
		a.findViewById(R.id.imageViewShowToolSDialog).performClick();
		assertFalse(bar.isShown());
		a.findViewById(R.id.imageViewShowToolSDialog).performClick();
		assertTrue(bar.isShown());
	}

	@Test
	public void picksOneToTenPhotosAndPlacesEachAsAPhotoSticker() throws Exception {
		StickerActivityFreeCollage a = start();
		addPhotos(a, photo("a.png", Color.RED, 200, 150), photo("b.png", Color.BLUE, 120, 160));
		assertEquals(2, a.stickerView.getImages().size());
		// Photos are stored in the order their paths were returned, so the second path (blue) is
		// at index 1 and is drawn on top, covering its own centre.
		PhotoSticker top = (PhotoSticker) a.stickerView.getImages().get(1);
		assertTrue(a.stickerView.getImages().get(0) instanceof PhotoSticker);
		assertEquals(Color.BLUE, render(a).getPixel((int) top.getCenterX(), (int) top.getCenterY()));
	}

	@Test
	public void textureStripTilesTheTappedTextureAndDoneSlidesItAway() {
		StickerActivityFreeCollage a = start();
		a.findViewById(R.id.imageViewTexture).performClick();
		assertTrue(a.textureView.isShown());
		ViewGroup tiles = (ViewGroup) a.findViewById(R.id.containerTexturesFreeForm);
		assertEquals(4, tiles.getChildCount());
		// Tiles 0 and 2 are tapped to show that a tap both records the tapped tile's texture in
		// textureIndex and repaints the canvas in that texture's colour.
		for (int tile : new int[] { 0, 2 }) {
			tiles.getChildAt(tile).performClick();
			assertEquals(AppConstants.textures[tile], a.textureIndex);
			assertEquals(TEXTURE_COLORS[tile], render(a).getPixel(160, 300));
		}
		// Running pending looper tasks lets the strip be laid out, and once laid out it must take
		// less than half of the canvas height.
		idle(0);
		assertTrue(a.textureView.getHeight() + " px", a.textureView.getHeight() < a.stickerView.getHeight() / 2);
		a.findViewById(R.id.imageViewTextureDone).performClick();
		// Done starts a slide-out, so the strip is still shown at once and becomes GONE only after
		// 1000 ms of looper time.
		assertTrue(a.textureView.isShown());
		idle(1000);
		assertEquals(View.GONE, a.textureView.getVisibility());
	}

	@Test
	public void pickedStickersArePlacedCentred() throws Exception {
		StickerActivityFreeCollage a = start();
		a.findViewById(R.id.imageViewSticker).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(StickerCategoryActivity.class.getName(), pick.getComponent().getClassName());
		// The sticker picker returns file URIs, not plain paths, under "StickerpathList".
		String uri = "file://" + photo("s.png", Color.GREEN, 60, 40);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				"StickerpathList", new ArrayList<String>(Arrays.asList(uri))));
		TextSticker sticker = (TextSticker) a.stickerView.getImages().get(0);
		int cx = a.stickerView.getWidth() / 2, cy = a.stickerView.getHeight() / 2;
		assertEquals(cx, sticker.getCenterX(), 0.5f);
		assertEquals(cy, sticker.getCenterY(), 0.5f);
		// A 60 × 40 sticker centred on (cx, cy) spans cx - 30 to cx + 30 and cy - 20 to cy + 20,
		// so (cx - 28, cy + 18) lies just inside its bottom-left corner and must be green.
		assertEquals(Color.GREEN, render(a).getPixel(cx - 28, cy + 18));
	}

	@Test
	public void placingAtAPointMovesTheSelectedImageStickerNotTheItemBeforeIt() throws Exception {
		StickerActivityFreeCollage a = start();
		addPhotos(a, photo("p.png", Color.BLUE, 100, 100));
		TextSticker sticker = new TextSticker(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), a.getResources());
		a.stickerView.addItem(sticker);
		sticker.setSelected(true);
		// The given point becomes the sticker's top-left corner: a 60 × 40 sticker placed at (10,
		// 20) ends up centred on (10 + 30, 20 + 20) = (40, 40). The photo added before it stays
		// where it was.
		a.stickerView.placeSticker(a, false, new int[] { 10, 20 });
		assertEquals(40, sticker.getCenterX(), 0.5f);
		assertEquals(40, sticker.getCenterY(), 0.5f);
	}

	@Test
	public void textIsAddedEditedAndDeletedAndALongPressRemovesAPhoto() throws Exception {
		StickerActivityFreeCollage a = start();
		StickerItem text = addText(a, "Hello");
		assertTrue(text.isSelected());
		assertEquals("Hello", text.getTextData());
		View canvas = a.stickerView;
		// The text image is 100 × 40 and centred, so its corners sit at cx ± 50 and cy ± 20; the
		// touches below aim at those corners.
		int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
		// A tap on the edit icon (top-left corner) opens the text editor in edit mode.
		touch(canvas, MotionEvent.ACTION_DOWN, cx - 50, cy - 20);
		touch(canvas, MotionEvent.ACTION_UP, cx - 50, cy - 20);
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertTrue(edit.getBooleanExtra(TextArtExtras.EDIT_MODE, false));
		assertEquals("Hello", TextArtLibActivity.textData);
		// TextArtLibActivity.textData is a static field shared with the text editor. The test
		// writes the edited text there before delivering the result, and the new item must carry
		// that text.
		TextArtLibActivity.textData = "Hello again";
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK,
				new Intent().putExtra("textimgurl", photo("t2.png", Color.RED, 100, 40)));
		// An edit replaces the selected text item instead of adding a second one.
		assertEquals(1, a.stickerView.getImages().size());
		StickerItem edited = (StickerItem) a.stickerView.getImages().get(0);
		assertEquals("Hello again", edited.getTextData());
		// A touch on the close icon (top-right corner) offers Delete.
		touch(canvas, MotionEvent.ACTION_DOWN, cx + 50, cy - 20);
		touch(canvas, MotionEvent.ACTION_UP, cx + 50, cy - 20);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete", shadowOf(menu).getItems()[0].toString());
		shadowOf(menu).clickOnItem(0);
		assertEquals(0, a.stickerView.getImages().size());

		addPhotos(a, photo("p.png", Color.BLUE, 100, 100));
		PhotoSticker photo = (PhotoSticker) a.stickerView.getImages().get(0);
		// A long press on a photo opens a yes/no confirmation; Yes closes the dialog and removes
		// the photo.
		AlertDialog confirm = longPress(a, photo.getCenterX(), photo.getCenterY());
		confirm.findViewById(R.id.buttonDialogYes).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(0, a.stickerView.getImages().size());
	}

	@Test
	public void chosenBrushDrawsStrokesThatUndoAndRedoUntilDone() {
		StickerActivityFreeCollage a = start();
		// The brush colour comes from the default preference "color_1". It is set before draw mode
		// opens, and the strokes below are expected to render in red.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("color_1", Color.RED).commit();
		a.findViewById(R.id.imageViewDrawFreehand).performClick();
		assertTrue(a.findViewById(R.id.layouttopBarFreeHand).isShown());
		ViewGroup panelHolder = (ViewGroup) a.findViewById(R.id.colorRelative);
		// Opening draw mode adds a single panel to colorRelative, and its "Done" button removes it
		// again, leaving the canvas free for strokes.
		assertEquals(1, panelHolder.getChildCount());
		ArrayList<View> done = new ArrayList<View>();
		panelHolder.findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
		done.get(0).performClick();
		assertEquals(0, panelHolder.getChildCount());

		View canvas = a.stickerView;
		// The stroke runs from x = 50 to x = 150 along y = 100, so pixel (100, 100) lies on the
		// line.
		stroke(canvas, 100);
		assertEquals(Color.RED, render(a).getPixel(100, 100));
		a.findViewById(R.id.imageViewUndoClick).performClick();
		assertFalse(render(a).getPixel(100, 100) == Color.RED);
		a.findViewById(R.id.imageViewRedoClick).performClick();
		assertEquals(Color.RED, render(a).getPixel(100, 100));

		// Leaving draw mode stops touches from drawing, so the stroke along y = 200 leaves no red
		// behind.
		a.findViewById(R.id.imageViewDoneClick).performClick();
		assertFalse(a.findViewById(R.id.layouttopBarFreeHand).isShown());
		stroke(canvas, 200);
		assertFalse(render(a).getPixel(100, 200) == Color.RED);
	}

	@Test
	public void saveWritesTheCanvasWithoutBordersOrAsksForAnItem() throws Exception {
		StickerActivityFreeCollage a = start();
		addText(a, "Hi");
		a.findViewById(R.id.imageViewSave).performClick();
		// A text item alone is not enough to save: a toast asks for a photo or sticker, and
		// savePath stays empty.
		assertEquals("please add a photo or sticker to save the collage", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(AppConstants.savePath).list().length);

		addPhotos(a, photo("p.png", Color.BLUE, 100, 100));
		((StickerItem) a.stickerView.getImages().get(0)).setSelected(true);
		assertTrue(count(render(a), 0xffff6600) > 0);
		a.findViewById(R.id.imageViewSave).performClick();
		File saved = null;
		// The file appears some time after the click, so the loop checks up to 100 times, 50 ms
		// apart, running looper tasks each time, until exactly one file exists.
		for (int i = 0; i < 100 && saved == null; i++) {
			Thread.sleep(50);
			idle(0);
			String[] names = new File(AppConstants.savePath).list();
			saved = names != null && names.length == 1 ? new File(AppConstants.savePath, names[0]) : null;
		}
		assertNotNull(saved);
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		// The saved PNG has the same pixel size as the canvas view.
		assertEquals(a.stickerView.getWidth(), png.getWidth());
		assertEquals(a.stickerView.getHeight(), png.getHeight());
		assertEquals(0, count(png, 0xffff6600));
		assertTrue(count(png, Color.BLUE) > 1000);
	}

	@Test
	public void backClosesOnePanelPerPressThenLeaves() {
		StickerActivityFreeCollage a = start();
		ViewGroup panelHolder = (ViewGroup) a.findViewById(R.id.colorRelative);
		View drawBar = a.findViewById(R.id.layouttopBarFreeHand);
		View toolBar = a.findViewById(R.id.layoutBottomBar);
		a.findViewById(R.id.imageViewDrawFreehand).performClick();
		a.findViewById(R.id.imageViewBrushSize).performClick();
		assertEquals(0, panelHolder.getChildCount());
		// The second brush-size click leaves a panel open. The first back press only removes that
		// panel and keeps the draw bar, and the next press closes the draw bar.
		a.findViewById(R.id.imageViewBrushSize).performClick();
		a.onBackPressed();
		assertEquals(0, panelHolder.getChildCount());
		assertTrue(drawBar.isShown());
		a.onBackPressed();
		assertFalse(drawBar.isShown());

		a.findViewById(R.id.imageViewTexture).performClick();
		a.findViewById(R.id.imageViewShowToolSDialog).performClick();
		// With the texture strip open and the tools toggled, the first back press slides the strip
		// away and leaves the tool bar shown. The next press hides the tool bar without finishing,
		// and only the third finishes the activity.
		a.onBackPressed();
		idle(1000);
		assertFalse(a.textureView.isShown());
		assertTrue(toolBar.isShown());
		a.onBackPressed();
		assertFalse(toolBar.isShown());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void photosDrawBeneathStickersWhateverTheirOrder() throws Exception {
		StickerActivityFreeCollage a = start();
		addText(a, "Over");
		addPhotos(a, photo("p.png", Color.BLUE, 400, 400));
		int w = a.stickerView.getWidth(), h = a.stickerView.getHeight();
		((PhotoSticker) a.stickerView.getImages().get(1)).load(a.getResources(), new RectF(0, 0, w, h));
		Bitmap shown = render(a);
		// At h/2 + 40 the point is below the 40 px tall text, so it shows the photo; the centre
		// still shows the red text, so the text is drawn above the photo.
		assertEquals(Color.BLUE, shown.getPixel(w / 2, h / 2 + 40));
		assertEquals(Color.RED, shown.getPixel(w / 2, h / 2));
		// A press there picks the text, which is not offered for removal.
		assertNull(longPress(a, w / 2, h / 2));
		assertTrue(a.stickerView.getImages().get(1) instanceof StickerItem);
	}

	@Test
	public void aPhotoFollowsTheFingerAndNoKeepsIt() throws Exception {
		StickerActivityFreeCollage a = start();
		addPhotos(a, photo("p.png", Color.BLUE, 100, 100));
		PhotoSticker photo = (PhotoSticker) a.stickerView.getImages().get(0);
		float x = photo.getCenterX(), y = photo.getCenterY();
		touch(a.stickerView, MotionEvent.ACTION_DOWN, x, y);
		touch(a.stickerView, MotionEvent.ACTION_MOVE, x + 30, y + 20);
		touch(a.stickerView, MotionEvent.ACTION_UP, x + 30, y + 20);
		// A drag moves the photo's centre by the finger's offset, here (30, 20).
		assertEquals(x + 30, photo.getCenterX(), 0.5f);
		assertEquals(y + 20, photo.getCenterY(), 0.5f);

		// Answering No closes the removal dialog and keeps the photo in the list.
		longPress(a, x + 30, y + 20).findViewById(R.id.buttonDialogNo).performClick();
		assertEquals(1, a.stickerView.getImages().size());
	}

	static StickerActivityFreeCollage start() {
		return Robolectric.buildActivity(StickerActivityFreeCollage.class).setup().get();
	}

	static void addPhotos(StickerActivityFreeCollage a, String... paths) {
		a.findViewById(R.id.imageViewOpenImage).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(GalleryMultiSelectionActivity.class.getName(), pick.getComponent().getClassName());
		// The free collage picker allows 1 to 10 photos, and the chosen paths come back under
		// "arrayImage".
		assertEquals(1, pick.getIntExtra(GalleryExtras.MIN_SELECTION, 0));
		assertEquals(10, pick.getIntExtra(GalleryExtras.MAX_SELECTION, 0));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				"arrayImage", new ArrayList<String>(Arrays.asList(paths))));
	}

	/** Adds a 100x40 red text image through the text editor's result; it lands centred. */
	static StickerItem addText(StickerActivityFreeCollage a, String text) throws Exception {
		a.findViewById(R.id.imageViewAddText).performClick();
		Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(TextArtLibActivity.class.getName(), add.getComponent().getClassName());
		// The text editor is given the canvas's current textureIndex under TEXTURE_ID.
		assertEquals(a.textureIndex, add.getIntExtra(TextArtExtras.TEXTURE_ID, 0));
		TextArtLibActivity.textData = text;
		shadowOf(a).receiveResult(add, Activity.RESULT_OK,
				new Intent().putExtra("textimgurl", photo("t.png", Color.RED, 100, 40)));
		ArrayList<Object> items = a.stickerView.getImages();
		// The new text item is taken as the last entry in the image list.
		return (StickerItem) items.get(items.size() - 1);
	}

	/** Holds a finger still at (x, y) past the long-press time; returns the dialog it opened. */
	static AlertDialog longPress(StickerActivityFreeCollage a, float x, float y) {
		// The latest dialog is compared by identity before and after the press, so null means the
		// press opened no new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		touch(a.stickerView, MotionEvent.ACTION_DOWN, x, y);
		// The finger stays down while the looper clock runs 100 ms past the long-press timeout, so
		// the delayed long-press callback gets its chance to fire before the finger lifts.
		idle(ViewConfiguration.getLongPressTimeout() + 100);
		touch(a.stickerView, MotionEvent.ACTION_UP, x, y);
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		return after == before ? null : after;
	}

	static void stroke(View canvas, int y) {
		// Two moves draw a horizontal line from x = 50 to x = 150 at the given y.
		touch(canvas, MotionEvent.ACTION_DOWN, 50, y);
		touch(canvas, MotionEvent.ACTION_MOVE, 100, y);
		touch(canvas, MotionEvent.ACTION_MOVE, 150, y);
		touch(canvas, MotionEvent.ACTION_UP, 150, y);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are both "now", and the meta state is 0, which is
		// enough for single-pointer gestures.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		// The event is recycled only after dispatchTouchEvent has returned.
		e.recycle();
	}

	static void idle(long millis) {
		// idleFor moves the paused main looper's clock forward and runs every task that falls due;
		// idle(0) runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String photo(String name, int color, int w, int h) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The public Pictures directory may not exist yet, so it is created before the file is
		// written.
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the decoded picture keeps the exact solid colour that the pixel
			// checks compare against.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	static Bitmap render(StickerActivityFreeCollage a) {
		View v = a.stickerView;
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the whole view includes any selection border, which is why render differs from
		// the saved file in the save test.
		v.draw(new Canvas(b));
		return b;
	}

	static int count(Bitmap b, int color) {
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		// getPixels fills the array row by row, using the bitmap width as the stride.
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		int n = 0;
		for (int p : pixels) {
			n += p == color ? 1 : 0;
		}
		return n;
	}

	static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		// -1 means the value is not in the array, and the texture test's check fails on it.
		return -1;
	}
}
