package com.km.phototextblend.freeform.core;

import com.km.phototextblend.constants.AppConstants;

/**
 * The free collage's textures: the tiles of the texture strip (textures) and the texture each tile
 * puts on the canvas (indices, by tile position), and the folder the collage writes into.
 */
public class TextureIndexTable {
	public static final String directoryPath = AppConstants.savePath;
	public static final int[] textures = AppConstants.textures;
	public static final int[] indices = AppConstants.textures;
}
