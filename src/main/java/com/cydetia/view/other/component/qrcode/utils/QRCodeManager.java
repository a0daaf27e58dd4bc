/*
 * Turns a Bitmap into a ZXing BinaryBitmap and decodes one or all QR codes from it with the same
 * hints. Separately, it sends a code's text to the server and parses the JSON reply into
 * MReturnData<MCommand>. The lookup runs in an AsyncTask: its background step makes the GET
 * request, and its main-thread step hands the result, or null after an AppException, to the
 * QRCodeProcessResult.
 */
package com.cydetia.view.other.component.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.command.MCommand;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QR codes in pictures (read with ZXing) and what a code's text stands for: the server resolves
 * it to a command (a preset menu to open or an action to run).
 */
public class QRCodeManager {

	/** Told on the main thread of the server's answer for a code; null when it could not be asked. */
	public interface QRCodeProcessResult {
		void onCodeProcessResult(MReturnData<MCommand> returnData);
	}

	private static Map<DecodeHintType, Object> hints() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching, limiting the formats to QR_CODE keeps other
		// barcodes out, and UTF-8 is the character set for reading the code's bytes as text.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		return hints;
	}

	private static BinaryBitmap binary(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel: a 1000 x 800 picture needs 800,000 ints, about 3.2 MB, on top of the
		// bitmap itself.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// RGBLuminanceSource reduces the ARGB pixels to brightness, and HybridBinarizer turns that
		// into black and white using local thresholds, which copes with uneven lighting.
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		return new BinaryBitmap(new HybridBinarizer(source));
	}

	/** The text of the QR code in the picture, or null when it holds none. */
	public static String parseQRCode(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		try {
			// QRCodeReader looks for one code; a picture without one throws a ReaderException,
			// which is mapped to null.
			Result result = new QRCodeReader().decode(binary(bitmap), hints());
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/** The texts of all QR codes in the picture; empty when it holds none. */
	public static List<String> parseMultiQRCode(Bitmap bitmap) {
		List<String> texts = new ArrayList<String>();
		if (bitmap == null) {
			return texts;
		}
		try {
			// decodeMultiple returns every code it finds; with none it throws, so the list stays
			// empty.
			for (Result result : new QRCodeMultiReader().decodeMultiple(binary(bitmap), hints())) {
				texts.add(result.getText());
			}
		} catch (ReaderException e) {
			// no code in the picture
		}
		return texts;
	}

	/** Asks the server what the code's text stands for. */
	public static void checkQRCodeType(final Activity activity, final String qrCode, final QRCodeProcessResult processResult) {
		// execute uses AsyncTask's serial executor, so lookups run one after another.
		new AsyncTask<Void, Void, MReturnData<MCommand>>() {
			@Override
			protected MReturnData<MCommand> doInBackground(Void... params) {
				Map<String, Object> query = new HashMap<String, Object>();
				// The raw text goes as the content query parameter; the server decides what it
				// stands for.
				query.put("content", qrCode);
				try {
					String json = new BaseHttpProvider(activity) {
					}.requestGet(Configuration.getMobileUrl(activity, R.string.path_qrcode_command), query, null, null);
					return JSONUtil.parseJSON(json, new TypeToken<MReturnData<MCommand>>() {
					}.getType());
				} catch (AppException e) {
					// Request failures give null, which QrcodeScanActivity shows as a processing
					// failure.
					return null;
				}
			}

			@Override
			protected void onPostExecute(MReturnData<MCommand> returnData) {
				// Runs on the main thread, so the receiver may update the screen directly.
				processResult.onCodeProcessResult(returnData);
			}
		}.execute();
	}
}
