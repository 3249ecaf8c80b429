/*
 * Hashes bytes or UTF-8 text with MD5 and returns the 16-byte digest as 32 hex characters.
 */
package app.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，输出 32 位小写十六进制（密码、签名、文件名用）
 */
public class BytesEncoder {

    public static String encode(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask keeps each nibble in 0..15 despite sign extension, so byte -1 (0xFF)
                // gives 'f' and 'f'; forDigit gives lowercase letters.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        // A null text hashes as zero bytes, like an empty string.
        return encode(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }
}
