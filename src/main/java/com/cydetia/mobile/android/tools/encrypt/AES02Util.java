/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, producing and reading
 * Base64. encrypt02 and decrypt02 pick a key by number and pass it, with a fixed IV, to encrypt_2
 * and decrypt_2. Those two build the key and IV specs from the strings' bytes and run a Cipher. A
 * round trip only returns the original text when both sides use the same key, IV and
 * transformation.
 */
package com.cydetia.mobile.android.tools.encrypt;

import android.content.Context;

import com.cydetia.android.base.base64.BASE64Decoder;
import com.cydetia.android.base.base64.BASE64Encoder;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.constant.BaseConstant;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES02Util {
	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String CHARSET = "UTF-8";

	/**
	 * True only when the cached int under "mobile.open.validation" equals
	 * MOBILE_OPEN_VALIDATION_ON. When nothing has been cached, the OFF value is read instead, so a
	 * flag that was never set reads as off.
	 */
	public static boolean isTokenOpenValidation(Context mContext) {
		return BaseConstant.MOBILE_OPEN_VALIDATION_ON.intValue() == CacheAppData.readInt(mContext, "mobile.open.validation",
				BaseConstant.MOBILE_OPEN_VALIDATION_OFF.intValue());
	}

	public static String encrypt02(String value, String key, int encrypt_number) {
		String enCodeFormat, ivStr;

		ivStr = "dMitHORyqbeYVE0o";
		enCodeFormat = key;
		// Numbers 0, 1 and 2 replace the caller's key with a fixed one; any other number, for
		// example 7, leaves the passed key in use. decrypt02 must apply the same mapping for a
		// round trip to work.
		switch (encrypt_number) {
		case 0:
			enCodeFormat = "<AES_KEY_TYPE_0>";
			break;
		case 1:
			enCodeFormat = "<AES_KEY_TYPE_1>";
			break;
		case 2:
			enCodeFormat = "<AES_KEY_TYPE_2>";
			break;
		}

		return encrypt_2(value, enCodeFormat, ivStr, TRANSFORMATION);
	}

	public static String decrypt02(String value, String key, int decrypt_number) {
		String enCodeFormat, ivStr;

		ivStr = "dMitHORyqbeYVE0o";
		enCodeFormat = key;
		switch (decrypt_number) {
		case 0:
			enCodeFormat = "<AES_KEY_TYPE_0>";
			break;
		case 1:
			enCodeFormat = "<AES_KEY_TYPE_1>";
			break;
		case 2:
			enCodeFormat = "<AES_KEY_TYPE_2>";
			break;
		}
		return decrypt_2(value, enCodeFormat, ivStr, TRANSFORMATION);
	}

	public static String encrypt_2(String value, String key, String ivStr, String transformation) {
		if (StringUtil.isEmpty(value)) {
			return "";
		}

		byte[] cipherByte = new byte[0];
		try {
			byte[] byteContent = value.getBytes(CHARSET);
			// The key bytes come from the platform default charset and must be 16, 24 or 32 bytes
			// long for AES, or init throws InvalidKeyException. The IV bytes must be 16 bytes long
			// for CBC.
			byte[] enCodeFormat = key.getBytes();

			SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, ALGORITHM);

			byte[] initParam = ivStr.getBytes();
			IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);

			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

			cipherByte = cipher.doFinal(byteContent);
		} catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}
		// If any step above failed, cipherByte is still the empty array, so the result is the
		// Base64 of zero bytes rather than null.
		String encryptedText = new BASE64Encoder().encode(cipherByte);

		return encryptedText;
	}

	public static String decrypt_2(String value, String key, String ivStr, String transformation) {
		if (StringUtil.isEmpty(value)) {
			return "";
		}
		// Because decryptedText starts as the input, a failed decode or decrypt returns the Base64
		// text unchanged instead of throwing.
		String decryptedText = value;

		try {
			byte[] cipherByte = new BASE64Decoder().decodeBuffer(decryptedText);
			byte[] enCodeFormat = key.getBytes();

			SecretKeySpec secretKey = new SecretKeySpec(enCodeFormat, ALGORITHM);

			byte[] initParam = ivStr.getBytes();
			IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);

			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

			byte[] result = cipher.doFinal(cipherByte);

			decryptedText = new String(result, CHARSET);
		} catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}

		return decryptedText;
	}
}
