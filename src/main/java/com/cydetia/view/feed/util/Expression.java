/*
 * Maps emoticon codes such as "[开心]" to drawable resource ids for rendering faces in feed text.
 * Each string table is index-aligned with an icon table of the same length, so position i of
 * faceStrs belongs to position i of faceIcons. faceStrs and faceIcons hold 60 entries, the one_
 * and two_ tables split them into their first and second 30, and the big tables hold 6. Lookups
 * scan linearly and fall back to a default icon when no code matches.
 */
package com.cydetia.view.feed.util;

import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

public class Expression {
	/**
	 * Built on the first getFaceList call and then reused, so every caller shares the same list
	 * instance.
	 */
	private static List<String> faceList = null;

	/**
	 * The first 30 codes are the plain faces and the last 30 are the "喵" set; index 30 ("[喵爱你]")
	 * lines up with face_jth1 in faceIcons.
	 */
	public static String[] faceStrs = { "[开心]", "[思考]", "[疑问]", "[抓狂]", "[愤怒]", "[大哭]", "[惊讶]", "[呲牙]", "[卖萌]", "[偷笑]", "[催]", "[加油]", "[庆祝]", "[帮助]",
			"[加班]", "[奖励]", "[蛋糕]", "[顶]", "[花心]", "[做鬼脸]", "[赞]", "[鼓掌]", "[OK]", "[握手]", "[抱拳]", "[弱]", "[亲亲]", "[抱抱]", "[囧]", "[狂笑]", "[喵爱你]",
			"[喵不烂尾]", "[喵拆拆拆]", "[喵呲牙]", "[喵大哭]", "[喵第几针了]", "[喵掉针了]", "[喵嗯嗯]", "[喵勾完了]", "[喵鬼脸]", "[喵机神保佑]", "[喵加油]", "[喵开心]",
			"[喵来吧]", "[喵厉害鼓掌]", "[喵买买买]", "[喵么么哒]", "[喵求图解]", "[喵睡觉]", "[喵哇]", "[喵玩毛线]", "[喵我不困]", "[喵勿扰]", "[喵嘻嘻]", "[喵羞羞]",
			"[喵要抱抱]", "[喵有图解]", "[喵又织错了]", "[喵赞]", "[喵织女下凡]" };

	/**
	 * Only these 6 codes have a large icon; bigFaceIcons must stay in the same order and length.
	 */
	public static String[] bigFaceStrs = { "[呲牙]", "[加班]", "[加油]", "[抓狂]", "[抱抱]", "[囧]" };
	public static int[] bigFaceIcons = { R.drawable.face_big1, R.drawable.face_big2, R.drawable.face_big3, R.drawable.face_big4, R.drawable.face_big5, R.drawable.face_big6 };

	/**
	 * Must keep exactly the order of faceStrs, since getExpressionByFaceStr reads this array with
	 * the index found there; face01..face30 pair with the plain codes and face_jth1..face_jth30
	 * with the "喵" codes.
	 */
	public static int[] faceIcons = { R.drawable.face01, R.drawable.face02, R.drawable.face03, R.drawable.face04, R.drawable.face05, R.drawable.face06, R.drawable.face07,
			R.drawable.face08, R.drawable.face09, R.drawable.face10, R.drawable.face11, R.drawable.face12, R.drawable.face13, R.drawable.face14, R.drawable.face15,
			R.drawable.face16, R.drawable.face17, R.drawable.face18, R.drawable.face19, R.drawable.face20, R.drawable.face21, R.drawable.face22, R.drawable.face23,
			R.drawable.face24, R.drawable.face25, R.drawable.face26, R.drawable.face27, R.drawable.face28, R.drawable.face29, R.drawable.face30,
			R.drawable.face_jth1, R.drawable.face_jth2, R.drawable.face_jth3, R.drawable.face_jth4, R.drawable.face_jth5, R.drawable.face_jth6, R.drawable.face_jth7,
			R.drawable.face_jth8, R.drawable.face_jth9, R.drawable.face_jth10, R.drawable.face_jth11, R.drawable.face_jth12, R.drawable.face_jth13, R.drawable.face_jth14,
			R.drawable.face_jth15, R.drawable.face_jth16, R.drawable.face_jth17, R.drawable.face_jth18, R.drawable.face_jth19, R.drawable.face_jth20,
			R.drawable.face_jth21, R.drawable.face_jth22, R.drawable.face_jth23, R.drawable.face_jth24, R.drawable.face_jth25, R.drawable.face_jth26,
			R.drawable.face_jth27, R.drawable.face_jth28, R.drawable.face_jth29, R.drawable.face_jth30 };
	
	/**
	 * Same first 30 codes as faceStrs, kept in step with one_faceIcons.
	 */
	public static String[] one_faceStrs = { "[开心]", "[思考]", "[疑问]", "[抓狂]", "[愤怒]", "[大哭]", "[惊讶]", "[呲牙]", "[卖萌]", "[偷笑]", "[催]", "[加油]", "[庆祝]", "[帮助]",
		"[加班]", "[奖励]", "[蛋糕]", "[顶]", "[花心]", "[做鬼脸]", "[赞]", "[鼓掌]", "[OK]", "[握手]", "[抱拳]", "[弱]", "[亲亲]", "[抱抱]", "[囧]", "[狂笑]"};
	public static int[] one_faceIcons = { R.drawable.face01, R.drawable.face02, R.drawable.face03, R.drawable.face04, R.drawable.face05, R.drawable.face06, R.drawable.face07,
		R.drawable.face08, R.drawable.face09, R.drawable.face10, R.drawable.face11, R.drawable.face12, R.drawable.face13, R.drawable.face14, R.drawable.face15,
		R.drawable.face16, R.drawable.face17, R.drawable.face18, R.drawable.face19, R.drawable.face20, R.drawable.face21, R.drawable.face22, R.drawable.face23,
		R.drawable.face24, R.drawable.face25, R.drawable.face26, R.drawable.face27, R.drawable.face28, R.drawable.face29, R.drawable.face30};
	
	/**
	 * Same last 30 codes as faceStrs, in the same order, kept in step with two_faceIcons.
	 */
	public static String[] two_faceStrs = {"[喵爱你]",
		"[喵不烂尾]", "[喵拆拆拆]", "[喵呲牙]", "[喵大哭]", "[喵第几针了]", "[喵掉针了]", "[喵嗯嗯]", "[喵勾完了]", "[喵鬼脸]", "[喵机神保佑]", "[喵加油]", "[喵开心]",
		"[喵来吧]", "[喵厉害鼓掌]", "[喵买买买]", "[喵么么哒]", "[喵求图解]", "[喵睡觉]", "[喵哇]", "[喵玩毛线]", "[喵我不困]", "[喵勿扰]", "[喵嘻嘻]", "[喵羞羞]",
		"[喵要抱抱]", "[喵有图解]", "[喵又织错了]", "[喵赞]", "[喵织女下凡]" };
	public static int[] two_faceIcons = { R.drawable.face_jth1, R.drawable.face_jth2, R.drawable.face_jth3, R.drawable.face_jth4,
		R.drawable.face_jth5, R.drawable.face_jth6, R.drawable.face_jth7, R.drawable.face_jth8, R.drawable.face_jth9, R.drawable.face_jth10,
		R.drawable.face_jth11, R.drawable.face_jth12, R.drawable.face_jth13, R.drawable.face_jth14, R.drawable.face_jth15, R.drawable.face_jth16,
		R.drawable.face_jth17, R.drawable.face_jth18, R.drawable.face_jth19, R.drawable.face_jth20, R.drawable.face_jth21, R.drawable.face_jth22,
		R.drawable.face_jth23, R.drawable.face_jth24, R.drawable.face_jth25, R.drawable.face_jth26, R.drawable.face_jth27, R.drawable.face_jth28,
		R.drawable.face_jth29, R.drawable.face_jth30 };

	/**
	 * Copies faceStrs into a list only while the cached field is still null, so later changes to
	 * faceStrs do not show up in the returned list.
	 */
	public static List<String> getFaceList() {
		if (faceList == null) {
			faceList = new ArrayList<String>();
			for (int i = 0; i < faceStrs.length; i++) {
				faceList.add(faceStrs[i]);
			}
		}
		return faceList;
	}

	/**
	 * Returns the icon at the index of the first exact match in faceStrs, for example "[喵爱你]" at
	 * index 30 gives face_jth1. An unknown or null code gives face08, which is the same icon as
	 * "[呲牙]" at index 7.
	 */
	public static int getExpressionByFaceStr(String faceStr) {
		int result = R.drawable.face08;
		for (int i = 0; i < faceStrs.length; i++) {
			if (faceStrs[i].equals(faceStr)) {
				result = faceIcons[i];
				break;
			}
		}
		return result;
	}

	/**
	 * Searches only the 6 big codes, so "[开心]" or null falls back to face_big1, which is also the
	 * icon for "[呲牙]".
	 */
	public static int getBigExpressionByFaceStr(String faceStr) {
		int result = R.drawable.face_big1;
		for (int i = 0; i < bigFaceStrs.length; i++) {
			if (bigFaceStrs[i].equals(faceStr)) {
				result = bigFaceIcons[i];
				break;
			}
		}
		return result;
	}
}
