/*
 * The upgrade answer: version name, download URL, description and a boxed force flag. force is
 * null rather than false when it was never set, so callers must allow for null.
 */
package com.cydetia.mobile.android.framework.model.update;

import java.io.Serializable;

/**
 * The upgrade server's answer.
 */
public class UpdateBean implements Serializable {

	private String versionName;
	private String downloadUrl;
	private String description;
	private Boolean force;

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public Boolean getForce() {
		return force;
	}
}
