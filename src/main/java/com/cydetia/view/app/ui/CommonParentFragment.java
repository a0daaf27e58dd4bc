/*
 * Hosts a child fragment for one PresetMenu under its own title bar. It acts as the child's
 * AttachDelegate, so the child can set the title, the right-hand text, an icon and padding.
 * processLogic picks the child from FragmentIndex by menu code, puts a cached copy of the menu
 * into the shared arguments bundle when one loads, and commits the child into contentFL.
 * refreshTheme colours the bar and its texts from ThemeEngine.
 */
package com.cydetia.view.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.contact.ui.MyGroupFragment;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.yixincaifu.R;

public class CommonParentFragment extends BaseFragment implements AttachDelegate{


	private TextView	titleTV;
	private View	    top_bar;
	private TextView	topRightTV;
	private TextView	topRightIC;
	private LinearLayout topbar_right;
	private BaseFragment	currentFragment;
	/**
	 * Assigned in processLogic from the arguments. findView only sets the title if it is already
	 * assigned.
	 */
	private PresetMenu presetMenu;
	
	@Override
	public String getPageID() {
		return null;
	}
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_common_parent;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void findView() {
		top_bar = (View) findViewById(R.id.top_bar);
		titleTV = (TextView) findViewById(R.id.topTitleTV);
		topRightTV = (TextView) findViewById(R.id.topRightTV);
		topRightIC = (TextView) findViewById(R.id.topRightIC);
		topbar_right = (LinearLayout)findViewById(R.id.topbar_right);
		
		if(presetMenu != null){
			setTitle(presetMenu.getmName());
		}
	}

	@Override
	protected void setListener() {
		topRightIC.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Clicks on the right icon are forwarded only when the child is a MyGroupFragment.
		case R.id.topRightIC:
			if(currentFragment instanceof MyGroupFragment){
				((MyGroupFragment)currentFragment).onTopBarRightClick();
			}
		
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		Bundle arguments = getArguments();
		// The arguments bundle is read without a null check. A missing menu, or one with a blank
		// code, leaves no child shown.
		presetMenu = (PresetMenu) arguments.getSerializable("presetMenu");
		if (presetMenu==null) {
			return;
		}
		if(StringUtil.isNotBlank(presetMenu.getCode())){
			// A web menu whose content contains the push-message page address gets the rich-text
			// fragment instead of a lookup by code.
			if("web".equals(presetMenu.getCode())&&presetMenu.getContent()!=null&&presetMenu.getContent().contains("staff.cydetia.com/myPushMessage")){
				currentFragment = FragmentIndex.getFragment("sm.menu.richtext");
			}else{
				currentFragment = FragmentIndex.getFragment(presetMenu.getCode());
			}
			// The fragment returned by FragmentIndex is used without a null check.
			currentFragment.setAttachDelegate(this);
			setTitle(presetMenu.getmName());
			
			PresetMenu newPresetMenu = null;
			
			try {
				// A load that throws keeps the original menu. A null result also leaves the
				// original in the bundle, because the put below is skipped.
				newPresetMenu = PresetMenuCacheUtil.loadPresetMenuByID(DJCacheUtil.readCommunityID(), presetMenu.getmID());
			} catch (Exception e) {
				newPresetMenu = presetMenu;
			}
			
			if(newPresetMenu != null){
				arguments.putSerializable("presetMenu", newPresetMenu);
			}
			
			// The same bundle, possibly holding the refreshed menu, becomes the child's arguments.
			currentFragment.setArguments(arguments);
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.contentFL, currentFragment);
			fragmentTransaction.commit();
		}
		
		
	}

	@Override
	public void setTitle(int resId) {
		titleTV.setText(resId);
	}

	@Override
	public void setAttachRightEnable(boolean isAble) {
		topRightTV.setEnabled(isAble);
	}

	@Override
	public void setAttachRightVisiable(int visiable) {
		topRightTV.setVisibility(visiable);
	}

	@Override
	public void setTitle(String title) {
		titleTV.setText(title);
	}
	
	@Override
    public void setTitleBarPadding() {
        // Applies only when hosted by MainActivity. The top padding is the status bar height, and
        // the height grows by that height minus 10. For example, 24 gives padding 24 and +14
        // height.
        if(mContext instanceof MainActivity){
            int statusBarHeight = ((BaseActivity)mContext).getStatusBarHeight();
            top_bar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams lp = top_bar.getLayoutParams();
            if(lp != null){
                lp.height += (statusBarHeight-10);
            }
        }
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        
        top_bar.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor",R.color.topbar_blue));
        titleTV.setTextColor(ThemeEngine.getInstance().getColor("themeTitleColor", io.rong.imkit.R.color.color_white));
        topRightTV.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));
        topRightIC.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));
    }

	@Override
	public void setRightTV(String text, View.OnClickListener listener) {
		// The listener is attached to the whole right container, not just the text.
		topbar_right.setVisibility(View.VISIBLE);
		topRightTV.setText(text);
		topbar_right.setOnClickListener(listener);
	}

	@Override
	public void setRightIC(int inID) {
		// An ID of 0 is ignored. Any other ID shows the icon and hides the text.
		if(inID!=0){
			topbar_right.setVisibility(View.VISIBLE);
			topRightIC.setVisibility(View.VISIBLE);
			topRightTV.setVisibility(View.GONE);
			topRightIC.setText(inID);
		}
	}

}
