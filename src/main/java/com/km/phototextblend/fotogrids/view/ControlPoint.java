package com.km.phototextblend.fotogrids.view;

/**
 * One corner of a grid cell.
 */
public class ControlPoint {
	public float x;
	public float y;

	public ControlPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
