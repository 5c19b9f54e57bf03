package com.km.phototextblend.fotogrids.model;

import com.km.phototextblend.fotogrids.view.ControlPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid: each cell is a convex polygon given by its corners in order.
 */
public class GridTemplate {
	public List<List<ControlPoint>> cells = new ArrayList<List<ControlPoint>>();
}
