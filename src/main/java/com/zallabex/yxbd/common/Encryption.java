/*
 * A pair of DES helpers. Both build the key from the UTF-8 bytes of the key string, use ECB mode
 * with PKCS5 padding, and pass every exception on to the caller.
 */
package com.zallabex.yxbd.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密：密钥取前8个字节，密文为Base64文本，明文为UTF-8
 */
public class Encryption {

	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	/**
	 * 加密
	 *
	 * @param key 密钥（取前8个字节）
	 * @param text 明文
	 * @return Base64文本
	 */
	public static String encryptDES(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// DESKeySpec throws InvalidKeyException for fewer than 8 key bytes. Padding makes the
		// output a multiple of 8 bytes: for example, 5 bytes of text give 8 bytes, which is 12
		// Base64 characters.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 解密
	 *
	 * @param key 密钥（取前8个字节）
	 * @param base64 Base64密文
	 * @return 明文
	 */
	public static String decryptDES(String key, String base64) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		// trim removes surrounding whitespace, such as a trailing newline, which the basic Base64
		// decoder would reject.
		return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
	}
}
