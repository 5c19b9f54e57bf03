/*
 * Stand-in for the text-art library of the app's maker: a plain editor that takes a text and
 * renders it into a transparent PNG. The text comes from the "quotes" extra, or in edit mode from
 * textData; Done writes the image and returns its path as "textimgurl".
 */
package com.km.textartlib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class TextArtLibActivity extends Activity implements View.OnClickListener {

	private static final float TEXT_SIZE = 48f;
	private static final int PADDING = 8;

	/** The photo the text is meant for, shown behind the editor. */
	public static Bitmap backgroundBitmap;
	/** The last rendered text image. */
	public static Bitmap textBitmap;
	/** The text of the last rendered image; set it before an edit to start from that text. */
	public static String textData;

	private EditText editText;
	private int textureId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setRequestedOrientation(intent.getBooleanExtra(TextArtExtras.IS_LANDSCAPE, false)
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		textureId = intent.getIntExtra(TextArtExtras.TEXTURE_ID, 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		editText = new EditText(this);
		editText.setId(android.R.id.edit);
		editText.setHint("Text");
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		String text = intent.getStringExtra("quotes");
		if ((text == null || text.isEmpty())
				&& intent.getBooleanExtra(TextArtExtras.EDIT_MODE, false)) {
			text = textData;
		}
		if (text != null) {
			editText.setText(text);
		}
		root.addView(editText);
		Button done = new Button(this);
		done.setId(android.R.id.button1);
		done.setText("Done");
		done.setOnClickListener(this);
		root.addView(done);
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			ImageView preview = new ImageView(this);
			preview.setImageBitmap(backgroundBitmap);
			preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			root.addView(preview, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		String text = editText.getText().toString();
		if (text.trim().isEmpty()) {
			Toast.makeText(this, "Please enter some text", Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap bitmap = render(text);
		File dir = new File(getCacheDir(), "textart");
		dir.mkdirs();
		File file = new File(dir, "text_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Toast.makeText(this, "Unable to save the text", Toast.LENGTH_SHORT).show();
			return;
		}
		textBitmap = bitmap;
		textData = text;
		setResult(RESULT_OK, new Intent().putExtra("textimgurl", file.getAbsolutePath()));
		finish();
	}

	/** Draws each line of the text, filled with the texture if one was given, else white, with a dark outline. */
	private Bitmap render(String text) {
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setTextSize(TEXT_SIZE);
		fill.setColor(Color.WHITE);
		if (textureId != 0) {
			Bitmap texture = BitmapFactory.decodeResource(getResources(), textureId);
			if (texture != null) {
				fill.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT));
			}
		}
		Paint outline = new Paint(fill);
		outline.setShader(null);
		outline.setColor(Color.DKGRAY);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(3f);

		String[] lines = text.split("\n");
		Paint.FontMetrics fm = fill.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float width = 1;
		for (String line : lines) {
			width = Math.max(width, fill.measureText(line));
		}
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * PADDING,
				(int) Math.ceil(lineHeight * lines.length) + 2 * PADDING, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.length; i++) {
			float y = PADDING - fm.ascent + i * lineHeight;
			canvas.drawText(lines[i], PADDING, y, outline);
			canvas.drawText(lines[i], PADDING, y, fill);
		}
		return bitmap;
	}
}
