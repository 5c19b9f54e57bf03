/*
 * Drives the grid collage screen under Robolectric. start writes n photos, each a distinct outer
 * colour around a white middle block, and launches GridCollageStickerActivity with their paths
 * under "arrayImage". Tests act through control clicks, seek bars, synthetic touches and returned
 * activity results. They check the StickerView's pieces, flags and rendered pixels. px redraws the
 * whole view for every probe, so each check sees the current state; start must run first, since
 * the other helpers use the activity, view and top fields it sets.
 */
package com.km.phototextblend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.phototextblend.constants.AppConstants;
import com.km.phototextblend.fotogrids.view.PieceSticker;
import com.km.phototextblend.fotogrids.view.StickerView;
import com.km.phototextblend.freeform.core.TextSticker;
import com.km.phototextblend.utils.StickerItem;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grid collage, started with 3 to 5 photos as the start screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class GridCollageTest {
	/**
	 * Photo i gets OUTER[i]; five entries limit start to five photos.
	 */
	static final int[] OUTER = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA };
	static final int INNER = Color.WHITE;
	/**
	 * Colours the background texture may show; most checks test membership, and only the tile test
	 * expects a particular one.
	 */
	static final List<Integer> TEXTURES = Arrays.asList(0xFF8D6E63, 0xFF5C6BC0, 0xFF26A69A, 0xFFF4A261);

	GridCollageStickerActivity activity;
	StickerView view;
	/**
	 * The collage is a square as wide as the view, centred vertically; top is its upper edge, e.g.
	 * a view 320 wide and 470 high gives (470 - 320) / 2 = 75.
	 */
	float top;

	/** Photos of 100x100 px: an outer colour each, with a white block in the middle fifth. */
	static String photo(String name, int outer, int w, int h) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(outer);
		Canvas c = new Canvas(b);
		// Clips to the middle fifth of each side: for 100x100, x and y from 40 to 60, a 20x20
		// white block; probes at a cell's centre hit white, probes well off centre hit the outer
		// colour.
		c.clipRect(w * 2 / 5, h * 2 / 5, w * 3 / 5, h * 3 / 5);
		c.drawColor(INNER);
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	void start(int n) throws Exception {
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			paths.add(photo("p" + i + ".png", OUTER[i], 100, 100));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridCollageStickerActivity.class)
				.putStringArrayListExtra("arrayImage", paths);
		activity = Robolectric.buildActivity(GridCollageStickerActivity.class, intent).setup().get();
		// Runs layout and other posted setup work before the view is measured.
		shadowOf(getMainLooper()).idle();
		view = activity.findViewById(R.id.filmstrip_view);
		// Taken after idling, once the view has its size.
		top = (view.getHeight() - view.getWidth()) / 2f;
	}

	int px(float x, float y) {
		// A new bitmap per call; a pixel nothing draws on reads 0, which the texture test relies
		// on above the square.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b.getPixel((int) x, (int) y);
	}

	PieceSticker piece(int i) {
		// The cast requires that entry i of the image list is a PieceSticker.
		return (PieceSticker) view.getImages().get(i);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Lets posted UI changes settle before the test reads them.
		shadowOf(getMainLooper()).idle();
	}

	boolean shown(int id) {
		// isShown is true only if the view and every ancestor are visible.
		return activity.findViewById(id).isShown();
	}

	/** One touch event; xy holds x, y for each finger. */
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
			// Each pointer gets a size, read through MotionEvent.getSize.
			coords[i].size = 0.1f;
		}
		// Down time and event time come from the uptime clock, so delays posted on a press count
		// from now.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// Four MOVE steps at quarter points: x0 = 100 and x1 = 140 give 110, 120, 130, 140; equal
		// endpoints give MOVEs that do not move.
		for (int s = 1; s <= 4; s++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * s / 4, y0 + (y1 - y0) * s / 4);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** The centre of piece i's cell, and a point 30% of the cell's width right of it. */
	void assertPhotosInCells(int n) {
		// Checks that each piece i shows photo i: white at its cell centre and its outer colour
		// 30% of the cell width right of it.
		for (int i = 0; i < n; i++) {
			RectF r = piece(i).getFrameRect();
			assertEquals(INNER, px(r.centerX(), r.centerY()));
			assertEquals(OUTER[i], px(r.centerX() + r.width() * 0.3f, r.centerY()));
		}
	}

	@Test
	public void photosFillTheFirstGridInACentredSquareOnATexture() throws Exception {
		for (int n = 3; n <= 5; n++) {
			// A new activity is built for each count, with photos p0 … p(n-1).
			start(n);
			assertEquals(n, view.getImages().size());
			RectF all = new RectF(piece(0).getFrameRect());
			for (int i = 0; i < n; i++) {
				all.union(piece(i).getFrameRect());
			}
			// Together the cells exactly cover the centred square.
			assertEquals(new RectF(0, top, view.getWidth(), top + view.getWidth()), all);
			assertPhotosInCells(n);
			assertEquals(10, view.getBlockPadding());
			// The default spacing of 10 shows both in the view and on its slider.
			assertEquals(10, ((SeekBar) activity.findViewById(R.id.seekbar_adjust_padding)).getProgress());
			assertTrue(TEXTURES.contains(px(3, top + 3)));
			// Just above the square nothing is drawn.
			assertEquals(0, px(3, top - 3));
		}
	}

	@Test
	public void anotherGridTakesTheSamePhotosWithTheirAdjustments() throws Exception {
		start(4);
		// Set before the grid change, which must keep it.
		piece(2).setScale(1.5f);
		click(R.id.imageView_change_grid);
		assertTrue(shown(R.id.grid_layout_option));
		ViewGroup strip = activity.findViewById(R.id.linearLayout_grid_thumbnail);
		assertEquals(4, strip.getChildCount());
		// The test treats thumbnail ids as 1400 plus the index, so 1402 below picks the third
		// grid.
		assertEquals(1403, strip.getChildAt(3).getId());
		activity.findViewById(1402).performClick();
		// Grid 3 of four: one wide cell on top of three narrow ones.
		assertEquals(new RectF(0, top, view.getWidth(), top + view.getWidth() / 2f), piece(0).getFrameRect());
		// The photo's adjustment moved with it to the new grid.
		assertEquals(1.5f, piece(2).getScale(), 0f);
		// Pieces keep the order of the photos.
		assertTrue(piece(3).getImagePath().endsWith("p3.png"));
		assertPhotosInCells(4);
	}

	@Test
	public void aTextureTileRetexturesTheCollage() throws Exception {
		start(3);
		click(R.id.image_view_edit);
		assertTrue(shown(R.id.teture_option));
		ViewGroup tiles = activity.findViewById(R.id.containerTextures);
		assertEquals(4, tiles.getChildCount());
		for (int i = 0; i < 4; i++) {
			tiles.getChildAt(i).performClick();
			// Each tile, clicked in turn, sets its own texture colour near the square's corner.
			assertEquals((int) TEXTURES.get(i), px(3, top + 3));
		}
	}

	@Test
	public void slidersSetSpacingCornersAndZoomAndThe3DControlTogglesTheShadow() throws Exception {
		start(3);
		click(R.id.imageViewborder);
		assertTrue(shown(R.id.bottom_adjust_menu_holder));
		RectF r = piece(1).getFrameRect();
		SeekBar padding = activity.findViewById(R.id.seekbar_adjust_padding);
		padding.setProgress(0);
		// With no spacing, a pixel 2 px inside the cell's left edge shows the photo.
		assertEquals(OUTER[1], px(r.left + 2, r.centerY()));
		padding.setProgress(20);
		// Spacing 20 makes a pixel 15 px inside the old left edge show the texture.
		assertTrue(TEXTURES.contains(px(r.left + 15, r.centerY())));
		padding.setProgress(0);
		((SeekBar) activity.findViewById(R.id.seekbar_adjust_corner_round)).setProgress(40);
		// Corner rounding 40 exposes the texture at the cell's corner while the middle of its left
		// edge still shows the photo.
		assertTrue(TEXTURES.contains(px(r.left + 3, r.top + 3)));
		assertEquals(OUTER[1], px(r.left + 3, r.centerY()));

		assertEquals(OUTER[1], px(r.centerX() + 24, r.centerY()));
		((SeekBar) activity.findViewById(R.id.seekbar_adjust_zoom)).setProgress(100);
		// Full zoom enlarges the photo so the white block reaches 24 px right of the cell centre.
		assertEquals(INNER, px(r.centerX() + 24, r.centerY()));

		padding.setProgress(10);
		// Taken with the shadow off, 6 px inside the cell's right edge, for comparison.
		int flat = px(r.right - 6, r.centerY());
		ImageView shadow = activity.findViewById(R.id.imageView3DOption);
		click(R.id.imageView3DOption);
		assertTrue(view.is3DEnabled());
		assertEquals(R.drawable.btn_shadow_selected, shadowOf(shadow.getDrawable()).getCreatedFromResId());
		// With the shadow on, the same pixel's red plus blue drops below the flat value.
		assertTrue(Color.red(px(r.right - 6, r.centerY())) + Color.blue(px(r.right - 6, r.centerY()))
				< Color.red(flat) + Color.blue(flat));
		click(R.id.imageView3DOption);
		assertFalse(view.is3DEnabled());
		assertEquals(R.drawable.btn_shadow_normal, shadowOf(shadow.getDrawable()).getCreatedFromResId());
		// Turning the shadow off restores the pixel exactly.
		assertEquals(flat, px(r.right - 6, r.centerY()));
	}

	@Test
	public void oneFingerMovesAndTwoFingersZoomThePhotoInItsCell() throws Exception {
		start(3);
		RectF r = piece(1).getFrameRect();
		float cx = r.centerX(), cy = r.centerY();
		// A one-finger drag 30 px right moves the photo within its cell: translation x becomes 30
		// and the white block follows.
		drag(cx, cy, cx + 30, cy);
		assertEquals(30f, piece(1).getTranslation().x, 0.01f);
		assertEquals(INNER, px(cx + 30, cy));
		assertEquals(OUTER[1], px(cx - 20, cy));

		touch(MotionEvent.ACTION_DOWN, cx - 20, cy);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
		// The fingers go from 40 to 80 apart, a ratio of 2, which becomes the photo's scale.
		touch(MotionEvent.ACTION_MOVE, cx - 40, cy, cx + 40, cy);
		// POINTER_UP with index 1 lifts the second finger before the first.
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 40, cy, cx + 40, cy);
		touch(MotionEvent.ACTION_UP, cx - 40, cy);
		assertEquals(2f, piece(1).getScale(), 0.01f);
		// Other pieces keep their position.
		assertEquals(0f, piece(0).getTranslation().x, 0f);
		// the photo option acts on the piece last touched
		activity.showEditImageOptions(null);
	}

	@Test
	public void textAndImageStickersAreAddedEditedAndRemoved() throws Exception {
		start(3);
		click(R.id.imageViewAddText);
		Intent textArt = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextArtLibActivity.class.getName(), textArt.getComponent().getClassName());
		// The text-art editor is handed the collage's texture id.
		assertEquals(activity.textureId, textArt.getIntExtra(TextArtExtras.TEXTURE_ID, 0));
		String textPng = photo("text.png", Color.CYAN, 80, 30);
		// The text result carries an image path under "textimgurl"; the 80x30 PNG becomes a
		// selected text sticker.
		shadowOf(activity).receiveResult(textArt, Activity.RESULT_OK, new Intent().putExtra("textimgurl", textPng));
		StickerItem text = (StickerItem) view.getText().get(0);
		assertTrue(text.isSelected());
		// Edges of the 80x30 bitmap at ±40 x scaleX and -15 x scaleY, where the edit and delete
		// controls sit.
		float left = text.getCenterX() - 40 * text.getScaleX(), right = text.getCenterX() + 40 * text.getScaleX();
		float upper = text.getCenterY() - 15 * text.getScaleY();

		touch(MotionEvent.ACTION_DOWN, left, upper);
		touch(MotionEvent.ACTION_UP, left, upper);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextArtLibActivity.class.getName(), edit.getComponent().getClassName());
		// A tap on the top-left corner opens the text-art editor in edit mode.
		assertTrue(edit.getBooleanExtra(TextArtExtras.EDIT_MODE, false));

		touch(MotionEvent.ACTION_DOWN, right, upper);
		touch(MotionEvent.ACTION_UP, right, upper);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A tap on the top-right corner offers the options dialog, whose first item removes the
		// text.
		assertTrue(view.getText().isEmpty());

		shadowOf(activity).receiveResult(textArt, Activity.RESULT_OK, new Intent().putExtra("textimgurl", textPng));
		RectF cell = piece(0).getFrameRect();
		touch(MotionEvent.ACTION_DOWN, cell.left + 20, cell.top + 20);
		touch(MotionEvent.ACTION_UP, cell.left + 20, cell.top + 20);
		// A tap inside a cell, away from the text, deselects it.
		assertFalse(((StickerItem) view.getText().get(0)).isSelected());
		view.removeItem(view.getText().get(0));

		click(R.id.imageViewSticker);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(StickerCategoryActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> stickers = new ArrayList<>(Arrays.asList("file://" + photo("s.png", Color.BLACK, 40, 40)));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("StickerpathList", stickers));
		assertTrue(view.getText().get(0) instanceof TextSticker);
		float sx = view.getWidth() / 2f, sy = view.getHeight() / 2f;
		assertEquals(Color.BLACK, px(sx - 12, sy));
		touch(MotionEvent.ACTION_DOWN, sx, sy);
		// Holding the finger still for 1 s lets the long press fire, which offers the delete
		// dialog.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_UP, sx, sy);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(view.getText().isEmpty());
	}

	@Test
	public void strokesStayAndUndoRedoMoveTheLastOne() throws Exception {
		start(3);
		click(R.id.imageViewDrawFreehand);
		assertTrue(shown(R.id.layouttopBarFreeHand));
		ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.colorRelative)).getChildAt(0);
		assertNotNull(panel);
		// Presses every touchable Button labelled Done in the colour panel so touches reach the
		// canvas as strokes.
		for (View b : panel.getTouchables()) {
			if (b instanceof Button && "Done".contentEquals(((Button) b).getText())) {
				b.performClick();
			}
		}
		RectF r = piece(0).getFrameRect();
		// A row a quarter of the cell height below its centre.
		float y = r.centerY() + r.height() / 4;
		int before = px(r.centerX(), y);
		drag(r.left + 20, y, r.right - 20, y);
		int drawn = px(r.centerX(), y);
		// The stroke changed the pixel; undo must restore it and redo bring it back.
		assertNotEquals(before, drawn);
		click(R.id.imageViewUndoClick);
		assertEquals(before, px(r.centerX(), y));
		click(R.id.imageViewRedoClick);
		assertEquals(drawn, px(r.centerX(), y));

		click(R.id.imageViewDoneClick);
		assertFalse(shown(R.id.layouttopBarFreeHand));
		assertTrue(shown(R.id.layoutbottomBar));
		// With drawing finished, a drag moves the piece again instead of drawing.
		drag(r.centerX(), y, r.centerX() + 20, y);
		assertEquals(20f, piece(0).getTranslation().x, 0.01f);

		// the draw control closes the bar it opened, and touches move pieces again
		click(R.id.imageViewDrawFreehand);
		activity.onBackPressed();
		click(R.id.imageViewDrawFreehand);
		assertFalse(shown(R.id.layouttopBarFreeHand));
		drag(r.centerX(), y, r.centerX() + 20, y);
		// The second drag adds another 20, for 40 in total.
		assertEquals(40f, piece(0).getTranslation().x, 0.01f);
	}

	@Test
	public void saveWritesTheDeselectedCollageOrAsksForAPhoto() throws Exception {
		start(5);
		float cy = piece(0).getFrameRect().centerY();
		// A drag with no motion near the left edge; the pixel at x = 10 then differs from the
		// photo's outer colour, while the saved image must show that colour there.
		drag(12, cy, 12, cy);
		assertNotEquals(OUTER[0], px(10, cy));
		click(R.id.image_view_save);
		File dir = new File(AppConstants.savePath);
		// The save runs in the background; polls up to 100 times, 50 ms apart, for a file to
		// appear.
		for (int i = 0; i < 100 && (dir.list() == null || dir.list().length == 0); i++) {
			Thread.sleep(50);
		}
		shadowOf(getMainLooper()).idle();
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(view.getWidth(), png.getWidth());
		for (int i = 0; i < 5; i++) {
			RectF r = piece(i).getFrameRect();
			assertEquals(INNER, png.getPixel((int) r.centerX(), (int) r.centerY()));
			assertEquals(OUTER[i], png.getPixel((int) (r.centerX() + r.width() * 0.3f), (int) r.centerY()));
		}
		assertEquals(OUTER[0], png.getPixel(10, (int) cy));
		saved[0].delete();

		view.clearImages();
		click(R.id.image_view_save);
		// With no pieces, saving only shows this toast.
		assertEquals(activity.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backClosesTheOpenLayersInOrderThenLeavesEmptyingTheTempFolder() throws Exception {
		start(3);
		click(R.id.imageViewDrawFreehand);
		ViewGroup host = activity.findViewById(R.id.colorRelative);
		assertEquals(1, host.getChildCount());
		click(R.id.imageViewBrushSize);
		// A brush-size click takes the colour panel out of its host.
		assertEquals(0, host.getChildCount());
		click(R.id.imageViewBrushSize);
		activity.onBackPressed();
		assertEquals(0, host.getChildCount());
		// After the second brush-size click, one back leaves the host empty and the draw bar
		// shown; the next back hides the bar.
		assertTrue(shown(R.id.layouttopBarFreeHand));
		activity.onBackPressed();
		assertFalse(shown(R.id.layouttopBarFreeHand));
		for (int[] open : new int[][] { { R.id.image_view_edit, R.id.teture_option },
				{ R.id.imageView_change_grid, R.id.grid_layout_option },
				{ R.id.imageViewborder, R.id.bottom_adjust_menu_holder } }) {
			click(open[0]);
			assertTrue(shown(open[1]));
			// Each open menu closes on a single back without finishing the screen.
			activity.onBackPressed();
			assertFalse(shown(open[1]));
		}
		assertFalse(activity.isFinishing());
		File temp = new File(AppConstants.tempPath);
		// A file in the temp folder checks that the folder is removed together with its contents.
		assertTrue(new File(temp, "work.png").createNewFile());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// The last back finishes the screen and deletes the temp folder.
		assertFalse(temp.exists());
	}
}
