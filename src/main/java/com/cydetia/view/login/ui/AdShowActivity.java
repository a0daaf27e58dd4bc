/*
 * Shows a full-screen ad built from what an earlier launch cached: the ad model stored as JSON and
 * its image stored as a PNG file. A delayed message closes the screen after four seconds unless
 * the user taps the ad or Skip first. Each way of leaving reports show, click or skip for the
 * cached ad through AdService. While the screen is open, it also asks for the current ad; when
 * that ad is new, it replaces the cached JSON and downloads its image in the background, so the
 * new ad appears on the next launch rather than this one.
 */
package com.cydetia.view.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.advertisement.MAdModel;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.login.service.AdService;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;

public class AdShowActivity extends CydetiaBaseActivity {

    private ImageView iv_ad_view;
    private TrackBackGroundButton tbgb_skip;

    private static final int SKIP_DELAY = 1;
    private MAdModel adModel;//广告对象
    private AdService adService;

    /**
     * Only handles SKIP_DELAY: the automatic close, which counts as a "show" for the cached ad.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case SKIP_DELAY:
                    if (adModel != null) {
                        statisticsAd(adModel.getAdID(), "show");
                    }
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_ad_show);
        setSwipeBackEnable(false);
        adService = ServiceFactory.getAdService(mContext);
    }

    @Override
    protected void findView() {
        iv_ad_view = (ImageView) findViewById(R.id.iv_ad_view);
        tbgb_skip = (TrackBackGroundButton) findViewById(R.id.tbgb_skip);
    }

    @Override
    protected void processLogic() {

        // ad_native_cache holds the whole reply as JSON, written by the callback further down.
        String responseJson = CacheAppData.read(mContext, "ad_native_cache");
        // Reads the ad cached by the previous run; an empty or missing cache leaves mReturnData
        // null, and adModel then stays null.
        MReturnData<MAdModel> mReturnData = (MReturnData) JSONUtil.parseJSON(responseJson, new TypeToken<MReturnData<MAdModel>>() {}.getType());

        adModel = mReturnData != null ? mReturnData.getContent() : null;

        // Same folder and file name that downLoadAdImage writes to, so this shows the image
        // fetched on an earlier run; when the file is missing, the drawable is null and no image
        // is shown.
        String filePath = FilePathUtil.getOpenFolder() + "/ad/"
                + getString(R.string.packageName) + ".adImage.png";
        Drawable drawable = Drawable.createFromPath(filePath);
        iv_ad_view.setBackgroundDrawable(drawable);

        // After 4000 ms the handler records a show and closes the screen, unless a click or skip
        // removes the message first.
        mHandler.sendEmptyMessageDelayed(SKIP_DELAY, 4000);

        adService.getCurrentAd(DJCacheUtil.readPersonID(),
                Configuration.getCustomID(mContext), new DataCallbackHandler<Void, Void, MReturnData<MAdModel>>() {
                    @Override
                    public void onSuccess(MReturnData<MAdModel> mAdModelMReturnData) {
                        super.onSuccess(mAdModelMReturnData);
                        // An empty reply clears the cached JSON, so the next launch finds no ad
                        // model; the image file on disk is left in place.
                        if (mAdModelMReturnData == null || mAdModelMReturnData.getContent() == null) {
                            CacheAppData.keep(mContext, "ad_native_cache", "");
                        } else {
                            //下载下一次的广告图片
                            if (adModel == null || !mAdModelMReturnData.getContent().getAdID().equals(adModel.getAdID())) {
                                String jsonString = JSONUtil.toJSON(mAdModelMReturnData);
                                CacheAppData.keep(mContext, "ad_native_cache", jsonString);

                                // This local value is the newly fetched ad, not the adModel field
                                // shown now; the field keeps the ad that is on screen.
                                final MAdModel adModel = mAdModelMReturnData.getContent();
                                downLoadAdImage(mContext, adModel);
                            }
                        }
                    }
                });

    }

    /**
     * Reports a show, click or skip for an ad; both handlers only defer to their base methods, so
     * the outcome does not change this screen.
     */
    private void statisticsAd(String adID, String recordType) {
        adService.recordVisitAd(adID,
                DJCacheUtil.readPersonID(),
                Configuration.getCustomID(mContext),
                recordType,
                new DataCallbackHandler<Void, Void, MReturnData<String>>() {
                    @Override
                    public void onSuccess(MReturnData<String> stringMReturnData) {
                        super.onSuccess(stringMReturnData);
                    }

                    @Override
                    public void onError(AppException e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void setListener() {
        iv_ad_view.setOnClickListener(this);
        tbgb_skip.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_view:
                // A tap does nothing unless the cached ad has a URL; then it opens WebActivity on
                // that URL and counts a click instead of a show.
                if (adModel != null && StringUtil.isNotEmpty(adModel.getAdUrl())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("category", 15);
                    intent.putExtra("web_url", adModel.getAdUrl());
                    mContext.startActivity(intent);
                    statisticsAd(adModel.getAdID(), "click");
                    // Removing the pending message stops the timer from also recording a show
                    // after the screen closes.
                    mHandler.removeMessages(SKIP_DELAY);
                    finish();
                }
                break;
            case R.id.tbgb_skip:
                if (adModel != null) {
                    statisticsAd(adModel.getAdID(), "skip");
                }
                // Skip closes the screen even when no ad is cached, and records a skip only when
                // one is.
                mHandler.removeMessages(SKIP_DELAY);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            // Back skips the base key handling and returns false, so Back does not leave the ad;
            // only the timer, a tap or Skip do.
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public String getPageID() {
        return null;
    }

    /**
     * Downloads the ad image on a new thread into the ad folder, under the same file name that
     * processLogic loads. A direct image URL is used first; otherwise the URL is built from the
     * cached community ID and the image ID. When the ad has neither, nothing is downloaded.
     */
    static void downLoadAdImage(final Context mContext, final MAdModel adModel) {
        final File adImageDir = new File(
                FilePathUtil.getOpenFolder() + "/ad");
        if (!adImageDir.exists()) {
            adImageDir.mkdirs();
        }

        if (StringUtil.isNotEmpty(adModel.getAdImageUrl())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProviderFactory.getFileProvider(mContext).downloadFile(adModel.getAdImageUrl(),
                            adImageDir.getAbsolutePath(),
                            mContext.getString(R.string.packageName) + ".adImage.png");
                }
            }).start();
        } else if (StringUtil.isNotEmpty(adModel.getAdImageID())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.D("djsq", "url == " + UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), adModel.getAdImageID(), "3"));
                    ProviderFactory.getFileProvider(mContext).downloadFile(UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), adModel.getAdImageID(), "3"),
                            adImageDir.getAbsolutePath(),
                            mContext.getString(R.string.packageName) + ".adImage.png");
                }
            }).start();
        }
    }

    /**
     * On API 23 and up the status bar is made transparent. On API 24 and up, reflection also sets
     * the DecorView's semi-transparent status bar colour to transparent, and any failure of that
     * step is ignored.
     */
    @Override
    public void setStatusBar() {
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
