/*
 * Round-trips text through AES02Util with each built-in key index from 0 to 2 and with a key of
 * the caller's own. It also checks that indexes 0 and 1 give different ciphertexts for the same
 * text.
 */
package com.cydetia.mobile.android.tools.encrypt;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AES02UtilTest {

	@Test
	public void encryptsAndDecryptsBackWithEachKey() {
		String plain = "13800000000:密码";
		String first = AES02Util.encrypt02(plain, null, 0);
		assertNotEquals(plain, first);
		assertNotEquals(first, AES02Util.encrypt02(plain, null, 1));
		for (int n = 0; n < 3; n++) {
			assertEquals(plain, AES02Util.decrypt02(AES02Util.encrypt02(plain, null, n), null, n));
		}
		String own = "0123456789abcdef";
		// Index 9, outside the range used above, still round-trips when the caller passes its own
		// key.
		assertEquals(plain, AES02Util.decrypt02(AES02Util.encrypt02(plain, own, 9), own, 9));
		assertEquals("", AES02Util.encrypt02("", null, 0));
	}
}
