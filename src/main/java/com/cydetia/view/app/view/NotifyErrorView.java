/*
 * Builds its children in code as a centred vertical stack of a message and a retry button. Button
 * clicks go to whichever OnRetryClickListener was set last.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.yixincaifu.R;

/**
 * The portal's load error: a message and a retry button that tells the OnRetryClickListener.
 */
public class NotifyErrorView extends LinearLayout {

	public interface OnRetryClickListener {
		void onRetry();
	}

	private OnRetryClickListener retryListener;

	public NotifyErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		TextView message = new TextView(context);
		message.setText(R.string.web_load_error);
		addView(message);
		Button retry = new Button(context);
		// The id lets other code find this button through R.id.button_try_again.
		retry.setId(R.id.button_try_again);
		retry.setText(R.string.web_retry);
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While no listener is set, or null was set, a click does nothing.
				if (retryListener != null) {
					retryListener.onRetry();
				}
			}
		});
		addView(retry);
	}

	public void setOnRetryListener(OnRetryClickListener retryListener) {
		this.retryListener = retryListener;
	}
}
