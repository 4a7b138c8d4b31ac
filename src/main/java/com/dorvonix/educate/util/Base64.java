/*
 * Base64-style encoder and decoder whose 64-character alphabet comes from a key. getInstance
 * builds one shared instance from the first valid key, filling a static char table (6-bit value to
 * character) and a 128-entry byte table (character code to 6-bit value). encode turns each 3 input
 * bytes into 4 table characters and pads short tails with '='. decode reverses this and stops at
 * '='. Because the tables are static and built once, every caller shares the first key's alphabet.
 */
package com.dorvonix.educate.util;

import java.io.ByteArrayOutputStream;

public class Base64 {
	public static String DEFAULT_KEY = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
	public static String CUSTOM_KEY = "@AC#DE!GHIJKL*NOPQ{ST}VW~YZ(bcdefghijklm-opqrstuvw]y[01234567?9:";

	private static char[] base64EncodeChars;
	private static final byte[] base64DecodeChars = new byte[128];
	private static Base64 instance = null;

	/**
	 * Only the first 64 key characters are mapped; each must have a code below 128 to index
	 * base64DecodeChars, and entries for other characters keep whatever they held before.
	 */
	private Base64(String key) {
		base64EncodeChars = key.toCharArray();
		for (byte i = 0; i < 64; i++) {
			base64DecodeChars[base64EncodeChars[i]] = i;
		}
	}

	/**
	 * Rejects null or keys shorter than 64 characters. After that, only the first accepted key is
	 * used: later calls return the existing instance even if they pass a different key. It is
	 * synchronized so two first calls cannot both build the tables.
	 */
	public static synchronized Base64 getInstance(String key) throws Exception {
		if (key == null || key.length() < 64) {
			P.debug("game", "CUSTOM_KEY LEN=" + CUSTOM_KEY.length());
			throw new Exception("ken len=" + (key == null ? 0 : key.length()) + " BASE 64 KEY ERROR " + key);
		}
		if (instance == null) {
			instance = new Base64(key);
			P.debug("game", "CUSTOM_KEY=" + key);
		}
		return instance;
	}

	/**
	 * Decodes by position i % 4 within each 4-character group, with temp carrying the previous
	 * 6-bit value; an '=' returns the bytes produced so far.
	 */
	private byte[] MyDecode(String str) {
		byte[] data = str.getBytes();
		int len = data.length;
		ByteArrayOutputStream buf = new ByteArrayOutputStream(len);
		byte temp = 0;
		for (int i = 0; i < len; i++) {
			byte cur = base64DecodeChars[data[i]];
			if (cur == -1) {
				break;
			} else if (data[i] == '=') {
				return buf.toByteArray();
			}
			switch (i % 4) {
			case 0:
				temp = cur;
				break;
			case 1:
				buf.write((temp << 2) | ((cur & 0x30) >>> 4));
				break;
			case 2:
				buf.write(((temp & 0xf) << 4) | ((cur & 0x3c) >>> 2));
				break;
			case 3:
				buf.write(((temp & 3) << 6) | cur);
				break;
			}
			temp = cur;
		}
		return buf.toByteArray();
	}

	/**
	 * Encodes one byte at a time, with temp holding the previous byte so its low bits can be
	 * joined to the next; the final switch on len % 3 emits the last partial character and its '='
	 * padding.
	 */
	private String MyEncode(byte[] data) {
		StringBuffer sb = new StringBuffer();
		int len = data.length;
		byte temp = 0;
		for (int i = 0; i < len; i++) {
			switch (i % 3) {
			case 0:
				sb.append(base64EncodeChars[(data[i] & 0xff) >>> 2]);
				break;
			case 1:
				sb.append(base64EncodeChars[((temp & 3) << 4) | ((data[i] & 0xff) >>> 4)]);
				break;
			case 2:
				sb.append(base64EncodeChars[((temp & 0xf) << 2) | ((data[i] & 0xff) >>> 6)]);
				sb.append(base64EncodeChars[data[i] & 0x3f]);
				break;
			}
			temp = data[i];
		}
		switch (len % 3) {
		case 0:
			break;
		case 1:
			sb.append(base64EncodeChars[(temp & 3) << 4]);
			sb.append("==");
			break;
		case 2:
			sb.append(base64EncodeChars[(temp & 0xf) << 2]);
			sb.append("=");
			break;
		}
		return sb.toString();
	}

	/**
	 * BASE64 加密
	 */
	public String encode(byte[] data) {
		// Worked example, bytes 0x4D 0x61 (len 2): b1=77 gives 77>>>2=19; the next index is
		// ((77&3)<<4)|(0x61>>>4)=16|6=22; b2's low bits give (1)<<2=4. Then '=' is added, so the
		// output is chars 19, 22, 4 and '='. Empty input returns "".
		StringBuffer sb = new StringBuffer();
		int len = data.length;
		int i = 0;
		int b1, b2, b3;
		while (i < len) {
			b1 = data[i++] & 0xff;
			if (i == len) {
				sb.append(base64EncodeChars[b1 >>> 2]);
				sb.append(base64EncodeChars[(b1 & 0x3) << 4]);
				sb.append("==");
				break;
			}
			b2 = data[i++] & 0xff;
			if (i == len) {
				sb.append(base64EncodeChars[b1 >>> 2]);
				sb.append(base64EncodeChars[((b1 & 0x03) << 4) | ((b2 & 0xf0) >>> 4)]);
				sb.append(base64EncodeChars[(b2 & 0x0f) << 2]);
				sb.append("=");
				break;
			}
			b3 = data[i++] & 0xff;
			sb.append(base64EncodeChars[b1 >>> 2]);
			sb.append(base64EncodeChars[((b1 & 0x03) << 4) | ((b2 & 0xf0) >>> 4)]);
			sb.append(base64EncodeChars[((b2 & 0x0f) << 2) | ((b3 & 0xc0) >>> 6)]);
			sb.append(base64EncodeChars[b3 & 0x3f]);
		}
		return sb.toString();
	}

	/**
	 * BASE64 解密
	 */
	public byte[] decode(String str) {
		// Characters are looked up by their byte value, so input must be single-byte characters
		// below 128. With an alphabet mapping 'T','W','E' to 19, 22, 4, "TWE=" gives
		// (19<<2)|(22>>>4)=77, then ((22&15)<<4)|(4>>>2)=97, and '=' returns those two bytes.
		byte[] data = str.getBytes();
		int len = data.length;
		ByteArrayOutputStream buf = new ByteArrayOutputStream(len);
		int i = 0;
		int b1, b2, b3, b4;
		while (i < len) {
			do {
				b1 = base64DecodeChars[data[i++]];
			} while (i < len && b1 == -1);
			if (b1 == -1) {
				break;
			}
			do {
				b2 = base64DecodeChars[data[i++]];
			} while (i < len && b2 == -1);
			if (b2 == -1) {
				break;
			}
			buf.write((b1 << 2) | ((b2 & 0x30) >>> 4));
			do {
				b3 = data[i++];
				// 61 is '='; hitting it in the third or fourth slot of a group ends decoding and
				// returns the bytes written so far.
				if (b3 == 61) {
					return buf.toByteArray();
				}
				b3 = base64DecodeChars[b3];
			} while (i < len && b3 == -1);
			if (b3 == -1) {
				break;
			}
			buf.write(((b2 & 0x0f) << 4) | ((b3 & 0x3c) >>> 2));
			do {
				b4 = data[i++];
				if (b4 == 61) {
					return buf.toByteArray();
				}
				b4 = base64DecodeChars[b4];
			} while (i < len && b4 == -1);
			if (b4 == -1) {
				break;
			}
			buf.write(((b3 & 0x03) << 6) | b4);
		}
		return buf.toByteArray();
	}

}
