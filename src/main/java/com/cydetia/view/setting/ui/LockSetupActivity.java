/*
 * Guides the user through drawing an unlock pattern twice and sends it to the login service once
 * both drawings match. The step field moves from STEP_1 to STEP_2 on the first drawing of at least
 * 4 cells, and to STEP_3 on the second drawing; updateView renders each step. A match is encoded,
 * uploaded by setGestureToServer, recorded in per-person cache flags, and the activity finishes.
 * When launched with isLogin the right button is Skip, and Skip marks setup as done; otherwise it
 * acts as Reset after the first drawing.
 */
package com.cydetia.view.setting.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.login.view.LockPatternView;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格
 */
public class LockSetupActivity extends BaseTopActivity implements
        LockPatternView.OnPatternListener, View.OnClickListener {
    /**
     * Steps of the flow: draw the first pattern, draw it again, then the compare result.
     */
    private final static int STEP_1 = 1;
    private final static int STEP_2 = 2;
    private final static int STEP_3 = 3;
    private int step;
    /**
     * Set in onPatternDetected when the second drawing equals the first, and read only by STEP_3
     * in updateView.
     */
    private boolean confirm = false;

    private LockPatternView lockPatternView;
    private TextView tv_prompt;
    /**
     * Read-only preview: it is disabled in findView and shows the first accepted pattern.
     */
    private LockPatternView gesture;
    /**
     * Stays null until the first valid drawing. It holds a copy, so later changes to the list
     * passed to the listener cannot alter it.
     */
    private List<LockPatternView.Cell> choosePattern;
    private boolean isLogin;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_lock_setup);
        setSwipeBackEnable(false);
        isLogin = getIntent().getBooleanExtra("isLogin",false);
        boolean isNewApp = getIntent().getBooleanExtra("isNewApp",false);
        // The cache key is the person ID plus "_lockSetup". On a login launch that is not a new
        // app, an existing setup returns result 0 and finishes at once.
        boolean lockSetup = CacheAppData.readBoolean(mContext, DJCacheUtil.readPersonID() + "_lockSetup", false);
        if(lockSetup && isLogin && !isNewApp){
            Intent intent = getIntent();
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void findView() {
        topbarView.setTitle(R.string.setLockPattern);
        if (isLogin) {
            // Login flows show Skip and no back arrow. Other flows show the back arrow, and their
            // right button is set to Reset in STEP_2.
            topbarView.setRightTV(R.string.btn_skip);
        }else {
            topbarView.setLeftImage(R.drawable.button_back);
        }

        lockPatternView = (LockPatternView) this.findViewById(R.id.setup_pattern);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        gesture = (LockPatternView)findViewById(R.id.gesture);
        gesture.setEnabled(false);
        // Starting at STEP_1 clears any pattern state and enables input before listeners are
        // attached.
        step = STEP_1;
        updateView();
    }

    @Override
    protected void setListener() {
        topbarView.setRightTVClickListener(this);
        topbarView.setLeftClickListener(this);
        lockPatternView.setOnPatternListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.topbar_left:
                finish();
                break;
            case R.id.topRightTV:
                // Skip stores lockSetup as true, so the check in loadLayout closes later login
                // launches at once. When launched from forgot-gesture or after five errors, it
                // also asks the server to clear the gesture.
                if (isLogin) {
                    CacheAppData.keepBoolean(mContext, DJCacheUtil.readPersonID() + "_lockSetup", true);
                    boolean isForgetGesture = getIntent().getBooleanExtra("isForgetGesture",false);
                    boolean Gesture5Error = getIntent().getBooleanExtra("Gesture5Error",false);
                    if (isForgetGesture || Gesture5Error) {
                        clearGesture();
                    }
                    Intent intent = getIntent();
                    setResult(0, intent);
                    finish();
                }else {
                    // Reset repeats the STEP_1 state, then hides the reset button and shakes the
                    // prompt.
                    choosePattern = null;
                    confirm = false;
                    step = STEP_1;
                    tv_prompt.setText(mContext.getResources().getString(R.string.draw_unlock_pattern));
                    topbarView.setRightTVVisibility(View.GONE);
                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                    tv_prompt.startAnimation(shake);
                    lockPatternView.clearPattern();
                    gesture.clearPattern();
                    lockPatternView.enableInput();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // The Wrong display mode is applied to every detected pattern before its length is
        // checked.
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);// 改变模式
        // Example: a 3-cell drawing shows the too-short prompt, and after 1000 ms the view is
        // cleared and the previous prompt restored. step and choosePattern stay unchanged.
        if (pattern.size() < 4) {
            // Captured before the text changes, so the delayed task can restore the prompt of the
            // current step.
            final CharSequence text = tv_prompt.getText();
            tv_prompt.setText(R.string.lockpattern_recording_incorrect_too_short);
            lockPatternView.postDelayed(new Runnable() {
                public void run() {
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();
                    tv_prompt.setText(text);
                }
            }, 1000);
            Animation shake = AnimationUtils
                    .loadAnimation(this, R.anim.shake);
            tv_prompt.startAnimation(shake);
            return;
        } else {
            // The first valid drawing is copied and previewed. Any later drawing is compared with
            // List.equals, which checks the cells element by element in order, so the same cells
            // drawn in a different order do not match.
            if (choosePattern == null) {
                gesture.setPattern(LockPatternView.DisplayMode.Correct, pattern);
                choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                step = STEP_2;
                updateView();
            } else {
                if (choosePattern.equals(pattern)) {
                    confirm = true;
                } else {
                    confirm = false;
                }
                // After a mismatch choosePattern is kept. The next drawing, enabled again after
                // 1000 ms, is therefore compared with the first one again rather than restarting
                // from STEP_1.
                step = STEP_3;
                updateView();
            }
        }

    }

    /**
     * Applies the UI and state for the current step; called only after step changes.
     */
    private void updateView() {
        switch (step) {
            case STEP_1:
                choosePattern = null;
                confirm = false;
                tv_prompt.setText(mContext.getResources().getString(R.string.draw_unlock_pattern));
                lockPatternView.clearPattern();
                gesture.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:
                if (!isLogin) {
                    topbarView.setRightTV(R.string.gesture_reset);
                }
                lockPatternView.clearPattern();
                tv_prompt.setText(mContext.getResources().getString(R.string.draw_unlock_pattern_again));
                Animation shake_1 = AnimationUtils
                        .loadAnimation(this, R.anim.shake);
                tv_prompt.startAnimation(shake_1);
                break;
            case STEP_3:
                if (confirm) {
                    // Input is disabled so no further pattern can be drawn while the upload runs.
                    setGestureToServer();
                    lockPatternView.disableInput();
                } else {
                    tv_prompt.setText(mContext.getResources().getString(
                            R.string.twice_patterns_different));
                    Animation shake_2 = AnimationUtils
                            .loadAnimation(this, R.anim.shake);
                    tv_prompt.startAnimation(shake_2);
                    lockPatternView.disableInput();
                    lockPatternView.postDelayed(new Runnable() {
                        public void run() {
                            lockPatternView.clearPattern();
                            lockPatternView.enableInput();
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    private void setGestureToServer() {
        // The confirmed pattern is encoded with patternToPatternString before it is sent.
        String gestureCode = LockPatternView.patternToPatternString(choosePattern);

        // Shows a non-cancelable progress dialog with its message text hidden.
        ProgressLoading.progressShow(this, null, false);
        if (ProgressLoading.progressDialog != null) {
            ProgressLoading.progressDialog.tvMsg.setVisibility(View.GONE);
        }

        ServiceFactory.getLoginService(mContext).setGestureCode(DJCacheUtil.readPersonID(),
                gestureCode, new DefaultDataCallbackHandler<Void, Void, MReturnData>(errorHandler) {
                    @Override
                    public void onSuccess(MReturnData result) {
                        if (result != null) {
                            boolean success = result.isSuccess();
                            if (success) {
                                // Success sets two per-person flags: "<personID>_lock_key" true
                                // and "<personID>_lockPattern" 1. clearGesture resets them to
                                // false and 0.
                                CacheAppData.keepBoolean(mContext, DJCacheUtil.readPersonID() + "_lock_key" ,true);
                                CacheAppData.keepInt(mContext, StringUtil.makeupStringWithUnderline(
                                        DJCacheUtil.readPersonID(), "lockPattern"), 1);
                                DJToastUtil.showMessage(mContext, R.string.setting_completed);
                            } else {
                                // Only failType -1 shows a message; other failure types show
                                // nothing.
                                int failType = result.getFailType();
                                switch (failType) {
                                    case -1:
                                        ToastUtil.showMessage(mContext,
                                                getResources().getString(R.string.lockpattern_error));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onHandleFinal() {
                        // Hides the progress dialog and finishes the activity in this callback. On
                        // login launches it first sets result 0.
                        progressHide();
                        if (isLogin) {
                            Intent intent = getIntent();
                            setResult(0, intent);
                        }
                        finish();
                    }

                    @Override
                    public void onError(AppException e) {
                        super.onError(e);
                        // The failure toast follows the base error handling, which receives the
                        // same exception.
                        ToastUtil.showMessage(mContext, getResources().getString(R.string.prompt_failure));
                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the hardware back button never closes this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public String getPageID() {
        return null;
    }

    /**
     * Clears the server gesture only when the "forgetGesture_personID" extra matches the current
     * person ID. The call is asynchronous and is not awaited before the Skip path finishes the
     * activity.
     */
    private void clearGesture() {
        String forgetGesture_personID = getIntent().getStringExtra("forgetGesture_personID");
        if (StringUtil.isNotEmpty(forgetGesture_personID) && forgetGesture_personID.equals(DJCacheUtil.readPersonID())) {

            ServiceFactory.getLoginService(mContext).gestureClear(DJCacheUtil.readPersonID(),
                    new DefaultDataCallbackHandler<Void, Void, MReturnData>(errorHandler) {
                        @Override
                        public void onSuccess(MReturnData result) {
                            if (result != null) {
                                boolean success = result.isSuccess();
                                if (success) {
                                    CacheAppData.keepInt(mContext, StringUtil.makeupStringWithUnderline(
                                            DJCacheUtil.readPersonID(), "lockPattern"), 0);
                                    CacheAppData.keepBoolean(mContext, DJCacheUtil.readPersonID() + "_lock_key" ,false);
                                }
                            }
                            super.onSuccess(result);
                        }
                    });
        }
    }
}
