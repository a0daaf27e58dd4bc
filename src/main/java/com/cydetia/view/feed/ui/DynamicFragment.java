/*
 * Hosts two child fragments, a plaza view and a feed list, in one content container and switches
 * between them with two top buttons, storing the chosen mode in the cache per user and community.
 * initData restores that choice into isPlaza, and processLogic and onStartFragment then call
 * chgPlazaOrFeedDisplay, which finds or creates the child fragments by tag and hides one while
 * showing the other. setTitle shows the switch buttons only when the community config's plaza flag
 * is 1, and a plain title otherwise. Page begin and end events are logged under the name that
 * matches isPlaza, and refreshTheme with setSwitchButtonColor restyles the bar and buttons from
 * theme colors.
 */
package com.cydetia.view.feed.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.media.DJPlayer;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

public class DynamicFragment extends BaseFragment {

    private LinearLayout plazaOn;

    private Button hotfeed_button;
    private Button allfeed_button;

    private PlazaFragment plazaFragment;
    private FeedFragment feedFragment;

    private String mUserID;
    private String mCommunityID;

    /**
     * Cache key made from the person and community ids, e.g. "u1_c9_IsFeedOrPlaza", so each user
     * and community pair keeps its own mode.
     */
    private String IsFeedOrPlazaKey;

    private boolean isPlaza = false; // true: 广场; false: 动态列表

    private RelativeLayout top_bar;
    private RelativeLayout topbar_left;
    private TextView topTitleTV;
    private IconView topLeftIC;

    @Override
    protected int getContentView() {
        setCanLog(false);
        return R.layout.fragment_dynamic;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mUserID = DJCacheUtil.readPersonID();
        mCommunityID = DJCacheUtil.readCommunityID();
        IsFeedOrPlazaKey = String.format("%s_%s_IsFeedOrPlaza", mUserID, mCommunityID);
        // Any cached value other than "plaza", including nothing cached, leaves isPlaza false, so
        // the feed list is the default.
        isPlaza = "plaza".equals(DJCacheUtil.read(IsFeedOrPlazaKey));
    }

    /**
     * 找到所需要的View
     */
    @Override
    protected void findView() {
        // Hides the base fragment's top bar, because this layout has its own top_bar that
        // refreshTheme and setTitleBarPadding style.
        setTopbarVisibility(View.GONE);

        top_bar = (RelativeLayout)findViewById(R.id.top_bar);
        topTitleTV = (TextView)findViewById(R.id.topTitleTV);
        plazaOn = (LinearLayout)findViewById(R.id.plazaOn);
        topbar_left = (RelativeLayout)findViewById(R.id.topbar_left);
        allfeed_button = (Button)findViewById(R.id.allfeed);
        hotfeed_button = (Button)findViewById(R.id.hotfeed);
        topLeftIC = (IconView)findViewById(R.id.topLeftIC);

    }

    @Override
    protected void addCutomeViews() {
        super.addCutomeViews();
    }

    /**
     * addCutomeViews方法调用完成之后执行此方法
     */
    @Override
    protected void setListener() {
        // topbar_left gets its listener only in processLogic, and only when the fragment was
        // opened from "portal".
        allfeed_button.setOnClickListener(this);
        hotfeed_button.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.topbar_left:
                // Reachable only when the fragment was opened from "portal", because only then is
                // this fragment set as topbar_left's listener.
                mActivity.finish();
                break;

            case R.id.allfeed:
                // The choice is written even when the feed list is already showing, so the cache
                // always holds the last button tapped.
                DJCacheUtil.keep(IsFeedOrPlazaKey, "feed");
                // Switches only on a real change, which avoids an empty fragment transaction and
                // duplicate page events.
                if (isPlaza) {
                    MLogger.onPageEnd(mContext, "Plaza");
                    MLogger.onPageBegin(mContext, "AllFeedList");
                    isPlaza = false;
                    chgPlazaOrFeedDisplay();
                }
                break;

            case R.id.hotfeed:
                // Stored before the check, so a repeated tap still refreshes the cached value.
                DJCacheUtil.keep(IsFeedOrPlazaKey, "plaza");
                if (!isPlaza) {
                    isPlaza = true;
                    chgPlazaOrFeedDisplay();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 业务逻辑方法集合 控件初始化 事件绑定等操作
     */
    @Override
    protected void processLogic() {

        // Expects an arguments bundle to have been set; with none, getArguments() returns null and
        // this call throws.
        String from = getArguments().getString("from");
        if ("portal".equals(from)) {
            topbar_left.setVisibility(View.VISIBLE);
            topbar_left.setOnClickListener(this);
        }

        setTitle(mContext.getResources().getString(R.string.menu_dynamic));

        // Shows the child that matches the mode restored in initData.
        chgPlazaOrFeedDisplay();
    }

    @Override
    public void onForceRefresh() {
        // Only the child for the current mode is refreshed; the other may still be null if it has
        // never been shown.
        if (isPlaza) {
            plazaFragment.onForceRefresh();
        } else {
            feedFragment.onForceRefresh();
        }
        super.onForceRefresh();
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        top_bar.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
        topTitleTV.setTextColor(ThemeEngine.getInstance().getColor("themeTitleColor", io.rong.imkit.R.color.color_white));
        topLeftIC.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));
        // The button backgrounds hold theme colors fixed at creation, so they are rebuilt on every
        // theme change.
        setSwitchButtonColor();
    }

    @Override
    public void setTitle(String title) {
        // An empty title leaves the title and the buttons as they are.
        if (!StringUtil.isEmpty(title)) {
            MCommunityComplate cpx = ConfigManager.readConfig(mContext);
            Integer PlazaOpen = null;
            if (cpx != null && cpx.getConfig() != null) {
                PlazaOpen = cpx.getConfig().getPlaza();
            }
            // With no config or no plaza value, the plain title is shown, the same as for any
            // value other than 1.
            if (PlazaOpen != null) {
                if (1 == PlazaOpen) {
                    plazaOn.setVisibility(View.VISIBLE);
                    topTitleTV.setVisibility(View.GONE);
                }else{
                    topTitleTV.setVisibility(View.VISIBLE);
                    plazaOn.setVisibility(View.GONE);
                    topTitleTV.setText(title);
                }
            } else {
                topTitleTV.setVisibility(View.VISIBLE);
                plazaOn.setVisibility(View.GONE);
                topTitleTV.setText(title);
            }
        }
    }

    /**
     * 广场与动态切换
     */
    public void chgPlazaOrFeedDisplay() {
        // Both children stay added and are toggled with hide and show, so each keeps its own state
        // across switches.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // After recreation the fields are null while the fragment manager still holds the restored
        // children; looking them up by tag reuses them instead of adding duplicates.
        if (null == plazaFragment) plazaFragment = (PlazaFragment)getChildFragmentManager().findFragmentByTag("plaza");
        if (null == feedFragment) feedFragment = (FeedFragment)getChildFragmentManager().findFragmentByTag("feed");
        if (isPlaza) {// 显示 PlazaFragment
            chgTopButtonStyle(hotfeed_button, allfeed_button);
            if (null != feedFragment)
                ft.hide(feedFragment);
            if (null == plazaFragment) {
                plazaFragment = new PlazaFragment();
                ft.add(R.id.contentFL, plazaFragment, "plaza");
            }
            ft.show(plazaFragment);
        } else {
            chgTopButtonStyle(allfeed_button, hotfeed_button);
            if (null != plazaFragment)
                ft.hide(plazaFragment);
            if (null == feedFragment) {
                feedFragment = new FeedFragment();
                ft.add(R.id.contentFL, feedFragment, "feed");
            }
            ft.show(feedFragment);
        }
        // commitAllowingStateLoss lets a switch run after the state has been saved instead of
        // throwing; such a change may not be restored later.
        ft.commitAllowingStateLoss();
    }

    /**
     * 顶部按钮样式切换
     */
    public void chgTopButtonStyle(Button selected_btn, Button unselected_btn) {
        // Selecting a button picks the transparent drawable from setSwitchButtonColor, so the
        // plazaOn pill color shows through behind bar-colored text, while the other button keeps
        // the bar-colored fill and title-colored text.
        selected_btn.setSelected(true);
        selected_btn.setTextColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
        unselected_btn.setSelected(false);
        unselected_btn.setTextColor(ThemeEngine.getInstance().getColor("themeTitleColor", io.rong.imkit.R.color.color_white));
    }

    @Override
    public void onStartFragment() {
        chgPlazaOrFeedDisplay();
        // The title is worked out again on each start, so a changed plaza flag in the config takes
        // effect.
        setTitle(mContext.getResources().getString(R.string.menu_dynamic));
        if (isPlaza) {
            MLogger.onPageBegin(mContext, "Plaza");
        } else {
            MLogger.onPageBegin(mContext, "AllFeedList");
        }
        super.onStartFragment();
    }

    @Override
    public void onStop() {
        // Ends the page event for the current mode, matching the one begun in onStartFragment or
        // in the feed button handler.
        if (isPlaza) {
            MLogger.onPageEnd(mContext, "Plaza");
        } else {
            MLogger.onPageEnd(mContext, "AllFeedList");
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Stops the shared media player whenever this fragment pauses.
        DJPlayer.player().stop();
        super.onPause();
    }

    @Override
    public String getPageID() {
        return null;
    }

    /**
     * 根据主题颜色设置广场/动态切换按钮的背景
     */
    private void setSwitchButtonColor() {
        // Corner radius in dp, converted to pixels with dip2px for each corner value below.
        int CornerRadii = 15;
        GradientDrawable plazaBg = new GradientDrawable();
        plazaBg.setShape(GradientDrawable.RECTANGLE);// 设置形状(矩形)
        plazaBg.setColor(ThemeEngine.getInstance().getColor("themeTitleColor", io.rong.imkit.R.color.color_white));// 设置背景色
        // Background of the button container, a pill with 18 dp corners filled with the title
        // color.
        plazaBg.setCornerRadius(PhoneUtil.dip2px(mContext, 18));// 设置圆角
        plazaOn.setBackground(plazaBg);

        StateListDrawable sld = new StateListDrawable();
        GradientDrawable dra = null;

        dra = new GradientDrawable();
        dra.setShape(GradientDrawable.RECTANGLE);
        dra.setColor(Color.TRANSPARENT);
        // setCornerRadii takes four x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so zeros in the first and last pairs round only the right side of the hot
        // button.
        dra.setCornerRadii(new float[]{
                // 四个角的弧度
                0, 0, PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii),
                0, 0});

        GradientDrawable dra1 = new GradientDrawable();
        dra1.setShape(GradientDrawable.RECTANGLE);
        dra1.setColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", io.rong.imkit.R.color.color_white));
        dra1.setCornerRadii(new float[]{0, 0, PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii),
                PhoneUtil.dip2px(mContext, CornerRadii), 0, 0});
        // A StateListDrawable uses the first state that matches, so the selected state must be
        // added before the empty catch-all set, which matches every state.
        sld.addState(new int[]{android.R.attr.state_selected}, dra);
        sld.addState(new int[]{}, dra1);
        hotfeed_button.setBackground(sld);


        StateListDrawable sld2 = new StateListDrawable();
        GradientDrawable dra2 = null;

        dra2 = new GradientDrawable();
        dra2.setShape(GradientDrawable.RECTANGLE);
        dra2.setColor(Color.TRANSPARENT);
        // Mirror of the hot button: the first and last pairs are rounded, giving the all-feed
        // button its left corners.
        dra2.setCornerRadii(new float[]{
                // 四个角的弧度
                PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii), 0, 0, 0, 0, PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii),});

        GradientDrawable dra3 = new GradientDrawable();
        dra3.setShape(GradientDrawable.RECTANGLE);
        dra3.setColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", io.rong.imkit.R.color.color_white));
        dra3.setCornerRadii(new float[]{PhoneUtil.dip2px(mContext, CornerRadii), PhoneUtil.dip2px(mContext, CornerRadii), 0, 0, 0, 0, PhoneUtil.dip2px(mContext, CornerRadii),
                PhoneUtil.dip2px(mContext, CornerRadii),});
        sld2.addState(new int[]{android.R.attr.state_selected}, dra2);
        sld2.addState(new int[]{}, dra3);
        allfeed_button.setBackground(sld2);
    }

    @Override
    public void setTitleBarPadding() {

        // Padding is added only when the host is MainActivity.
        if (mContext instanceof MainActivity) {
            BaseActivity activity = (BaseActivity)mContext;
            int statusBarHeight = activity.getStatusBarHeight();
            // Pushes the bar's content below the status bar.
            top_bar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = top_bar.getLayoutParams();
            if (layoutParams != null) {
                // Grows the bar by the status bar height less 10 px, e.g. a 60 px status bar adds
                // 50 px.
                layoutParams.height += (statusBarHeight - 10);
            }
        }

    }


}
