/*
 * AES helpers for the request encryption format. toKeySpec derives a 128-bit key from a key
 * string, decrypt splits hex input into IV and ciphertext, and toHex and fromHex convert between
 * bytes and hex. Encryptor in the same package reuses the package-private constants, toKeySpec and
 * toHex, so both directions share one format. toEncryptUrl rewrites a request URL to the encrypted
 * endpoint form.
 */
package cn.dorlalor.app.rest.crypto;

import java.net.URI;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具
 * <p>
 * 密文为十六进制文本：16字节随机IV + AES/CBC/PKCS5Padding密文，
 * AES密钥取密钥字符串UTF-8字节的SHA-256摘要前16字节。
 */
public class CryptoUtils {

    /**
     * Package-private so Encryptor uses the same charset, transformation and IV size.
     */
    static final Charset UTF_8 = Charset.forName("UTF-8");
    static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES block size in bytes; CBC needs an IV of exactly this length.
     */
    static final int IV_LENGTH = 16;

    /**
     * 加密请求的地址：在路径前加"/encrypt"，去掉查询串（参数已在加密的"key"字段中）
     */
    public static String toEncryptUrl(String url) {
        // URI.create throws IllegalArgumentException on a malformed URL.
        URI uri = URI.create(url);
        return uri.getScheme() + "://" + uri.getRawAuthority() + "/encrypt" + uri.getRawPath();
    }

    /**
     * 解密
     *
     * @param text 十六进制密文
     * @param key  密钥字符串
     * @return 明文
     */
    public static String decrypt(String text, String key) throws Exception {
        byte[] data = fromHex(text);
        // Sixteen bytes or fewer hold no ciphertext block; valid input is at least 32 bytes, the
        // IV plus one padded block.
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toKeySpec(key),
                new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
        // Decrypts from offset 16 to the end; a wrong key usually surfaces here as a
        // BadPaddingException.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
    }

    static SecretKeySpec toKeySpec(String key) throws Exception {
        // SHA-256 truncated to 16 bytes gives an AES-128 key, and the same string always yields
        // the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Shifting a negative byte sign-extends, so the 0xF mask keeps only the nibble; byte
            // -1 gives "ff". forDigit yields lowercase letters.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    static byte[] fromHex(String text) {
        // Checked first so the loop can read pairs without running past the end.
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit accepts both cases and returns -1 for a non-hex character.
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + text);
            }
            // For example "a3" gives high 10 and low 3, 0xA3, stored as byte -93.
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }
}
