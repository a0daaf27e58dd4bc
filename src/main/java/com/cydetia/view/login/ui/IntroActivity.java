/*
 * Shows the intro pages in an IntroView, using the background and image string arrays the
 * launching intent supplies. Finishing the pages and pressing Back both go through exit. exit
 * opens IntroVideoActivity next only when a raw resource named "media" exists and the intro order
 * is "GuideThanVideo"; otherwise it just closes. Transition animations are turned off both ways.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cydetia.view.login.view.IntroView;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

import java.lang.reflect.Field;

/**
 * 介绍页面
 */
public class IntroActivity extends CydetiaBaseActivity {

    /**
     * 介绍页面
     */
    private IntroView introView;
    private String[] backGroundStr;
    private String[] imageViewStr;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_intro);
        setCanLog(false);
        setSwipeBackEnable(false);
    }

    @Override
    protected void findView() {
        introView = (IntroView) findViewById(R.id.intro_view);
    }

    @Override
    protected void setListener() {
        introView.setOnClickFinishListener(new IntroView.OnFinishListener() {

            @Override
            public void onFinish(IntroView introView) {
                exit();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void processLogic() {

        // Either extra may be absent, and the null is then handed to the view as it is.
        backGroundStr = this.getIntent().getStringArrayExtra("background");
        imageViewStr = this.getIntent().getStringArrayExtra("image");
        introView.setBackGroundAndImage(backGroundStr, imageViewStr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back never leaves straight away; it goes through exit like finishing the pages
                // does, and true marks the key as handled.
                exit();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    private void exit() {
        // A result of 0 means no raw "media" resource, so the video step is skipped whatever the
        // intro order is.
        int rawID = ResourceUtils.getResourceID(mContext, "media", "raw", 0);
        if (rawID != 0
                && Configuration.getIntroSort(mContext).equals("GuideThanVideo")) {
            // The video screen is started before this one finishes, with no animation, so the two
            // screens switch without a transition.
            startActivity(new Intent(mContext, IntroVideoActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public String getPageID() {
        return null;
    }

    @Override
    public void setStatusBar() {
        // Same transparent status bar as the ad screen: flags on API 23 and up, and on API 24 and
        // up a reflective DecorView colour change whose failure is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            /**状态栏透明*/
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                } catch (Exception e) {
                }
            }
            setStatusTextColor(true);
        }
    }
}
