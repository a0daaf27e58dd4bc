/*
 * Read-only holder with getters only. Nothing in the class assigns the fields, so every value
 * stays null until it is filled from outside.
 */
package com.cydetia.mobile.esn.model.advertisement;

/**
 * Start-up advertisement from the ad service: its ID, the page it opens and the image to show
 * (by URL, or by picture file ID).
 */
public class MAdModel {

	private String adID;
	private String adUrl;
	private String adImageUrl;
	private String adImageID;

	public String getAdID() {
		return adID;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public String getAdImageID() {
		return adImageID;
	}
}
