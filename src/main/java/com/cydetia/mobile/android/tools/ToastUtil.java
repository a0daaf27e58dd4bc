/*
 * Shows plain toasts and toasts with an icon from any thread by moving the work onto the main
 * looper. Plain toasts are made new each time. Icon toasts reuse one shared Toast, so a new one
 * replaces the previous view, position and duration.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

	/** 图片提示框（复用同一个） */
	private static Toast imageToast = null;

	public static void showMessage(Context context, int resId) {
		// The string is resolved on the caller's thread before the toast is posted.
		showMessage(context, context.getString(resId));
	}

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context context, final String msg, final int duration) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Using the application context keeps the toast from holding the caller's Context;
				// a null message shows as empty text.
				Toast.makeText(context.getApplicationContext(), msg == null ? "" : msg, duration).show();
			}
		});
	}

	/**
	 * 显示带图标的提示框
	 *
	 * @param imageRes 图标资源
	 * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG
	 */
	public static void showImageToast(final Context context, final String msg, final int imageRes,
			final int duration) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Sizes are in dp scaled by density: 16 dp at density 3 gives 48 px.
				float density = context.getResources().getDisplayMetrics().density;
				int padding = (int) (16 * density);

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(padding, padding, padding, padding);
				GradientDrawable background = new GradientDrawable();
				background.setColor(0xCC000000);
				background.setCornerRadius(8 * density);
				layout.setBackgroundDrawable(background);

				ImageView image = new ImageView(context);
				image.setImageResource(imageRes);
				layout.addView(image);

				TextView text = new TextView(context);
				text.setTextColor(Color.WHITE);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, padding / 2, 0, 0);
				text.setText(msg);
				layout.addView(text);

				// The shared toast is updated on the main thread, so a second call simply replaces
				// the content of the first.
				Toast toast = getImageToast(context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(duration);
				toast.setView(layout);
				toast.show();
			}
		});
	}

	/**
	 * 共享的图片提示框，调用方设置 view、位置和时长后显示
	 */
	public static Toast getImageToast(Context context) {
		// Created lazily with the application context; later calls return the same object.
		if (imageToast == null) {
			imageToast = new Toast(context.getApplicationContext());
		}
		return imageToast;
	}

	private static void runOnMainThread(Runnable runnable) {
		// On the main thread the work runs at once; from any other thread it is posted and runs
		// after this call returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
