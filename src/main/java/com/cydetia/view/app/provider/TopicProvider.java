package com.cydetia.view.app.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.portal.MHomeResource;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalProduct;

import java.util.List;
import java.util.Map;

/**
 * Server access to portal topics: home template, preset menus, groups, lists and products.
 */
public interface TopicProvider {

	/**
	 * The community's home template (portalID null: the main portal) for the resource version and
	 * the html version the device has (-1 and "" when none).
	 */
	MHomeResource getHomeTemplate(String communityID, int sourceVersion, String htmlVersion, String portalID)
			throws AppException;

	/** The community's preset menus (topics, apps and tabs) for the signed-in person. */
	List<MPresetMenuMini> getPresetMenuList(String communityID) throws AppException;

	/** A page (from 1) of the person's groups shown on the portal. */
	List<MPortalGroup> getPortalGroup(String communityID, Integer page, int count) throws AppException;

	/** A page (from 1) of all the community's groups. */
	MPageObject<MGroup> getPortalAllGroup(String communityID, Integer page, int count) throws AppException;

	/** A page (from 1) of the products of a company menu. */
	MPageObject<MPortalProduct> getPortalProduct(String page, String count, String communityID, String companyMenuID,
			String lon, String lat) throws AppException;

	/** A page (from 1) of the items of a portal list (tag), each as a map. */
	MPageObject<Map<String, Object>> getPortalList(String page, String count, String communityID, String tagID,
			String lon, String lat) throws AppException;
}
