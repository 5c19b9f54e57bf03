/*
 * Static lookup tables for the Flickr category screen: paired arrays of display names and drawable
 * ids for five themes, plus a shared list of frame items. Each name array and its icon array hold
 * nine entries in the same order, because CategoryAdapter shows them side by side and
 * FlickrActivity.searchPerform(int) indexes the name array with the tapped grid position.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import com.km.phototextblend.R;
import com.km.phototextblend.naturebackgrounds.model.FrameItem;

import java.util.ArrayList;
import java.util.List;

public class FlickrCategories {

    /**
     * Shared mutable list; CropOnLoadListener reads it by pager position, so it must hold at least
     * as many entries as the pager shows.
     */
    public static List<FrameItem> photos = new ArrayList<FrameItem>();

    /**
     * Searched with an "Animal " prefix, e.g. "Animal Tiger".
     */
    public static String[] animalNames = {
            "Tiger", "Kangaroo", "Penguin", "Lion", "Panda", "Horse",
            "Bear", "Monkey", "Zebra"
    };
    public static int[] animalIcons = {
            R.drawable.ic_tiger, R.drawable.ic_kangaroo, R.drawable.ic_penguin, R.drawable.ic_lion, R.drawable.ic_panda, R.drawable.ic_horse,
            R.drawable.ic_bear, R.drawable.ic_monkey, R.drawable.ic_zebra

    };
    /**
     * Searched with a " Beach" suffix, e.g. "Goa Beach".
     */
    public static String[] beachNames = {
            "Sunset", "Tropical", "Wallpaper", "Night", "Maya Bay",
            "Waikiki", "Surfer Paradise", "Miami", "Goa"
    };

    public static int[] beachIcons = {
            R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon,
            R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon

    };
    /**
     * Searched as they stand; every forest icon is the beach drawable.
     */
    public static String[] forestNames = {
            "Rainforest", "Night Forest", "Fall Forest", "Forest Waterfall", "Forest Animals",
            "Island Forest", "Amazon Rainforest", "Sequoia National Forest", "Daintree Rainforest"
    };

    public static int[] forestIcons = {
            R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon,
            R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon, R.drawable.beachicon
    };
    /**
     * Searched with a " Waterfall" suffix, e.g. "Jog Waterfall".
     */
    public static String[] waterfallNames = {
            "Niagara", "Yosemite", "Victoria", "Angel", "Jog", "BridalVeil",
            "Horseshoe", "Shivanasamudra", "Rainbow"
    };
    public static int[] waterfallIcons = {
            R.drawable.waterfall_icon, R.drawable.waterfall_icon, R.drawable.waterfall_icon, R.drawable.waterfall_icon,
            R.drawable.waterfall_icon, R.drawable.waterfall_icon, R.drawable.waterfall_icon, R.drawable.waterfall_icon, R.drawable.waterfall_icon
    };
    /**
     * Used for category 104 and searched as they stand, so " Beautiful Nature" keeps its leading
     * space in the query.
     */
    public static String[]  categoryNames = {
            "Animal", "Spring Season", "Flowers", "Fall Season", " Beautiful Nature", "Waterfalls", "Beach", "Forest", "Mountains"
    };

    public static int[] categoryIcons = {
            R.drawable.ic_tiger, R.drawable.ic_spring, R.drawable.ic_flowers, R.drawable.ic_fall, R.drawable.ic_beautifulnature,
            R.drawable.ic_waterfalls, R.drawable.ic_beach, R.drawable.ic_forest, R.drawable.ic_mountains
    };

}
