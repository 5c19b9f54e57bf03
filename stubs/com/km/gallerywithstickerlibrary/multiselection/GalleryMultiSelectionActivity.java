/*
 * Stand-in for the photo-picker library of the app's maker: lists the image files in the
 * Pictures folder of external storage with a check on each; Done returns the checked paths as
 * "arrayImage" when MIN_SELECTION..MAX_SELECTION are checked, else tells the range in a toast.
 */
package com.km.gallerywithstickerlibrary.multiselection;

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
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;

public class GalleryMultiSelectionActivity extends Activity implements View.OnClickListener {

	private final ArrayList<File> files = new ArrayList<File>();
	private ListView list;
	private int min, max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		min = intent.getIntExtra(GalleryExtras.MIN_SELECTION, 1);
		max = intent.getIntExtra(GalleryExtras.MAX_SELECTION, Integer.MAX_VALUE);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		files.addAll(GalleryTabActivity.listImages(dir));
		Button done = new Button(this);
		done.setId(android.R.id.button1);
		done.setText("Done");
		int doneDrawable = intent.getIntExtra(GalleryExtras.DONE_BUTTON_DRAWABLE, 0);
		if (doneDrawable != 0) {
			done.setBackgroundResource(doneDrawable);
		}
		done.setOnClickListener(this);
		list = GalleryTabActivity.buildScreen(this, intent.getStringExtra(GalleryExtras.TITLE),
				"Gallery", dir, files, android.R.layout.simple_list_item_multiple_choice, done);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < files.size(); i++) {
			if (checked.get(i)) {
				paths.add(files.get(i).getAbsolutePath());
			}
		}
		if (paths.size() < min || paths.size() > max) {
			Toast.makeText(this, "Select " + min + " to " + max + " pictures",
					Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("arrayImage", paths));
		finish();
	}
}
