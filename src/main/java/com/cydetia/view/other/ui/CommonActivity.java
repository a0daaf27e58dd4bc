/*
 * Hosts a single content fragment chosen through FragmentIndex by the "code" intent extra, under a
 * top bar whose left button closes the screen. The fragment receives the intent's presetMenu and
 * from extras as arguments and is tracked in currentFragment, which gets key events and activity
 * results. switchFragment swaps between menu fragments inside the same activity, tagging each by
 * menu ID so it can be found again. For one fixed company key and menu ID, finish and onResume
 * keep this activity alive and bring the other activities forward instead of closing it.
 */
package com.cydetia.view.other.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.ThemeFragment;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yixincaifu.R;

import java.util.LinkedList;

public class CommonActivity extends BaseTopActivity implements AttachDelegate
{
	private FrameLayout cRootView;
	private BaseFragment currentFragment;
	private String fragmentCode;
	/**
	 * Set to true by onResume when the fixed company key and menu case applies; nothing in this
	 * class resets it.
	 */
	public boolean isInstance = false;

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.activity_common);
		// fragmentCode drives processLogic, finish, onResume and setStatusBar; switchFragment
		// replaces it and myFinish blanks it.
		fragmentCode = getIntent().getStringExtra("code");
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView()
	{
		cRootView = (FrameLayout) findViewById(R.id.cRootView);
		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void setListener()
	{
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v)
	{
		switch(v.getId())
		{
		case R.id.topbar_left:
			finish();
			break;
		}
	}

	@Override
	protected void processLogic()
	{
		// A null code, or one FragmentIndex does not know, skips fragment setup and falls through
		// to a prompt title with a back button; the unknown case also shows a type error toast.
		if(fragmentCode != null )
		{
			currentFragment = FragmentIndex.getFragment(fragmentCode);
			if(currentFragment != null)
			{
				Intent intent = getIntent();
				PresetMenu menu = (PresetMenu) intent.getSerializableExtra("presetMenu");

				if(menu != null && menu.getmName() != null)
				{
					setTitle(menu.getmName());
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("presetMenu", menu);
				bundle.putString("from", intent.getStringExtra("from"));
				
				//隐藏TopBar
				boolean showGoBack = getIntent().getBooleanExtra("hideActivityBar", false);
				// The hideActivityBar extra is passed on under the showGoBack key. When it is
				// true, or the code is sm.menu.customMainPage, the top bar is hidden and the
				// fragment is told fromNonHomePage.
				bundle.putBoolean("showGoBack", showGoBack);
				if(showGoBack || "sm.menu.customMainPage".equalsIgnoreCase(fragmentCode)){
					topbarView.setVisibility(View.GONE);
					bundle.putBoolean("fromNonHomePage", true);
				}

				currentFragment.setArguments(bundle);

				currentFragment.setAttachDelegate(this);

				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				// With a menu, the fragment is added with the menu ID as its tag, which onResume
				// and switchFragment use to look it up again; without a menu it replaces whatever
				// is in contentFL.
				if(menu != null)
				{
					transaction.add(R.id.contentFL, currentFragment, menu.getmID());
				}
				else
				{
					transaction.replace(R.id.contentFL, currentFragment);
				}

				transaction.commit();
				return;
			}
			else
			{
				ToastUtil.showMessage(mContext, getResources().getString(R.string.tips_type_error));
			}
		}

		setLeftImage(R.drawable.button_back);
		setTitle(mContext.getResources().getString(R.string.alert_title_propmpt));
		setLeftClickListener(this);
	}

	@Override
	public String getPageID()
	{
		return "commonactivity";
	}

	@Override
	public void setAttachRightEnable(boolean enable)
	{

	}

	@Override
	public void setAttachRightVisiable(int visiable)
	{
	}

	public void setupBg()
	{
		NormalUtils.setPortalBg(cRootView);
	}

	public void setupNormalBg()
	{
		cRootView.setBackgroundColor(mContext.getResources().getColor(R.color.tab_bg));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(currentFragment != null)
		{
			// A fragment returning true consumes the key, so the activity's default handling of
			// that key is skipped.
			if(currentFragment.onKeyDown(keyCode, event))
			{
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(currentFragment != null)
		{
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish()
	{
		PresetMenu menu = (PresetMenu) getIntent().getSerializableExtra("presetMenu");
		// Finishing keeps this activity open only when all of these hold: a token is cached,
		// company_key matches the fixed value, the launch menu has the fixed ID, and the code is
		// shareInfo, sm.menu.richtext or header.bottomMenu.hotFeed. Every other case ends the
		// activity normally.
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken()) && mContext.getResources().getString(R.string.company_key).equals("6816471952741844684")&& menu != null && "3509964571156562666".equals(menu.getmID())&& (("shareInfo".equalsIgnoreCase(fragmentCode))||("sm.menu.richtext".equalsIgnoreCase(fragmentCode))||("header.bottomMenu.hotFeed".equalsIgnoreCase(fragmentCode))))
		{	
			// This activity is moved to the head of the app's activity list. Then each activity
			// that is not a CommonActivity is started again with its own intent and
			// REORDER_TO_FRONT, which brings an existing instance above this one.
			LinkedList<Activity> activityList = ((GlobalApplication) getApplication()).getActivityList(); 
			activityList.remove(this);
			activityList.addFirst(this);
			
			for(int i=0;i<activityList.size();i++){
				if (! (activityList.get(i) instanceof CommonActivity)){					
					Intent mainIntent = activityList.get(i).getIntent();	
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(mainIntent);
				}
			}			
						
    	}else{			
    		super.finish();
    	}
	}
	
	public void myFinish(){
		// Blanking the code makes the special case in finish fail, so this call always ends the
		// activity.
		fragmentCode = "";
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Under the same condition as finish, the theme is refreshed and the menu fragment is
		// looked up by its ID tag and made current again; if it is a ThemeFragment, its message
		// task is started.
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken()) && mContext.getResources().getString(R.string.company_key).equals("6816471952741844684"))
		{
			PresetMenu menu = (PresetMenu) getIntent().getSerializableExtra("presetMenu");	
			if (menu != null && "3509964571156562666".equals(menu.getmID()))
			{
				if (("shareInfo".equalsIgnoreCase(fragmentCode))||("sm.menu.richtext".equalsIgnoreCase(fragmentCode))||("header.bottomMenu.hotFeed".equalsIgnoreCase(fragmentCode)))
				{
					isInstance = true;
					
					refreshTheme();
					
					BaseFragment fm  = (BaseFragment)getSupportFragmentManager().findFragmentByTag(menu.getmID());
					if (fm != null)
					{
						currentFragment = fm;
					}
					
					if (fm instanceof ThemeFragment)
					{
						((ThemeFragment) fm).startMessageTask();
					}				
				}
			}
			
		}	
	
	}
	
	
	
	public void switchFragment(PresetMenu menu, String from)
	{
		if (menu != null)
		{
			if (StringUtil.isNotEmpty(from))
			{
				PresetMenu presetMenu = (PresetMenu) getIntent().getSerializableExtra("presetMenu");
				// Switching happens only when from is non-empty, a presetMenu is already in the
				// intent, and its menu ID differs from the new one. The intent extras are
				// rewritten first so finish and onResume see the new menu.
				if (presetMenu != null && !presetMenu.getmID().equals(menu.getmID()))
				{
					//保存当前的
					getIntent().putExtra("presetMenu", menu);
					getIntent().putExtra("code", menu.getCode());
					getIntent().putExtra("from", from);
									
					fragmentCode = menu.getCode();

					if (menu.getmName() != null)
					{
						setTitle(menu.getmName());
					}

					// The current fragment is hidden, not removed, so an earlier menu's fragment
					// survives and is shown again once its tag is found.
					Fragment newFm = getSupportFragmentManager().findFragmentByTag(menu.getmID());
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					if (currentFragment != null)
					{
						transaction.hide(currentFragment);
					}
					//尚未创建
					if (newFm == null)
					{
						BaseFragment fm = FragmentIndex.getFragment(fragmentCode);
						// If no fragment exists for the code, a toast is shown and the transaction
						// is never committed, so the current fragment stays shown.
						if (fm == null)
						{
							ToastUtil.showMessage(mContext, getResources().getString(R.string.tips_type_error));
						}
						else
						{
							Bundle bundle = new Bundle();
							bundle.putSerializable("presetMenu", menu);
							bundle.putString("from", from);
							fm.setArguments(bundle);
							fm.setAttachDelegate(this);
							transaction.add(R.id.contentFL, fm, menu.getmID());
							currentFragment = fm;
							// commitAllowingStateLoss lets the switch go through even after the
							// activity state has been saved.
							transaction.commitAllowingStateLoss();							
						}
					}
					else
					{
						transaction.show(newFm);
						currentFragment = (BaseFragment) newFm;
						transaction.commitAllowingStateLoss();
					}					
				}
			}
		}
	}
	
	@Override
	public void setStatusBar() {
		// Only sm.menu.customMainPage on Android 5.0 and later gets a transparent status bar with
		// content laid out beneath it and text color taken from
		// BaseApplication.isStatusBarFontColorBlack; all other cases use the base status bar.
		if ("sm.menu.customMainPage".equalsIgnoreCase(fragmentCode)) {
			// 全透明状态栏
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				// Let the window draw the system bar backgrounds
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// Transparent status bar
				window.setStatusBarColor(Color.TRANSPARENT);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// 根据背景色设置字体颜色
				setStatusTextColor(BaseApplication.isStatusBarFontColorBlack);
			} else {
				super.setStatusBar();
			}
		} else {
			super.setStatusBar();
		}
		
	}
	
	
}
