/*
 * Static string helpers: stack-trace capture, fixed-width version comparison, first regex match,
 * hex encoding and decoding, and parsing a bracketed list of integers. Several return null or
 * false on bad input instead of throwing.
 */
package com.galdarix.library.common.util;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static String hexStr = "0123456789ABCDEF";

    public static String exception2String(Exception e) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        PrintWriter err = new PrintWriter(arrayOutputStream);
        e.printStackTrace(err);
        // Closing the PrintWriter flushes its buffer into the byte stream; without it toString
        // could return a partial trace.
        err.close();
        try {
            arrayOutputStream.close();
        } catch (IOException e1) {
        }
        return arrayOutputStream.toString();
    }

    /**
     * @param first  版本号
     * @param second 版本号
     * @return first > second return true; or return false;
     */
    public static boolean compareVersion(String first, String second) {
        boolean out = false;
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            uSDKLogger.w("invalid version first=%s ,second=%s", first, second);
        } else {
            // Only the shape digit.digit.two digits, e.g. "2.1.05", passes; with every field at
            // fixed width, string order equals numeric order, so "2.1.10" beats "2.1.05" because
            // '1' > '0' at the fifth character.
            final String PATTERN_SERVER_VERSION = "^(\\d\\.){2}\\d{2}$";
            if (!first.matches(PATTERN_SERVER_VERSION) || !second.matches(PATTERN_SERVER_VERSION)) {
                uSDKLogger.w("invalid version first=%s ,second=%s", first, second);
            } else {
                try {
                    if (first.compareTo(second) > 0) {
                        out = true;
                    }
                } catch (Exception e) {
                    uSDKLogger.e(StringUtil.exception2String(e));
                }
            }
        }
        return out;
    }

    public static String findStrByReg(String originContent, Pattern pattern) {
        String out = null;
        if (!TextUtils.isEmpty(originContent) && pattern != null) {
            Matcher matcher = pattern.matcher(originContent);
            // Returns the whole first match anywhere in the text, not a capture group.
            if (matcher.find()) {
                out = matcher.group();
            }
        }
        return out;
    }

    /**
     * @param hex 必须是uppercase
     */
    public static byte[] hexToBinary(String hex) {
        // Odd-length input drops its last character; e.g. "3F" gives index 3 shifted into the high
        // nibble OR 15, the byte 0x3F.
        byte[] result = new byte[hex.length() / 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (hexStr.indexOf(hex.charAt(i * 2)) << 4 | hexStr
                    .indexOf(hex.charAt(i * 2 + 1)));
        }

        return result;
    }

    public static String binaryToHex(byte[] binary) {
        int temp;
        StringBuilder stringBuilder = new StringBuilder();

        for (byte aByte : binary) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 prints as ff; single
            // digits get a leading 0, e.g. 10 gives 0a. Output is lowercase, so upper-case it
            // before hexToBinary.
            temp = aByte & 0xFF;
            String hexString = Integer.toHexString(temp);
            if (hexString.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexString);
        }

        return stringBuilder.toString();
    }

    public static String printHex(byte[] bs) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bs) {
            stringBuilder.append("0x");
            // Each byte prints as 0x, two uppercase digits and a space, e.g. {10, -1} gives "0x0A
            // 0xFF ".
            String hexString = Integer.toHexString(b & 0xff).toUpperCase();
            if (hexString.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexString).append(" ");
        }
        return stringBuilder.toString();
    }

    public static ArrayList<Integer> parseOutSubdeviceList(String subDeviceList) {
        ArrayList<Integer> idList = null;
        if (subDeviceList != null && subDeviceList.length() >= 2) {
            idList = new ArrayList<Integer>();
            try {
                // The first and last characters are dropped as brackets: "[1, 2,3]" gives [1, 2,
                // 3], while "[]" leaves one empty piece that fails to parse, so the result is
                // null, as for any non-integer entry.
                String tmpStr = subDeviceList.substring(1, subDeviceList.length() - 1);
                String[] subDeviceStr = tmpStr.split(",");
                for (String idstr : subDeviceStr) {
                    int id = Integer.valueOf(idstr.trim());
                    idList.add(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
                idList = null;
            }
        }
        return idList;
    }

    public static boolean isNullOrBlank(String in) {
        boolean out = in == null;
        if (!out) {
            out = TextUtils.isEmpty(in.trim());
        }
        return out;
    }
}
