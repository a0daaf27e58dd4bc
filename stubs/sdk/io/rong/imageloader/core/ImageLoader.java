/*
 * Stand-in for RongCloud's bundled image loader io.rong.imageloader.core.ImageLoader (no registry
 * serves the SDK): the IM kit here downloads and caches no images, so clearing has nothing to drop.
 */
package io.rong.imageloader.core;

/** The IM kit's image cache. */
public class ImageLoader {

	private static final ImageLoader INSTANCE = new ImageLoader();

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	/** Nothing is held in memory by this stand-in. */
	public void clearMemoryCache() {
	}

	/** Nothing is written to disk by this stand-in. */
	public void clearDiskCache() {
	}
}
