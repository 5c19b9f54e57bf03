/*
 * Stand-in for the photo-picker library of the app's maker: lists the image files in the
 * Pictures folder of external storage under the TITLE; a tap returns RESULT_OK with the file's
 * path as "path", back returns RESULT_CANCELED. No camera, online or sticker tabs.
 */
package com.km.gallerywithstickerlibrary.gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class GalleryTabActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp",
			".webp" };

	private final ArrayList<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		files.addAll(listImages(dir));
		ListView list = buildScreen(this, getIntent().getStringExtra(GalleryExtras.TITLE),
				"Gallery", dir, files, android.R.layout.simple_list_item_1, null);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("path", files.get(position).getAbsolutePath()));
		finish();
	}

	/** The image files directly in dir, sorted by name; none if dir does not exist. */
	public static ArrayList<File> listImages(File dir) {
		ArrayList<File> images = new ArrayList<File>();
		File[] all = dir.listFiles();
		if (all != null) {
			Arrays.sort(all);
			for (File f : all) {
				String name = f.getName().toLowerCase();
				for (String ext : EXTENSIONS) {
					if (f.isFile() && name.endsWith(ext)) {
						images.add(f);
						break;
					}
				}
			}
		}
		return images;
	}

	/**
	 * Sets the picker's screen: a title (android.R.id.title), the list of file names
	 * (android.R.id.list, empty text android.R.id.empty) and, if done is given, the done control
	 * below it. Returns the list.
	 */
	public static ListView buildScreen(Activity activity, String title, String defaultTitle,
			File dir, ArrayList<File> files, int itemLayout, View done) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(activity);
		titleView.setId(android.R.id.title);
		titleView.setText(title != null ? title : defaultTitle);
		titleView.setTextSize(20);
		titleView.setPadding(16, 16, 16, 16);
		root.addView(titleView);
		ListView list = new ListView(activity);
		list.setId(android.R.id.list);
		ArrayList<String> names = new ArrayList<String>();
		for (File f : files) {
			names.add(f.getName());
		}
		list.setAdapter(new ArrayAdapter<String>(activity, itemLayout, names));
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1f));
		TextView empty = new TextView(activity);
		empty.setId(android.R.id.empty);
		empty.setText("No pictures in " + dir.getAbsolutePath());
		empty.setPadding(16, 16, 16, 16);
		root.addView(empty);
		list.setEmptyView(empty);
		if (done != null) {
			root.addView(done);
		}
		activity.setContentView(root);
		return list;
	}
}
