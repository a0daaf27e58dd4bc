/*
 * Plays an intro video from a raw resource and then moves on, either finishing or opening
 * IntroActivity according to Configuration.getIntroSort. The skip button starts hidden, and the
 * VIEDEO_JUMP message reveals it and attaches this activity as touch listener on the whole layout,
 * enabling a left swipe. That message is posted once playback is prepared, after a delay read from
 * a string resource. Video completion, a skip tap and a long enough left swipe all end in
 * startIntroActivity. The back key is swallowed.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.login.view.CustomVideoView;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;

import java.lang.reflect.Field;

public class IntroVideoActivity extends CydetiaBaseActivity implements OnTouchListener {

    /**
     * Message code that reveals the skip button and turns on the swipe gesture.
     */
    private final static int VIEDEO_JUMP = 1;
    private CustomVideoView videoview;
    private TrackBackGroundButton intro_next;
    /**
     * X position recorded at ACTION_DOWN, compared with the X at ACTION_UP to measure the swipe.
     */
    private int iCurrentx;
    private RelativeLayout rl_whole;

    /**
     * Handles VIEDEO_JUMP on the looper of the constructing thread, and touches views only after
     * findView has filled them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEDEO_JUMP:
                    intro_next.setVisibility(View.VISIBLE);
                    rl_whole.setOnTouchListener(IntroVideoActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadLayout() {

        setContentView(R.layout.activity_intro_video);

        setSwipeBackEnable(false);

    }

    @Override
    protected void findView() {

        intro_next = (TrackBackGroundButton) findViewById(R.id.intro_next);
        videoview = (CustomVideoView) findViewById(R.id.videoview);
        rl_whole = (RelativeLayout) findViewById(R.id.rl_whole);

    }

    @Override
    protected void processLogic() {

        Uri uri;
        // A zero id is treated as no video, and in that case the view gets no URI at all.
        int videoId = ResourceUtils.getResourceID(mContext, "media", "raw", Integer.valueOf(0));
        if (videoId != 0) {
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoId);
            videoview.setVideoURI(uri);
        }

        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();

                // Hands the video's own width and height to the custom view and requests a new
                // layout pass before starting playback, so the view is remeasured to the video
                // size.
                videoview.setMeasure(videoWidth, videoHeight);
                videoview.requestLayout();
                videoview.start();

                // The value is in seconds, so "3" shows the skip button 3000 ms after playback
                // starts; an empty string sends the message at once.
                String timeStr = mContext.getResources().getString(R.string.intro_video_timing);

                if (StringUtil.isNotEmpty(timeStr)) {
                    int time = Integer.parseInt(timeStr);
                    mHandler.sendEmptyMessageDelayed(VIEDEO_JUMP, (time * 1000));
                } else {
                    mHandler.sendEmptyMessage(VIEDEO_JUMP);
                }

            }
        });

        // Reaching the end of the video advances the same way as skipping does.
        videoview.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                startIntroActivity();

            }
        });

    }

    @Override
    protected void setListener() {

        intro_next.setOnClickListener(this);

    }

    /**
     * Attached only after VIEDEO_JUMP arrives; returning true consumes every event, which keeps
     * ACTION_DOWN claimed so that ACTION_UP is delivered here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iCurrentx = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only a leftward swipe of more than 300 px counts: a press at 800 and a release
                // at 450 gives 350 and advances, while any rightward motion gives a negative
                // value.
                if ((iCurrentx - event.getX()) > 300) {

                    startIntroActivity();

                }
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    protected void onClickEvent(View view) {

        switch (view.getId()) {

            case R.id.intro_next:

                startIntroActivity();

                break;

            default:
                break;

        }
    }

    /**
     * With intro sort GuideThanVideo the activity just finishes; otherwise it starts IntroActivity
     * with the background and logo string arrays as the "background" and "image" extras, then
     * finishes.
     */
    private void startIntroActivity() {
        if (Configuration.getIntroSort(mContext).equals("GuideThanVideo")) {
            finish();
        } else {
            Intent intent = new Intent(mContext, IntroActivity.class);
            String[] intro_background_urls = mContext.getResources().getStringArray(R.array.intro_background); // 引导页背景
            String[] intro_image_urls = mContext.getResources().getStringArray(R.array.intro_logo); // 引导页logo
            intent.putExtra("background", intro_background_urls);
            intent.putExtra("image", intro_image_urls);
            startActivity(intent);
            // Called right after startActivity so the slide animation applies to this transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    @Override
    public String getPageID() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Returning false without calling super skips the default back handling, so back does
            // not leave the video.
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void setStatusBar() {
        // Below API 23 the method returns before touching the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            return;
        }
        // Reflective override of the DecorView tint on API 24 and up; failures are silently
        // ignored.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  // 改为透明
            } catch (Exception e) {

            }
        }
        setStatusTextColor(true);
    }
}
