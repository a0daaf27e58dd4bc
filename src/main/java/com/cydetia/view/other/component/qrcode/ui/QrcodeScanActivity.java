package com.cydetia.view.other.component.qrcode.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * The QR code scanner, opened from the portal's scan button; the camera is a device this build does
 * not drive, so for now only its top bar.
 */
public class QrcodeScanActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.menu_option_2);
	}
}
