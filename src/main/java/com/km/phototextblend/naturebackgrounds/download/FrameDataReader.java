package com.km.phototextblend.naturebackgrounds.download;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a category's frame data file, which the frame server puts into each archive. It is JSON:
 * {"frames":[{"name":"01.png","width":480,"height":320}, ...]}, one entry per frame image.
 */
public class FrameDataReader {

    /**
     * Returns the entries of the file at path; a missing or unreadable file gives no entries.
     */
    public static JSONArray read(Context context, String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return new JSONObject(out.toString("UTF-8")).getJSONArray("frames");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("FrameDataReader", "unreadable frame data " + path, e);
        } catch (JSONException e) {
            Log.e("FrameDataReader", "unreadable frame data " + path, e);
        }
        return new JSONArray();
    }
}
