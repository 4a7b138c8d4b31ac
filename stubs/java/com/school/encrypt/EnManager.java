package com.school.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the encryption library com.school.encrypt, which no registry serves.
 * Replies of the server are AES encrypted with a key that this class and the server
 * stand-in (stubs/server) share; only the member the app calls is here.
 */
public class EnManager {
	static final byte[] KEY = "dorvonix-educate".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
	private static final EnManager instance = new EnManager();

	public static EnManager getInstance() {
		return instance;
	}

	public byte[] decryptToByte(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data);
	}
}
