package com.km.phototextblend.fotogrids.filter;

/**
 * The grid collage's feature bar.
 */
public class HomeFeatureLayout {
	/** Marks the screen that hosts the feature bar. */
	public interface FeatureListener {
	}
}
