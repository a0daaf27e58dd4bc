/*
 * Dialog with a translucent full-screen theme whose whole content is one ImageView.
 */
package com.cydetia.mobile.android.libs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A full-screen tip picture over the page; a tap closes it.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	/** Shows the tip picture resId. */
	public void setEnvent(int resId) {
		// Each call builds a new ImageView, so calling again replaces the previous picture;
		// FIT_CENTER keeps the picture's aspect ratio within the screen.
		ImageView image = new ImageView(getContext());
		image.setImageResource(resId);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(image);
		show();
	}
}
