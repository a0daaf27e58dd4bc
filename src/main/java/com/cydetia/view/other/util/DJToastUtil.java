/*
 * Shows short toasts in two ways: the error and hint methods skip a null message and otherwise
 * pass it, with a fixed drawable, to the inherited image-toast helper. The top-positioned variant
 * inflates its own layout, fills the message text view, and shows it through the toast that
 * getImageToast returns, offset by a shared static Y value.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.yixincaifu.R;

public class DJToastUtil extends ToastUtil {

    /** 记录imageToast */
    private static Toast imageToast      = null;

    /** 自定义notice提示框的位置Y的偏移值 */
    public static int    noticeYOffSet   = 0;


    /**
     * 显示图片提醒框(自定义) Title: showErrorToast
     */
    public static void showErrorToast(Context ctx, String msg) {

        // A null message shows nothing; an empty string is still passed on and shown.
        if (msg != null) {
            ToastUtil.showImageToast(ctx, msg, R.drawable.prompt_error, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 显示图片提醒框(自定义) Title: showHintToast
     */
    public static void showHintToast(Context ctx, String msg) {

        if (msg != null) {
            ToastUtil.showImageToast(ctx, msg, R.drawable.voice_to_short, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 在顶部显示的自定义提示框 Title: showCrouton
     */

    public static void showCrouton(Context ctx, String croutonText) {
        LayoutInflater inflater = LayoutInflater.from(ctx);

        View toastView = inflater.inflate(R.layout.view_crouton, null);

        TextView toastMessage = (TextView) toastView.findViewById(android.R.id.message);

        toastMessage.setText(croutonText);

        // The returned toast is kept in the static field, so each call replaces the reference from
        // the previous call.
        imageToast = getImageToast(ctx);

        /** 设置显示的位置 */
        imageToast.setGravity(Gravity.TOP, 0, noticeYOffSet);

        imageToast.setDuration(Toast.LENGTH_SHORT);
        imageToast.setView(toastView);

        imageToast.show();

    }

}
