/*
 * Shows a neighbour level-up notice with ranking and score gap, read from the "notification"
 * intent extra or else from a cache entry keyed by person ID, community ID and "PersonUpgrade". A
 * missing or unparsable notice falls back to rank 1, level 1 with zero score gap, and the cache
 * entry is removed once shown. The share button builds an off-screen share card from the parsed
 * data and loads the user's avatar into it. When that load succeeds or fails, gotoShare saves the
 * card as an image and opens NewActivity with it, replacing this page. The field mpu carries the
 * parsed data from processLogic to tranform.
 */
package com.cydetia.view.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.mobile.esn.model.personInfo.MPersonUpgrade;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.NumberParser;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.ViewUtil;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邻居等级提升
 * 
 */
public class PersonUpgradeActivity extends CydetiaBaseActivity {

    private IconView close;

    private RelativeLayout outside;

    private TextView ranking, diffScore;

    private Button tranform;

    /**
     * Holds the data parsed in processLogic, and tranform does nothing while it is null.
     */
    private MPersonUpgrade mpu;

    /**
     * Read once in loadLayout and used in the cache key both when reading and when removing the
     * notice.
     */
    private String communityID;

    @Override
    public String getPageID() {
        return null;
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_upgrade_person);
        setCanLog(false);
        communityID = DJCacheUtil.readCommunityID();
    }

    @Override
    protected void findView() {
        outside = (RelativeLayout) findViewById(R.id.outside);
        ranking = (TextView) findViewById(R.id.ranking);
        diffScore = (TextView) findViewById(R.id.diffScore);
        tranform = (Button) findViewById(R.id.tranform);
        close = (IconView) findViewById(R.id.close);
    }

    @Override
    protected void setListener() {
        // Any touch on the outer area, starting with the first down event, closes the page with no
        // animation. Returning true consumes the gesture.
        outside.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                overridePendingTransition(0, 0);
                return true;
            }
        });

        tranform.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        int id = v.getId();
        switch (id) {
        // tranform() only starts the avatar load. The share screen is opened later from the load
        // callback, which also closes this page; without a person ID the page closes right away.
        case R.id.tranform:
            tranform();
            if (StringUtil.isEmpty(DJCacheUtil.readPersonID())) {
                finish();
                overridePendingTransition(0, 0);
            }
            break;
        case R.id.close:
            finish();
            overridePendingTransition(0, 0);
            break;
        default:
            break;
        }
    }

    @Override
    protected void processLogic() {
        String notificationJson = getIntent().getStringExtra("notification");
        try {
            if (notificationJson == null) {
                // Falls back to the cache when the intent carries no notice.
                notificationJson = DJCacheUtil.read(StringUtil.makeupStringWithUnderline(
                        DJCacheUtil.readPersonID(), communityID, "PersonUpgrade"));
            }
            MNotification mn = JSONUtil.parseJSON(notificationJson, MNotification.class);
            // A null parse result and empty content both jump to the fallback below, the same way
            // an AppException from parsing does.
            if (mn == null) {
                throw new AppException();
            }
            String notificationContent = mn.getNotificationContent();
            if (!StringUtil.isNotEmpty(notificationContent)) {
                throw new AppException();
            }
            mpu = JSONUtil.parseJSON(notificationContent, MPersonUpgrade.class);
        } catch (AppException e) {
            e.printStackTrace();
            // With the defaults the page shows ranking 1 with a score gap of 0.
            mpu = new MPersonUpgrade();
            mpu.setDiffScore(0);
            mpu.setLevel(1);
            mpu.setLevelNickName("LV1");
            mpu.setRanking(1);
        }

        // The values are formatted into the string resources, and Html.fromHtml renders any markup
        // those strings contain.
        ranking.setText(Html.fromHtml(getString(R.string.upgrade_person_ranking, mpu.getRanking())));
        diffScore
                .setText(Html.fromHtml(getString(R.string.upgrade_person_diffScore, mpu.getDiffScore())));
        // The key is rebuilt from the current person ID, so it matches the key read above only
        // while that ID is unchanged.
        DJCacheUtil.remove(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), communityID,
                "PersonUpgrade"));

    }

    private void tranform() {
        if (mpu != null) {
            // The card is inflated without a parent and is never attached to the window, so it
            // exists only to be drawn into a bitmap.
            View upgrateView = View.inflate(mContext, R.layout.view_upgrate_share, null);
            RelativeLayout bgView = (RelativeLayout) upgrateView.findViewById(R.id.bgView);
            bgView.setBackgroundDrawable(ImageUtil.openBigDrawable(mContext, R.drawable.person_upgrade_bg));
            CircleWithCirqueImageView userhead = (CircleWithCirqueImageView) upgrateView.findViewById(R.id.userhead);
            TextView ranking2 = (TextView) upgrateView.findViewById(R.id.ranking2);
            TextView level = (TextView) upgrateView.findViewById(R.id.level);
            TextView levelName = (TextView) upgrateView.findViewById(R.id.levelName);
            ranking2.setText(ResourceUtils.getString(R.string.upgrade_person_ranking2,
                    NumberParser.parseInteger(mpu.getRanking())));
            // The level line is filled from the cached "personName" value, not from mpu.
            level.setText(getString(R.string.upgrade_person_level, DJCacheUtil.read("personName")));
            levelName.setText(mpu.getLevelNickName());

            // Without a person ID no avatar is loaded and gotoShare is never reached, and
            // onClickEvent then closes the page.
            if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())) {
                progressShow(mContext.getResources().getString(R.string.processing_loading), false);
                ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"),
                        userhead, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // A failed load also leads to gotoShare, so the card is still
                                // shared without the avatar.
                                gotoShare(bgView);
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                gotoShare(bgView);
                                super.onLoadingFailed(imageUri, view, failReason);
                            }

                        });
            }

        }

    }

    /**
     * Runs from the avatar load callback. It hides the progress, renders bgView to a bitmap saved
     * in a new upload picture file, and starts NewActivity with that file and the upgrade text,
     * then closes this page.
     */
    public void gotoShare(View bgView) {
        progressHide();
        Intent newIntent = new Intent(mContext, NewActivity.class); // 新的动态
        newIntent.putExtra("from", 9);
        newIntent.putExtra("feedContent",
                mContext.getResources().getString(R.string.text_person_upgrade));
        MLogger.onEvent(mContext, DJCacheUtil.readCommunityID(), "FeedFWD");
        File file = FileUtil.findUploadPicture(FileUtil.createPictureName());
        Bitmap bitmap = ViewUtil.convertViewToBitmap(bgView);
        FileUtil.saveBitmapToFile(bitmap, file);
        // The bitmap is released right after saving because only the file is used from here on.
        bitmap.recycle();

        List<FileBean> fileList = new ArrayList<FileBean>();
        FileBean fileBean = new FileBean();
        fileBean.filePath = file.getPath();
        fileBean.fileType = 1;
        // The list holds exactly one entry, the saved card image.
        fileList.add(fileBean);
        newIntent.putExtra("fileList", (Serializable) fileList);

        // The share screen is started before this page finishes, so it takes this page's place.
        mContext.startActivity(newIntent);
        finish();
        overridePendingTransition(0, 0);
    }

}
