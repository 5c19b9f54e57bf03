package com.km.phototextblend.fotogrids.collage;

import android.content.Context;
import android.util.Log;

import com.km.phototextblend.fotogrids.model.GridTemplate;
import com.km.phototextblend.fotogrids.view.ControlPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the grids from the asset "grid_" + shape + ".json": under each category (such as
 * "category3") a list of grids, each a list of cells, each cell its corners as x, y pairs on a
 * square of the file's "size".
 */
public class CollageBuilder {

	/** The first grid of the category. */
	public GridTemplate loadTemplate(Context context, String shape, String category) {
		return loadTemplate(context, shape, category, 0);
	}

	/**
	 * The grid at index in the category, with corners on the unit square, or null when the file,
	 * the category or the index is missing.
	 */
	public GridTemplate loadTemplate(Context context, String shape, String category, int index) {
		try {
			JSONObject root = new JSONObject(readAsset(context, "grid_" + shape + ".json"));
			float size = (float) root.getDouble("size");
			JSONArray grids = root.optJSONArray(category);
			if (grids == null || index < 0 || index >= grids.length()) {
				return null;
			}
			JSONArray cells = grids.getJSONArray(index);
			GridTemplate template = new GridTemplate();
			for (int i = 0; i < cells.length(); i++) {
				JSONArray coords = cells.getJSONArray(i);
				List<ControlPoint> cell = new ArrayList<ControlPoint>();
				for (int j = 0; j + 1 < coords.length(); j += 2) {
					cell.add(new ControlPoint((float) coords.getDouble(j) / size,
							(float) coords.getDouble(j + 1) / size));
				}
				template.cells.add(cell);
			}
			return template;
		} catch (IOException e) {
			Log.e("CollageBuilder", "grid file", e);
		} catch (JSONException e) {
			Log.e("CollageBuilder", "grid file", e);
		}
		return null;
	}

	/** A copy of the template stretched to width x height with its top-left corner at (left, top). */
	public GridTemplate scaleTemplate(GridTemplate template, float width, float height, float left,
			float top) {
		GridTemplate scaled = new GridTemplate();
		for (List<ControlPoint> cell : template.cells) {
			List<ControlPoint> points = new ArrayList<ControlPoint>();
			for (ControlPoint point : cell) {
				points.add(new ControlPoint(left + point.x * width, top + point.y * height));
			}
			scaled.cells.add(points);
		}
		return scaled;
	}

	private static String readAsset(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
