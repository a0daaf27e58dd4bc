/*
 * Three business-card skins, each pairing a background drawable with the avatar ring colour that
 * SkinManager.setCard applies, picked by position.
 */
package com.cydetia.view.other.component.skin;

import com.cydetia.view.yixincaifu.R;

/**
 * 个人名片皮肤枚举
 */
public enum CardSkin {

	CardSkin_fdd16e(R.drawable.bg_card_1,-142994),
	CardSkin_8fe5cc(R.drawable.bg_card_2,-7346740),
	CardSkin_a9c782(R.drawable.bg_card_3,-5650558);

	private int backgroundRes;
	private int color;
	
	CardSkin(int backgroundRes,int color){
		this.backgroundRes = backgroundRes;
		this.color = color;
	}
	
	/**
	 * Looks up by ordinal, so order must be 0 to 2; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static CardSkin get(int order){
		return CardSkin.values()[order];
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
