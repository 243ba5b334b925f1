/*
 * Encrypts a JSON string with a fresh random IV and a key derived from a fixed key string,
 * producing the hex format CryptoUtils.decrypt reads back. The IV is prefixed to the ciphertext
 * before hex encoding.
 */
package cn.dorlalor.app.rest.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * 请求参数加密
 */
public class Encryptor {

    /**
     * 与ParamsInterceptor解密返回时所用的密钥相同，CryptoUtils.decrypt(text, KEY)可还原
     */
    private static final String KEY = "CHANGEME";

    /**
     * One shared generator; each call draws a new IV, so equal plaintexts give different output.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * 加密
     *
     * @param json 明文（JSON）
     * @return 十六进制密文（IV + 密文）
     */
    public static String encrypt(String json) throws Exception {
        byte[] iv = new byte[CryptoUtils.IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CryptoUtils.TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, CryptoUtils.toKeySpec(KEY), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(json.getBytes(CryptoUtils.UTF_8));
        // IV first, then ciphertext, matching decrypt's split at 16 bytes; a 10-byte JSON pads to
        // 16 bytes, giving 32 bytes or 64 hex characters.
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        return CryptoUtils.toHex(data);
    }
}
