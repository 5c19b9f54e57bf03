/*
 * Drives the photo editor end to end under Robolectric. Each test writes a photo file, then opens
 * EditScreen either through the start screen and gallery picker (open) or with a hand-built intent
 * (start). It then acts through clicks, synthetic MotionEvents and results handed back from the
 * text-art and sticker pickers. Outcomes are read from the DrawView's item list and from pixels of
 * its rendered bitmap. open or start must run first, because every other helper uses the editor
 * and view fields they set.
 */
package com.km.phototextblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.phototextblend.constants.AppConstants;
import com.km.phototextblend.naturebackgrounds.flickr.PhotoLicenseActivity;
import com.km.phototextblend.utils.ImageItem;
import com.km.phototextblend.utils.StickerItem;
import com.km.phototextblend.views.DrawView;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The photo editor, opened from the start screen on a photo made here. */
@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
	/**
	 * PHOTO fills every generated photo, so a pixel equal to it shows the photo with nothing drawn
	 * over it; ORANGE is the border colour the tests expect around a selected text, and it must be
	 * absent from saved output.
	 */
	static final int PHOTO = 0xFF2050C0, ORANGE = 0xFFFF6600;
	/**
	 * Set by start and replaced on each call; null until open or start has run.
	 */
	EditScreen editor;
	DrawView view;

	@Before
	public void setUp() {
		// DrawView.picture is static, so a bitmap decoded in an earlier test would otherwise
		// survive into this one and defeat the assertNull checks.
		DrawView.picture = null;
	}

	/**
	 * Writes a w x h PNG of one solid colour, creating parent folders as needed, and returns the
	 * same file so calls can be nested.
	 */
	static File image(File file, int w, int h, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Start screen, "Open a photo", the picker's first photo, then the editor it opens. */
	void open() throws Exception {
		// 1600x1200 is 4:3, which is why the fitted picture is later expected to be as wide as the
		// view and three quarters as high.
		image(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.png"),
				1600, 1200, PHOTO);
		PictureSelectionScreen start = Robolectric.buildActivity(PictureSelectionScreen.class).setup().get();
		start.findViewById(R.id.buttonOpenGallery).performClick();
		// The button starts the picker for a result; the same intent builds the gallery and later
		// routes its result back.
		Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
		GalleryTabActivity gallery = Robolectric.buildActivity(GalleryTabActivity.class, pick).setup().get();
		((ListView) gallery.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		// Feeding the gallery's result code and data to the start screen makes it start the
		// editor, whose intent is taken on the next line.
		shadowOf(start).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		start(shadowOf(start).getNextStartedActivity());
	}

	void start(Intent intent) {
		editor = Robolectric.buildActivity(EditScreen.class, intent).setup().get();
		// Runs work the editor posted during setup, so later assertions see its finished state.
		shadowOf(Looper.getMainLooper()).idle();
		// Drops activities started during setup, so later queries see only what the test itself
		// triggers.
		shadowOf(editor).clearNextStartedActivities();
		view = editor.drawView;
	}

	/** Types text into the text-art editor the editor opened and hands its result back. */
	void textArt(String text) {
		// Takes the editor's latest for-result start; the next line fails the test if it was not
		// the text-art editor.
		IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(TextArtLibActivity.class.getName(), request.intent.getComponent().getClassName());
		TextArtLibActivity art = Robolectric.buildActivity(TextArtLibActivity.class, request.intent).setup().get();
		((EditText) art.findViewById(android.R.id.edit)).setText(text);
		art.findViewById(android.R.id.button1).performClick();
		// Routing the text-art result back makes the editor add a new text sticker or replace the
		// edited one.
		shadowOf(editor).receiveResult(request.intent, shadowOf(art).getResultCode(), shadowOf(art).getResultIntent());
	}

	StickerItem addText(String text) {
		editor.findViewById(R.id.tv_addtext).performClick();
		textArt(text);
		// The newest item sits at the end of the list.
		return (StickerItem) last();
	}

	Object last() {
		// Throws on an empty list, so it may only be called after something was added.
		return view.getImages().get(view.getImages().size() - 1);
	}

	/**
	 * Sends one MotionEvent with a pointer for each x, y pair, ids 0, 1, … in order; for example
	 * touch(ACTION_MOVE, 0, 0, 10, 0) moves two pointers, the second with id 1.
	 */
	void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both 0; the event goes through the view's normal dispatch
		// path.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * A single MOVE carries the whole offset, so the item jumps by exactly dx, dy.
	 */
	void drag(float x, float y, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Corner of an unturned item: sx, sy = -1 or 1. */
	static float[] corner(ImageItem item, int sx, int sy) {
		return new float[] { item.getCenterX() + sx * item.getBitmap().getWidth() * item.getScaleX() / 2,
				item.getCenterY() + sy * item.getBitmap().getHeight() * item.getScaleY() / 2 };
	}

	/**
	 * Counts exact ARGB matches only, so blended pixels are not counted.
	 */
	static int count(Bitmap b, int color) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color)
					n++;
		return n;
	}

	/**
	 * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so posted
	 * work is delivered, then asserts, failing if the condition never held.
	 */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void galleryPhotoIsDecodedWithinTheScreenAndFittedToTheDrawingArea() throws Exception {
		open();
		Bitmap picture = view.getPickedBitmap();
		assertEquals(view.getWidth(), picture.getWidth());
		// The 4:3 photo fitted to the view width is three quarters as tall; a 320 px wide view
		// gives 240.
		assertEquals(view.getWidth() * 3 / 4, picture.getHeight());
		assertEquals(PHOTO, view.getBitmap().getPixel(view.getWidth() / 2, view.getHeight() / 2));
		// Without a license extra the license control stays hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.licenseView).getVisibility());
	}

	@Test
	public void missingOrBrokenPhotoLeavesTheEditorEmpty() throws Exception {
		// A path with no file must leave no picture behind.
		start(new Intent().putExtra("IS_FROM_GALLERY", true).putExtra("imagefilepath", "/nowhere/a.png"));
		assertNull(DrawView.picture);
		File junk = new File(editor.getCacheDir(), "junk.png");
		// A zero-byte file exists but cannot be decoded, which must also leave no picture and
		// raise the toast.
		new FileOutputStream(junk).close();
		start(new Intent().putExtra("IS_FROM_GALLERY", true).putExtra("imagefilepath", junk.getPath()));
		assertNull(DrawView.picture);
		assertEquals("unable to open the picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureSetBeforeLayoutIsFittedWhenTheViewGetsItsSize() {
		start(new Intent().putExtra("IS_FROM_GALLERY", true).putExtra("imagefilepath", "/nowhere/a.png"));
		// This view gets its picture before it has a size; the layout call alone must fit it, so
		// the centre of the 100x100 view shows the photo.
		DrawView fresh = new DrawView(editor);
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		fresh.setPicture(photo);
		fresh.layout(0, 0, 100, 100);
		assertEquals(PHOTO, fresh.getBitmap().getPixel(50, 50));
	}

	@Test
	public void addedTextIsASelectedStickerCentredWithIconsAndOrangeBorder() throws Exception {
		open();
		StickerItem text = addText("Hello");
		assertTrue(text.isSelected());
		assertEquals(text, editor.selectedObject);
		assertEquals("Hello", text.getTextData());
		assertEquals(view.getWidth() / 2f, text.getCenterX(), 0.5f);
		assertEquals(view.getHeight() / 2f, text.getCenterY(), 0.5f);
		Bitmap shown = view.getBitmap();
		float[] tl = corner(text, -1, -1), tr = corner(text, 1, -1);
		// The top-left corner holds the control that reopens the text and the top-right the one
		// that deletes it; the exact colours check that each is drawn where it is expected.
		assertEquals(0xFF1E88E5, shown.getPixel((int) tl[0], (int) tl[1]));
		assertEquals(0xFFE53935, shown.getPixel((int) tr[0], (int) tr[1]));
		// The midpoint of the top edge lies on the border, not on the text.
		assertEquals(ORANGE, shown.getPixel((int) text.getCenterX(), (int) tl[1]));
	}

	@Test
	public void editIconTapReopensTheTextWhichIsReplacedInPlace() throws Exception {
		open();
		StickerItem text = addText("Hello");
		float[] icon = corner(text, -1, -1);
		// A drag that starts on the edit control moves the text instead of opening the editor:
		// nothing is started and the centre moves down 30.
		drag(icon[0], icon[1], 20, 30);
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		assertEquals(view.getHeight() / 2f + 30, text.getCenterY(), 0.5f);
		// Recomputed because the drag moved the corner.
		icon = corner(text, -1, -1);
		tap(icon[0], icon[1]);
		assertTrue(shadowOf(editor).peekNextStartedActivityForResult().intent.getBooleanExtra(TextArtExtras.EDIT_MODE, false));
		// The text-art editor receives the old text through a static field.
		assertEquals("Hello", TextArtLibActivity.textData);
		textArt("World");
		// Editing replaces the sticker in place: still one item, at the old centre.
		assertEquals(1, view.getImages().size());
		StickerItem edited = (StickerItem) last();
		assertEquals("World", edited.getTextData());
		assertEquals(text.getCenterX(), edited.getCenterX(), 0.01f);
		assertEquals(text.getCenterY(), edited.getCenterY(), 0.01f);
	}

	@Test
	public void closeIconOffersDeleteWhichRemovesTheText() throws Exception {
		open();
		StickerItem text = addText("Bye");
		float[] icon = corner(text, 1, -1);
		// The delete dialog is already showing after the press alone; UP is sent after the choice
		// to end the gesture.
		touch(MotionEvent.ACTION_DOWN, icon[0], icon[1]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		touch(MotionEvent.ACTION_UP, icon[0], icon[1]);
		assertTrue(view.getImages().isEmpty());
	}

	/** Two stickers from the sticker picker, centred; a long press on the top one deletes it. */
	@Test
	public void stickersComeBackCentredAndLongPressDeletes() throws Exception {
		open();
		// The sticker picker lists files from this folder.
		File dir = new File(Environment.getExternalStorageDirectory(), "Stickers");
		image(new File(dir, "a.png"), 60, 40, 0xFFFF0000);
		image(new File(dir, "b.png"), 40, 60, 0xFF00FF00);
		editor.findViewById(R.id.tv_addstickers).performClick();
		IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		StickerCategoryActivity picker = Robolectric.buildActivity(StickerCategoryActivity.class, request.intent).setup().get();
		ListView list = picker.findViewById(android.R.id.list);
		list.setItemChecked(0, true);
		// Both entries are returned, and the one listed second (b.png, 40 wide) ends up last, on
		// top.
		list.setItemChecked(1, true);
		picker.findViewById(android.R.id.button1).performClick();
		shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(2, view.getImages().size());
		ImageItem top = (ImageItem) last();
		assertEquals(40, top.getBitmap().getWidth());
		assertEquals(view.getWidth() / 2, top.getCenterX(), 0.01f);
		assertEquals(view.getHeight() / 2, top.getCenterY(), 0.01f);

		touch(MotionEvent.ACTION_DOWN, top.getCenterX(), top.getCenterY());
		// Advances the looper clock 50 ms past the long-press timeout so the delayed long-press
		// callback runs and the options dialog appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		touch(MotionEvent.ACTION_UP, top.getCenterX(), top.getCenterY());
		assertEquals(1, view.getImages().size());
		// Only the 60 px wide sticker from a.png remains.
		assertEquals(60, ((ImageItem) last()).getBitmap().getWidth());
	}

	@Test
	public void oneFingerMovesTheTopItemTwoFingersScaleAndTurnIt() throws Exception {
		open();
		StickerItem under = addText("Under");
		StickerItem over = addText("Over");
		// over is added after under at the same centre, so a press there picks over.
		float x = over.getCenterX(), y = over.getCenterY(), scale = over.getScaleX(), s0 = under.getScaleX();
		drag(x, y, 10, -15);
		assertEquals(x + 10, over.getCenterX(), 0.01f);
		assertEquals(y - 15, over.getCenterY(), 0.01f);
		// The item below keeps its place.
		assertEquals(x, under.getCenterX(), 0.01f);

		x += 10;
		y -= 15;
		// The fingers start 40 apart horizontally and end 80 apart vertically: the distance ratio
		// 80 / 40 = 2 doubles the scale, the direction turns from 0 to π/2, and the midpoint stays
		// at (x, y), so the centre does not move.
		touch(MotionEvent.ACTION_DOWN, x - 20, y);
		// POINTER_DOWN with index 1 shifted into the action puts the second finger down.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		touch(MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
		touch(MotionEvent.ACTION_UP, x, y - 40);
		assertEquals(2 * scale, over.getScaleX(), 0.001f);
		assertEquals(Math.PI / 2, over.getAngle(), 0.01f);
		assertEquals(x, over.getCenterX(), 0.01f);
		assertEquals(s0, under.getScaleX(), 0.001f);
	}

	@Test
	public void opacitySliderFadesTheSelectedTextAndBackClosesItFirst() throws Exception {
		open();
		StickerItem text = addText("Fade");
		// Size of the text bitmap, from which the sampled rectangle is derived.
		int w = text.getBitmap().getWidth(), h = text.getBitmap().getHeight();
		Bitmap before = view.getBitmap();
		editor.findViewById(R.id.tv_textopacity).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_opacity).getVisibility());
		((SeekBar) editor.findViewById(R.id.seekbar_opacity)).setProgress(0);
		Bitmap after = view.getBitmap();
		// the text between the icons on the top corners
		int x0 = (int) text.getCenterX() - w / 2 + 25, y0 = (int) text.getCenterY() - h / 2 + 4;
		// Insets of 25 on each side and 4 at top and bottom give a rectangle of (w - 50) x (h - 8)
		// pixels.
		int area = (w - 50) * (h - 8);
		assertTrue(count(Bitmap.createBitmap(before, x0, y0, w - 50, h - 8), PHOTO) < area);
		// At opacity 0 every pixel in the rectangle shows the photo, while before the fade some
		// did not.
		assertEquals(area, count(Bitmap.createBitmap(after, x0, y0, w - 50, h - 8), PHOTO));

		// The first back only closes the opacity panel; the second finishes the editor.
		editor.onBackPressed();
		assertEquals(View.GONE, editor.findViewById(R.id.layout_opacity).getVisibility());
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals name; returns
	 * null if there is none.
	 */
	Button swatch(View v, String name) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(name))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = swatch(((ViewGroup) v).getChildAt(i), name);
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	public void colourDialogStartsOnTheSavedColourOkKeepsThePickCancelDoesNot() throws Exception {
		open();
		// Stored before the click so the dialog opens on this colour.
		PreferenceManager.getDefaultSharedPreferences(editor).edit().putInt("color_2", 0xFF123456).commit();
		editor.findViewById(R.id.btn_textcolor).performClick();
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0xFF123456, dialog.getColor());
		swatch(dialog.getWindow().getDecorView(), "Red").performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's posted work run before textColor is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFFF0000, editor.textColor);

		editor.findViewById(R.id.btn_textcolor).performClick();
		dialog = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		swatch(dialog.getWindow().getDecorView(), "Blue").performClick();
		// Cancel must leave the colour picked earlier in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFFF0000, editor.textColor);
	}

	@Test
	public void saveWritesPhotoWithTextAndNoBorderOrAsksForText() throws Exception {
		open();
		editor.findViewById(R.id.tv_save).performClick();
		// Saving with no text only shows this toast.
		assertEquals("please add text to save creation", ShadowToast.getTextOfLatestToast());

		addText("Saved");
		editor.findViewById(R.id.tv_save).performClick();
		// The save finishes asynchronously; its toast starts with "Image saved to ", 15
		// characters, which substring(15) strips to leave the file path.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image saved to "));
		File file = new File(ShadowToast.getTextOfLatestToast().substring(15));
		assertEquals(new File(AppConstants.savePath), file.getParentFile());
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		file.delete();
		assertEquals(view.getWidth(), saved.getWidth());
		// More than half of a width-squared area keeps the photo colour, and over 100 pixels match
		// 0xFFFFFFFF.
		assertTrue(count(saved, PHOTO) > saved.getWidth() * saved.getWidth() / 2);
		assertTrue(count(saved, 0xFFFFFFFF) > 100);
		// The saved image carries no selection border.
		assertEquals(0, count(saved, ORANGE));
	}

	@Test
	public void licenceControlOpensTheLicenceWithThePhotoLink() throws Exception {
		// Only a license extra is given, which must show the license control.
		start(new Intent().putExtra("license", "http://127.0.0.1/photo/1"));
		View control = editor.findViewById(R.id.licenseView);
		assertEquals(View.VISIBLE, control.getVisibility());
		control.performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(PhotoLicenseActivity.class.getName(), next.getComponent().getClassName());
		PhotoLicenseActivity licence = Robolectric.buildActivity(PhotoLicenseActivity.class, next).setup().get();
		WebView web = licence.findViewById(R.id.webview_license);
		// The license page loads HTML whose link points at the given photo address.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href=\"http://127.0.0.1/photo/1\""));
	}
}
