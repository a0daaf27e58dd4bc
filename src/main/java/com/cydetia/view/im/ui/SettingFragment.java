/*
 * mSetting is created in onCreate, and each later override calls into it, including
 * getContentView, which asks it for the layout id. onResume refreshes the notification switch and
 * starts the file size task each time the screen returns. The fragment itself only handles the top
 * bar: it themes the background, sets the title, and pads the bar under the status bar when hosted
 * by MainActivity.
 */
package com.cydetia.view.im.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.view.im.util.CydeTiaMobileSetting;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.yixincaifu.R;

/**
 * Thin fragment that hands layout, views, clicks and listeners to CydeTiaMobileSetting.
 */
public class SettingFragment extends BaseFragment {

    private CydeTiaMobileSetting mSetting;
    private TopbarView mTopBarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other override dereferences mSetting, so they depend on it being created here
        // first.
        mSetting = new CydeTiaMobileSetting(mActivity, mApplication);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a notification state changed elsewhere shows when the user
        // comes back.
        mSetting.setNotificationSwitchState();
        mSetting.executeFileSizeTask();
    }

    @Override
    protected int getContentView() {
        return mSetting.getSettingLayoutID02();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findView() {
        mTopBarView = (TopbarView) findViewById((R.id.fr_setting_top_bar_view));
        // The colour is looked up by the theme key "titleBackGroundColor", so the bar follows the
        // active skin.
        mTopBarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor"));
        mSetting.findViews();
    }

    @Override
    protected void setListener() {
        mSetting.setListeners(this);
    }

    @Override
    protected void onClickEvent(View view) {
        mSetting.onClickEvent(view);
    }

    @Override
    protected void processLogic() {
        mTopBarView.setTitle(R.string.menu_notify);
    }


    @Override
    public String getPageID() {
        return "Setting";
    }

    @Override
    public void setTitleBarPadding() {
        //如果是MainActivity
        if (mContext instanceof MainActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            //留出statusBar的位置
            int statusBarHeight = baseActivity.getStatusBarHeight();
            mTopBarView.setPadding(0, statusBarHeight, 0, 0);
            //增加高度，让titleBar背景色到statusBar
            ViewGroup.LayoutParams layoutParams = mTopBarView.getLayoutParams();
            if (layoutParams != null) {
                // Example: with a 60 px status bar, the top padding is 60 but the height grows by
                // only 50; the bar is changed only when it already has layout params.
                layoutParams.height += statusBarHeight - 10;
            }
        }
    }
}
