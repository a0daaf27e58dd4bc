/*
 * Looks up one stored preset menu by community and menu ID through the topic-receive database
 * provider. The provider is built from the application context, so callers need no Context.
 */
package com.cydetia.view.main.util;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * Reads a community's received preset menu from the local store, on the calling thread.
 */
public class PresetMenuCacheUtil {

	/** The stored menu of that ID in the community, or null. */
	public static PresetMenu loadPresetMenuByID(String communityID, String menuID) {
		// The provider is fetched from ProviderFactory on every call.
		return ProviderFactory.getTopicReceiveProviderDB(GlobalApplication.getContext()).loadPresetMenuByID(communityID,
				menuID);
	}
}
