/*
 * Lets the user choose between Chinese ("zh_CN") and English ("en_US"). The choice is held in a
 * field and only saved when the right top-bar button is pressed. Saving stores the language,
 * clears the cached home tab data, the static ConfigManager settings and the preset menus of the
 * current community, then exits the app and relaunches it from SplashActivity. findView depends on
 * language having already been read in loadLayout.
 */
package com.cydetia.view.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageSwitchActivity extends BaseTopActivity {

    private RelativeLayout rl_zh;
    private RelativeLayout rl_en;
    private IconView iv_zh;
    private IconView iv_en;
    /**
     * Pending selection, either "zh_CN" or "en_US". Tapping a row only changes this field, and it
     * is written to the cache only on save.
     */
    private String language;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_language_setting);
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setTitle(R.string.setting_language);
        setRightTV(mContext.getResources().getString(R.string.btn_save));
        // Read here so findView can mark the current row; "zh_CN" is passed as the fallback value.
        language = CacheAppData.read(mContext, "language", "zh_CN");
    }

    @Override
    protected void findView() {
        rl_zh = (RelativeLayout) findViewById(R.id.rl_zh);
        rl_en = (RelativeLayout) findViewById(R.id.rl_en);
        iv_zh = (IconView) findViewById(R.id.iv_zh);
        iv_en = (IconView) findViewById(R.id.iv_en);

        // A stored value that is neither code matches no branch, so no icon is made visible here.
        if (language.equals("en_US")) {
            iv_en.setVisibility(View.VISIBLE);
        } else if (language.equals("zh_CN")) {
            iv_zh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        setRightClickListener(this);
        topbarView.setLeftClickListener(this);
        rl_en.setOnClickListener(this);
        rl_zh.setOnClickListener(this);
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        iv_zh.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
        iv_en.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.topbar_right:
                // Save path: the language is persisted first, then cached data that may depend on
                // it is cleared, and only then is the app exited and relaunched from
                // SplashActivity in a new task.
                CacheAppData.keep(mContext, "language", language);

                /**
                 * 清空主页一栏缓存
                 */
                DJCacheUtil.keep(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(), "Tab2"), null);
                // Nulling these static fields means the cached configuration and bottom bar are
                // not reused after the restart.
                ConfigManager.config = null;
                ConfigManager.bottoms = null;
                TopicReceiveProvider topicReceiverProvider = ProviderFactory
                        .getTopicReceiveProviderDB(mContext);
                // deleteAndSave receives an empty list for the current community ID, so no preset
                // menus are saved back for it.
                List<PresetMenu> isExist = new ArrayList<PresetMenu>();
                topicReceiverProvider.deleteAndSave(DJCacheUtil.readCommunityID(), isExist);
                mApplication.exitApp(null);
                Intent mIntent = new Intent();
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setClass(mContext, SplashActivity.class);
                mContext.startActivity(mIntent);
                
                break;

            case R.id.topbar_left:
                finish();
                break;

            case R.id.rl_zh:
                // Tapping the row that is already selected does nothing; otherwise the check icons
                // swap.
                if (!language.equals("zh_CN")) {
                    language = "zh_CN";
                    iv_zh.setVisibility(View.VISIBLE);
                    iv_en.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_en:
                if (!language.equals("en_US")) {
                    language = "en_US";
                    iv_zh.setVisibility(View.GONE);
                    iv_en.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public String getPageID() {
        return null;
    }

}
