/*
 * Applies skin colours and backgrounds to views: selected and unselected text and tab states, top
 * bar backgrounds and icon colours, and ordinal-indexed skins for chat, personal space and card
 * views. One shared instance keeps the Context it was first built with and resolves colour
 * resource IDs through it. The community tab also reads its colour from ThemeEngine's loaded
 * theme.
 */
package com.cydetia.view.other.component.skin;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;

import io.rong.imkit.R;

/**
 * 皮肤管理类
 * **/
public class SkinManager {
	
	private Context context;
	private static  SkinManager skinManager;
	
	private SkinManager(Context context){
		this.context = context;
	};
	
	/**
	 * This lazy singleton has no synchronisation. The Context from the first call is kept and
	 * later ones are ignored, so an Activity passed here stays referenced.
	 */
	public static SkinManager getInstance(Context context){
		if(skinManager == null){
			skinManager = new SkinManager(context);
		}
		return skinManager;
	}
	
	/**
	 * 改变主界面菜单主题
	 **/
	public void setMenu(TextView textView,boolean isSelected){
		if(isSelected){
			// color_white comes from the imported library R class, while the grey is taken from
			// the app's own R, written out in full.
			textView.setTextColor(getColorValue(R.color.color_white));
		}else{
			textView.setTextColor(getColorValue(com.cydetia.view.yixincaifu.R.color.color_666666));
		}
	}
	
	/**
	 * 改变社区TAB主题
	 * @param textView
	 * @param isSelected
	 */
	public void setCommunity(TextView textView,boolean isSelected){
		if(isSelected){
			// The background uses the theme's titleColor entry and falls back to the app's
			// topbar_blue resource when ThemeEngine has no usable value.
			textView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", com.cydetia.view.yixincaifu.R.color.topbar_blue));
			textView.setTextColor(getColorValue(R.color.color_white));
		}else{
			textView.setBackgroundResource(android.R.color.transparent);
			textView.setTextColor(getColorValue(com.cydetia.view.yixincaifu.R.color.color_666666));
		}
	}
	
	/**
	 * 手动设置topbar界面主题背景
	 **/
	public void setTopbarView(TopbarView topbarView){
		topbarView.setBackgroundResource(com.cydetia.view.yixincaifu.R.color.topbar_blue);
	}
	
	/**
	 * 手动设置topbar界面主题背景
	 **/
	public void setTopbarView(TopbarView topbarView,int color){
		// Takes a resolved colour int rather than a resource ID, unlike the other two overloads.
		topbarView.setBackgroundColor(color);
	}
	
	/**
	 * 手动设置topbar界面主题背景
	 **/
	public void setTopbarView(View topView){
		topView.setBackgroundResource(com.cydetia.view.yixincaifu.R.color.topbar_blue);
	}
	
	/**
	 * 获取颜色资源对应的颜色值
	 * @param colorRes
	 */
	public int getColorValue(int colorRes){
		// Resolves through the stored Context, so it needs getInstance to have received a non-null
		// Context.
		return context.getResources().getColor(colorRes);
	}
	
	/**
	 * 设置个人空间我的名称
	 */
	public void setName(TextView user_name){	
		user_name.setTextColor(getColorValue(com.cydetia.view.yixincaifu.R.color.topbar_blue));
	}
	
	/**
	 * 设置聊天界面皮肤 通用
	 * @param imageView
	 */
	public void setTheme(View imageView,int order){
		// The order is handed to SendSkin.get, and the result is used directly as a colour int;
		// the box and circle variants below do the same with their own skin classes.
		imageView.setBackgroundColor(SendSkin.get(order));
	}
	
	/**
	 * 设置聊天界面皮肤 盒子
	 * @param imageView
	 */
	public void setBoxTheme(View imageView,int order){
		imageView.setBackgroundColor(ReceiveSkinBox.get(order));
	}
	
	/**
	 * 设置聊天界面皮肤 圈子
	 * @param imageView
	 */
	public void setCircleTheme(View imageView,int order){
		imageView.setBackgroundColor(SkinCircle.get(order));
	}
	
	/**
	 * 设置个人空间皮肤
	 * @param space_rl
	 */
	public void setSpace(RelativeLayout space_rl,CircleWithCirqueImageView person_userhead,int order){
		// Background and avatar ring come from the same SpaceSkin entry, so the two stay matched
		// for a given order.
		SpaceSkin spaceSkin = SpaceSkin.get(order);
		space_rl.setBackgroundResource(spaceSkin.getBackgroundRes());
	
		person_userhead.setCircleColor(spaceSkin.getColor());
	}
	
	/**
	 * 设置名片皮肤
	 * @param card_rl
	 */
	public void setCard(RelativeLayout card_rl,CircleWithCirqueImageView person_userhead,int order){
		CardSkin cardSkin = CardSkin.get(order);
		card_rl.setBackgroundResource(cardSkin.getBackgroundRes());
		person_userhead.setCircleColor(cardSkin.getColor());
	}
	
	/**
	 * 改变selecteditem style
	 * @param view
	 * @param isSelected
	 */
	public void setOption(View view,TextView textView,boolean isSelected){
		if(isSelected){
			view.setBackgroundResource(com.cydetia.view.yixincaifu.R.color.topbar_blue);
			textView.setTextColor(getColorValue(R.color.color_white));
			
		}else{
			view.setBackgroundResource(android.R.color.transparent);
			textView.setTextColor(getColorValue(com.cydetia.view.yixincaifu.R.color.color_666666));
		}
	}
	
	/**
	 * topbar icon 主题设置
	 * @param topbarView
	 * @param color
	 */
	public void setTopbarViewIconColor(TopbarView topbarView,int color){
		// One colour goes to both icons and the right text, while the title is set separately.
		topbarView.setRightIcColor(color);
		topbarView.setLeftIcColor(color);
		topbarView.setRightTVColor(color);
	}
	
	/**
	 * topbar title 文字主题设置
	 * @param topbarView
	 * @param color
	 */
	public void setTopbarViewTitleTextColor(TopbarView topbarView,int color){
		topbarView.setTitleTextColor(color);
		topbarView.setNewTitleTextColor(color);
	}
	
	public void setTopbarViewTitleAlpha(TopbarView topbarView,int alpha){
		// The null check skips views without a background; alpha uses the Drawable range 0 to 255.
		if(topbarView.getBackground()!=null){
			topbarView.getBackground().setAlpha(alpha);
		}
		
		
	}
}
