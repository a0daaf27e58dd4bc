package com.cydetia.view.share.provider;

/**
 * Server access to portal pages.
 */
public interface PortalProvider {

	/**
	 * Counts a share of a portal page to targetType (the share platform).
	 */
	void forward(String pageID, String pageType, String targetType, boolean isPreview);
}
