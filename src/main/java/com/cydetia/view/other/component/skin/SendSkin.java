/*
 * Three ARGB colours, one per skin, looked up by position so that a stored skin number maps to a
 * colour.
 */
package com.cydetia.view.other.component.skin;

/**
 * 聊天界面皮肤枚举（通用）：三种皮肤的颜色。
 */
public enum SendSkin {

	SendSkin_fdd16e(0xFFFDD16E),
	SendSkin_8fe5cc(0xFF8FE5CC),
	SendSkin_a9c782(0xFFA9C782);

	private int color;

	SendSkin(int color) {
		this.color = color;
	}

	/**
	 * The ARGB colour of the skin at order, the declaration index 0 to 2.
	 */
	public static int get(int order) {
		// An order outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return SendSkin.values()[order].getColor();
	}

	public int getColor() {
		return color;
	}
}
