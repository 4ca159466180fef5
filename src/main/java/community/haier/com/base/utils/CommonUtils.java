/*
 * Static helpers for signing requests and checking user input.
 */
package community.haier.com.base.utils;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Request signature: hex SHA-256 of appId + appKey (trimmed, quotes removed) + clientId.
     */
    public static String getSign(String appId, String appKey, String clientId) {
        // appKey must not be null. Trimming and quote removal make a key stored with surrounding
        // quotes or spaces sign the same as the bare key.
        String key = appKey.trim().replaceAll("\"", "");
        StringBuilder sb = new StringBuilder();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((appId + key + clientId).getBytes("utf-8"));
            for (byte b : digest) {
                // Masking with 0xFF and formatting with %02x gives two lowercase hex digits per
                // byte, so -1 becomes "ff" and the signature is 64 characters long.
                sb.append(String.format("%02x", b & 0xFF));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String mobiles) {
        // Matches eleven digits that start with 1, with the next two digits limited to the listed
        // groups; a null argument throws.
        return Pattern.compile("^1(3[0-9]|4[579]|5[0-35-9]|66|7[01356]|8[0-9]|9[89])\\d{8}$")
                .matcher(mobiles).matches();
    }

    /**
     * Password rule: 6 to 20 letters or digits.
     */
    public static boolean isAvilablePwd(String pwd) {
        return pwd != null && pwd.matches("^[A-Za-z0-9]{6,20}$");
    }
}
