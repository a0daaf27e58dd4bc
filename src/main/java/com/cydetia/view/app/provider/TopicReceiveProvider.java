package com.cydetia.view.app.provider;

import com.cydetia.view.app.model.PresetMenu;

import java.util.List;

/**
 * Local store of received topics (preset menus) and their unread counts.
 */
public interface TopicReceiveProvider {

	/** Replaces the community's stored menus with the given ones. */
	void deleteAndSave(String communityID, List<PresetMenu> presetMenus);

	/** The community's stored menu of that ID, or null. */
	PresetMenu loadPresetMenuByID(String communityID, String menuID);
}
