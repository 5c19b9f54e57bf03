/*
 * Stand-in for the brush library's style ids (drawing library of the app's maker): one id per brush.
 */
package com.km.drawonphotolib.brushstyles;

public class BrushStyles {
	public static final int PEN = 0;
	public static final int MARKER = 1;
	public static final int PENCIL = 2;
	public static final int HIGHLIGHTER = 3;
	public static final int SPRAY = 4;
	public static final int CRAYON = 5;
	public static final int BLUR = 6;
	public static final int DASH = 7;
	public static final int DOT = 8;
	public static final int CHAIN = 9;
	public static final int WAVE = 10;
	public static final int ZIGZAG = 11;
	public static final int CALLIGRAPHY = 12;
	public static final int NEON = 13;
	public static final int OUTLINE = 14;
	public static final int SHADOW = 15;
	public static final int DOUBLE_LINE = 16;
	public static final int PATTERN = 17;
	public static final int defaultStyle = PEN;
}
