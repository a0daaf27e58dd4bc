/*
 * Three personal-space skins, each pairing a background drawable with the avatar ring colour;
 * SkinManager.setSpace picks one by ordinal and applies both parts together.
 */
package com.cydetia.view.other.component.skin;

import com.cydetia.view.yixincaifu.R;

/**
 * 个人空间背景和圆圈颜色枚举
 */
public enum SpaceSkin {

	SpaceSkin_fdd16e(R.drawable.bg_individualcenter_1,-142994),
	SpaceSkin_8fe5cc(R.drawable.bg_individualcenter_2,-7346740),
	SpaceSkin_a9c782(R.drawable.bg_individualcenter_3,-5650558);

	private int backgroundRes;
	private int color;
	
	SpaceSkin(int backgroundRes,int color){
		this.backgroundRes = backgroundRes;
		this.color = color;
	}
	
	/**
	 * Order is the ordinal and is valid from 0 to 2; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static SpaceSkin get(int order){
		return SpaceSkin.values()[order];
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
