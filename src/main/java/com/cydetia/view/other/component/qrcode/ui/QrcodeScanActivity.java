/*
 * Gives the top-bar button of the text-input screen a lookup of the typed code. onClickEvent sends
 * the field's text to QRCodeManager.checkQRCodeType with this activity as the receiver.
 * onCodeProcessResult then picks a screen, an action or a toast from the answer.
 */
package com.cydetia.view.other.component.qrcode.ui;

import android.view.View;
import android.widget.EditText;

import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.command.MCommand;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.other.component.qrcode.utils.QRCodeManager;
import com.cydetia.view.other.component.webview.ui.InputActivity;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * The QR code scanner, opened from the portal's scan button, which listens for what is scanned. The
 * camera is a device this build does not drive: InputActivity's field takes the code's text (what
 * the camera would read), and the top bar's button hands it on as ImageActivity does a code read
 * from a picture: the server tells what it stands for, the scan listener accepts it, then its
 * preset menu opens or its action runs (joining a community or group opens QrcodeResultActivity).
 */
public class QrcodeScanActivity extends InputActivity implements QRCodeManager.QRCodeProcessResult {

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_right) {
			QRCodeManager.checkQRCodeType(this, ((EditText) findViewById(R.id.input_et)).getText().toString(), this);
		} else {
			super.onClickEvent(v);
		}
	}

	@Override
	public void onCodeProcessResult(MReturnData<MCommand> returnData) {
		// Starts as the unsupported message and is narrowed below: no answer or a service error
		// gives the processing failure, and a parameter mismatch gives its own text.
		int message = R.string.no_support_qrcode;
		if (returnData == null || MReturnData.COMMAND_QR_ERROR_SERVICE_ERROR.equals(returnData.getFailType())) {
			message = R.string.qrcode_processing_failed;
		} else if (MReturnData.COMMAND_QR_ERROR_PARAMTER_NOT_MATCH.equals(returnData.getFailType())) {
			message = R.string.qrcode_not_match;
		} else if (returnData.isSuccess() && mApplication.getScanListener().processScanResult(returnData.getContent())) {
			MCommand command = returnData.getContent();
			if (MCommand.COMMAND_TYPE_PRESETMENU.equals(command.getCommandType())) {
				NormalUtils.doEnterActivity(mContext, ObjUtil.convertPresetMenuMiniToLocal(command.getPresetMenuMini()));
				// Returns so that no toast follows the opened screen.
				return;
			} else if (MCommand.COMMAND_TYPE_ACTION.equals(command.getCommandType())) {
				NormalUtils.doEnterActivityByAction(this, command.getAction());
				return;
			}
		}
		ToastUtil.showMessage(mContext, getString(message));
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.menu_option_2);
	}
}
