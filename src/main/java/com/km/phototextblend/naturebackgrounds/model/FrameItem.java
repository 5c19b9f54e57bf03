package com.km.phototextblend.naturebackgrounds.model;

/**
 * Size in pixels of one downloaded frame image.
 */
public class FrameItem {
    private final int width;
    private final int height;

    public FrameItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
