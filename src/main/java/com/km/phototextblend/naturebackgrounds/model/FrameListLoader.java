package com.km.phototextblend.naturebackgrounds.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns the entries of a frame data file into frame sizes, ordered by file name ignoring case, the
 * order in which FrameSelectionScreen sorts the frame paths.
 */
public class FrameListLoader {

    public static List<FrameItem> load(JSONArray entries) {
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null) {
                sorted.add(entry);
            }
        }
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                return lhs.optString("name").compareToIgnoreCase(rhs.optString("name"));
            }
        });
        List<FrameItem> items = new ArrayList<FrameItem>();
        for (JSONObject entry : sorted) {
            items.add(new FrameItem(entry.optInt("width"), entry.optInt("height")));
        }
        return items;
    }
}
