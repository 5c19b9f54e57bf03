/*
 * Sets up the shared Universal Image Loader once, when the app process starts. Default display
 * options show a loader drawable while an image loads, keep results in memory and on disk, and
 * scale images to an exact size. The shared ImageLoader is initialised with these options. A
 * second configuration, backed by a separate sticker cache directory, is also built here.
 */
package com.km.phototextblend;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * onCreate runs before any activity, so the configuration handed to ImageLoader.getInstance() here
 * is already in place for the later getInstance() calls in EditScreen and InitialLayoutListener.
 */
public class ApplicationController extends Application {

	/**
	 * Set to this object in onCreate; nothing in this class reads it.
	 */
	private static ApplicationController instance = null;
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// The returned directory is not kept, and the configuration below names no disk cache of
		// its own.
		StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loader)
		.cacheInMemory()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

		// Five loader threads run at priority 4, and only one decoded size per URI is kept in
		// memory. 10485760 is 10 × 1024 × 1024 bytes, a 10 MB LRU limit. Disk file names come from
		// the URI hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(5).threadPriority(4).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCache(new LruMemoryCache(10485760))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(options).build();

		ImageLoader.getInstance().init(config);

		// Directory for sticker downloads, used only by stickerconfig below.
		File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/dexati/stickers/cache");

		// built with its own disk cache, but never passed to the loader
		ImageLoaderConfiguration stickerconfig = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(4).threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCache(new LruMemoryCache(10485760))
				.diskCache(new UnlimitedDiskCache(file))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(options).build();
	}
}
