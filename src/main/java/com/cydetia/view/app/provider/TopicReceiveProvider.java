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

	/** The community's stored menus, in the order they were saved. */
	List<PresetMenu> list(String communityID);

	/** Sets the stored menu's unread count, and its unread update time unless time is empty. */
	void updateUnreadCount(String communityID, String menuID, int count, String time);
}
