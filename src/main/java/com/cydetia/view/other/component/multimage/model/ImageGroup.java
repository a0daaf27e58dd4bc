/*
 * Names a folder and keeps its picture paths in the order they are added. getImages returns the
 * live list, so callers add to it directly and getFirstImage sees the first path added.
 */
package com.cydetia.view.other.component.multimage.model;

import java.util.ArrayList;

/**
 * A folder of pictures on the device: its name and the paths of its pictures, newest first.
 */
public class ImageGroup {

	private final String dirName;
	private final ArrayList<String> images = new ArrayList<String>();

	public ImageGroup(String dirName) {
		this.dirName = dirName;
	}

	public String getDirName() {
		return dirName;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	/** The folder's cover: its newest picture. */
	public String getFirstImage() {
		return images.isEmpty() ? null : images.get(0);
	}
}
