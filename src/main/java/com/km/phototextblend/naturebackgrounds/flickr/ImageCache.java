/*
 * Chooses a cache directory when constructed: a "LazyList" folder on external storage when that
 * storage is mounted, otherwise the app's internal cache directory, creating it if it is missing.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageCache {
    private File cacheDir;

    public ImageCache(Context context){

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment.getExternalStorageDirectory(),"LazyList");
        else{
            cacheDir=context.getCacheDir();
        }

        // mkdirs also creates any missing parent directories.
        if(!cacheDir.exists()){
            cacheDir.mkdirs();

        }
    }
}
