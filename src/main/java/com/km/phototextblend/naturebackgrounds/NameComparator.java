/*
 * Orders the frame paths for FrameSelectionScreen by String.compareToIgnoreCase, so "b.jpg" and
 * "A.jpg" sort as "A.jpg", "b.jpg".
 */
package com.km.phototextblend.naturebackgrounds;

import java.util.Comparator;

/**
 * For sorting file paths alphabetically, ignoring case
 */
class NameComparator implements Comparator {
    final FrameSelectionScreen screen;

    NameComparator(FrameSelectionScreen screen) {
        this.screen = screen;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Elements must be Strings; anything else fails the cast.
        return compareNames((String) lhs, (String) rhs);
    }

    public int compareNames(String name1, String name2) {

        return name1.compareToIgnoreCase(name2);

    }
}
