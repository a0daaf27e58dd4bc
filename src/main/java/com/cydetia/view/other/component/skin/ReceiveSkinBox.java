/*
 * Three light ARGB colours, one per skin, looked up by position so that a stored skin number maps
 * to a colour.
 */
package com.cydetia.view.other.component.skin;

/**
 * 聊天界面皮肤枚举（盒子）：三种皮肤的浅色。
 */
public enum ReceiveSkinBox {

	ReceiveSkinBox_fff3d6(0xFFFFF3D6),
	ReceiveSkinBox_e2f8f1(0xFFE2F8F1),
	ReceiveSkinBox_edf3e4(0xFFEDF3E4);

	private int color;

	ReceiveSkinBox(int color) {
		this.color = color;
	}

	/**
	 * The ARGB colour of the skin at order, the declaration index 0 to 2.
	 */
	public static int get(int order) {
		// An order outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return ReceiveSkinBox.values()[order].getColor();
	}

	public int getColor() {
		return color;
	}
}
