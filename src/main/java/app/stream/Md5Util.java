/*
 * Hashes a string with MD5 and writes the 16-byte digest as 32 uppercase hex characters through a
 * lookup table.
 */
package app.stream;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    private final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 计算MD5摘要，返回大写十六进制字符串，失败时返回空字符串
     */
    public static String toMd5Hex(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across platforms.
            md.update(content.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder(digest.length << 1);
            for (int i = 0; i < digest.length; i++) {
                // High nibble first: byte 0x3C gives indexes 3 and 12, appending "3C".
                sb.append(HEX_DIGITS[(digest[i] & 0xf0) >>> 4]);
                sb.append(HEX_DIGITS[digest[i] & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


}
