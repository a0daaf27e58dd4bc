/*
 * Wraps the Universal Image Loader singleton behind static methods that initialise it lazily on
 * first use and supply shared display options. The configuration is built from
 * DJUtil.application(), with an unlimited disk cache in the download picture folder. Cache file
 * names are MD5 hashes of the URI after the app version tag is removed. Display, load,
 * cache-directory and cache-clearing calls go through checkInitStatus first and then delegate to
 * the singleton.
 */
package com.cydetia.mobile.android.framework.component.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public class ImageLoader {

	/**
	 * Built lazily by getDefaultOptions, which caches in memory and on disk, and shared by the
	 * display and load calls that pass no options of their own.
	 */
	private static DisplayImageOptions defaultOptions = null;

	public static void initImageLoader(){
		Context context = DJUtil.application();
		initImageLoader(context);
	}
	
	
	/**
	 * The context argument only gates initialisation; the configuration itself always uses
	 * DJUtil.application().
	 */
	public static void initImageLoader(Context context){
		if(context != null){
			// Worker threads run at NORM_PRIORITY - 2, which is 3. Each URI is kept in the memory
			// cache at one size only. LIFO makes the most recently queued requests load first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(DJUtil.application())
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCache(new UnlimitedDiscCache(FileUtil.getDownloadPictureFolder(), null, new Md5FileNameGenerator(){
				@Override
				public String generate(String imageUri) {
					// The text "version=" plus the current app version is cut out before hashing.
					// So for app version V, the URIs a.png?version=V and a.png? map to the same
					// cache file.
					if(StringUtil.isNotEmpty(imageUri)){
						String versionStr = "version=" + PhoneUtil.getAppVersion(DJUtil.application());
						if(imageUri.contains(versionStr)){
							imageUri = imageUri.replace(versionStr, "");
						}
					}
					return super.generate(imageUri);
				}
				
			}))
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
			if(config != null){
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
			}
		}
	}

	public static void displayImage (String url, ImageView imageView) {
		displayImage(url, imageView, null);
	}
	
	public static void displayImage (String url, ImageView imageView, ImageLoadingListener loadListener) {
		displayImage(url, imageView, loadListener, null);
	}
	
	public static void displayImage(String url, ImageView imageView, ImageLoadingListener loadListener, ImageLoadingProgressListener progressListener){
		Context mContext = imageView.getContext();
		// imageView must not be null, since its context is read first. The instanceof test passes
		// for any non-null context.
		if(mContext != null && mContext instanceof Context){
			checkInitStatus();
			if(isInitedLoadImage()){
				if(StringUtil.isNotEmpty(url)){
					// Avatar download URLs are removed from both caches before each display, so
					// the image is fetched again instead of coming from a cached copy.
					if(url.contains("mobile/avatar/download")){
						DiskCacheUtils.removeFromCache(url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
						MemoryCacheUtils.removeFromCache(url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
					}
				}
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions(),loadListener, progressListener);
			}
		}
	}

	public static boolean isInitedLoadImage() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited();
	}

	/**
	 * Uses resource id 0 for all three placeholder images and turns caching off, so the result is
	 * never served from or written to a cache.
	 */
	public static void loadImageNoCache(String url) {
		loadImage(url, null, getLoaderOption(0, false, false), null, null);
	}

	public static void loadImageCacheInMemory(String url) {
		loadImage(url, null, getLoaderOption(0, true, false), null, null);
	}
	
	public static void loadImageCacheInMemory(String url, ImageLoadingListener loadListener) {
		loadImage(url, null, getLoaderOption(0, true, false), loadListener, null);
	}

	public static void loadImage(String url, ImageLoadingListener loadListener) {
		loadImage(url, null, getDefaultOptions(), loadListener, null);
	}

	/**
	 * These loads have no ImageView, so the bitmap reaches the caller only through the listener.
	 */
	public static void loadImage(String uri, ImageSize targetImageSize,
			DisplayImageOptions options,
			ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener){
		checkInitStatus();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, targetImageSize, options, listener, progressListener);
	}

	/**
	 * Called by the display, load, cache-directory and cache-clearing methods, so callers need not
	 * initialise the loader first.
	 */
	private static void checkInitStatus() {
		if(!isInitedLoadImage()){
			initImageLoader();
		}
	}

	/**
	 * Blocks the calling thread until the bitmap is loaded.
	 */
	public static Bitmap loadImageSync(String uri){
		return loadImageSync(uri, getDefaultOptions());
	}

	public static Bitmap loadImageSync(String uri, DisplayImageOptions options){
		checkInitStatus();
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(uri, options);
	}

	/**
	 * Returns the disk cache folder, which is FileUtil.getDownloadPictureFolder() when
	 * initImageLoader performed the initialisation.
	 */
	public static File getCacheDirectory(){
		checkInitStatus();
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory();
	}

	public static void clearMemoryCache(){
		checkInitStatus();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}

	public static void clearDiskCache(){
		checkInitStatus();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
	}

	public static void clearCache(){
		checkInitStatus();
		clearMemoryCache();
		clearDiskCache();
	}

	public static DisplayImageOptions getDefaultOptions(){
		if(defaultOptions == null){
			defaultOptions = getLoaderOption(0, true, true);
		}
		return defaultOptions;
	}

	/**
	 * Uses the same resource id for the loading, empty-URI and failure images.
	 */
	public static DisplayImageOptions getLoaderOption(Integer id, Boolean cacheInMemory, Boolean cacheOnDisk){
		return getLoaderOption(id, id, id, cacheInMemory, cacheOnDisk);
	}

    /**
     * RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
     * considerExifParams lets the EXIF orientation rotate the decoded image.
     */
    public static DisplayImageOptions getLoaderOption(Integer loadImagePicID, Integer emptyImagePicID, Integer failImagePicID, Boolean cacheInMemory, Boolean cacheOnDisk){
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(loadImagePicID) // 加载中的图片
		.showImageForEmptyUri(emptyImagePicID) // 没有图片资源时显示
		.showImageOnFail(failImagePicID) // 加载失败时显示的图片
		.cacheInMemory(cacheInMemory) // 是否缓存到内存
		.cacheOnDisk(cacheOnDisk) // 是否缓存到硬盘
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); // 创建配置
	}
	
}
