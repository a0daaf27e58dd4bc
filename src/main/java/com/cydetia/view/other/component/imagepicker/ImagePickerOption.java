/*
 * An immutable set of four crop numbers fixed at construction. aspectX and aspectY give only a
 * ratio, so 1:1 and 2:2 both mean square, while outputX and outputY are sizes in pixels. No values
 * are checked here.
 */
package com.cydetia.view.other.component.imagepicker;

/**
 * How a picked picture is cropped: the aspect ratio (aspectX:aspectY) and the output size in
 * pixels.
 */
public class ImagePickerOption {

	private final int aspectX;
	private final int aspectY;
	private final int outputX;
	private final int outputY;

	public ImagePickerOption(int aspectX, int aspectY, int outputX, int outputY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
	}

	public int getAspectX() {
		return aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public int getOutputX() {
		return outputX;
	}

	public int getOutputY() {
		return outputY;
	}
}
