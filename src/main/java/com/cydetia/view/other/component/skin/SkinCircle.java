/*
 * Three dark ARGB colours, one per skin, looked up by position so that a stored skin number maps
 * to a colour.
 */
package com.cydetia.view.other.component.skin;

/**
 * 聊天界面皮肤枚举（圈子）：三种皮肤的深色。
 */
public enum SkinCircle {

	SkinCircle_f2b43c(0xFFF2B43C),
	SkinCircle_4fc9a6(0xFF4FC9A6),
	SkinCircle_86a85a(0xFF86A85A);

	private int color;

	SkinCircle(int color) {
		this.color = color;
	}

	/**
	 * The ARGB colour of the skin at order, the declaration index 0 to 2.
	 */
	public static int get(int order) {
		// An order outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return SkinCircle.values()[order].getColor();
	}

	public int getColor() {
		return color;
	}
}
