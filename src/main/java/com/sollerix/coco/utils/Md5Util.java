/*
 * Returns the MD5 digest of s as 32 lowercase hex characters, or null if anything throws, for
 * example when s is null.
 */
package com.sollerix.coco.utils;

import java.security.MessageDigest;

public class Md5Util {
	public static final String md5(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// getBytes uses the platform default charset, so non-ASCII text hashes according to
			// that charset.
			byte[] strTemp = s.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Shifting with >>> 4 and masking with & 0xf selects the high nibble even for
				// negative bytes, so 0xA7 gives 'a' and then '7'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
