/*
 * Stand-in for the sticker picker of the app's maker's photo-picker library: lists the image
 * files in the "Stickers" folder of external storage with a check on each; Done returns the
 * checked ones as "StickerpathList", each a file:// URI the image loader reads.
 */
package com.km.gallerywithstickerlibrary.sticker;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;

public class StickerCategoryActivity extends Activity implements View.OnClickListener {

	private final ArrayList<File> files = new ArrayList<File>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		File dir = new File(Environment.getExternalStorageDirectory(), "Stickers");
		files.addAll(GalleryTabActivity.listImages(dir));
		Button done = new Button(this);
		done.setId(android.R.id.button1);
		done.setText("Done");
		int doneDrawable = intent.getIntExtra("done_button", 0);
		if (doneDrawable != 0) {
			done.setBackgroundResource(doneDrawable);
		}
		done.setOnClickListener(this);
		list = GalleryTabActivity.buildScreen(this, null, "Stickers", dir, files,
				android.R.layout.simple_list_item_multiple_choice, done);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		int topBar = intent.getIntExtra("top_bar", 0);
		if (topBar != 0) {
			findViewById(android.R.id.title).setBackgroundResource(topBar);
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> uris = new ArrayList<String>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < files.size(); i++) {
			if (checked.get(i)) {
				uris.add("file://" + files.get(i).getAbsolutePath());
			}
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", uris));
		finish();
	}
}
