/*
 * Immutable description of one share sheet entry, built by ShareManager.
 */
package com.cydetia.view.share;

/**
 * A share platform as the share sheet shows it: type (ShareFactory builds its BaseShare from it),
 * title, icon glyph (the name of a string resource) and circle colour (a colour resource), and the
 * H5 menu item ("menuItem:share:...") that selects it.
 */
public class PlatForm {

	/**
	 * These codes are what ShareFactory switches on; any other value makes it throw.
	 */
	public static final int TYPE_WEIXIN = 1;
	public static final int TYPE_WEIXIN_CIRCLE = 2;
	public static final int TYPE_SMS = 3;
	public static final int TYPE_EMAIL = 4;

	private final int type;
	private final String title;
	/**
	 * icon holds a resource name to be looked up, not a resource id, whereas normalColor holds a
	 * colour resource id, not a colour value.
	 */
	private final String icon;
	private final int normalColor;
	/**
	 * Compared for equality with the names an H5 page passes to ShareManager.
	 */
	private final String menuItem;

	public PlatForm(int type, String title, String icon, int normalColor, String menuItem) {
		this.type = type;
		this.title = title;
		this.icon = icon;
		this.normalColor = normalColor;
		this.menuItem = menuItem;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public String getMenuItem() {
		return menuItem;
	}
}
