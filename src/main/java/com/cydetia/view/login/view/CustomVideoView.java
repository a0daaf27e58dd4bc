/*
 * Sizes a VideoView to cover the space it is given while keeping the video's aspect ratio.
 * setMeasure stores the video's pixel size, and onMeasure scales that size by whichever factor
 * fills both sides, so one side may overflow the space. Until setMeasure has been given positive
 * values, the view keeps the default size from the measure specs.
 */
package com.cydetia.view.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A video view that, once told the video's size with setMeasure, covers the space it is given
 * while keeping the video's aspect ratio (e.g. a full-screen intro video).
 */
public class CustomVideoView extends VideoView {

	private int videoWidth;
	private int videoHeight;

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The new size is used at the next measure pass; this method does not request a layout itself.
	 */
	public void setMeasure(int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
			// Scale by the larger factor so both sides are covered.
			float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
			// Example: a 1080x1920 space and a 1280x720 video give factors 0.84 and 2.67; scaling
			// by 2.67 gives 3413x1920, wider than the space.
			width = Math.round(videoWidth * scale);
			height = Math.round(videoHeight * scale);
		}
		setMeasuredDimension(width, height);
	}
}
