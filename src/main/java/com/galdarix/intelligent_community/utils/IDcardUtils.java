/*
 * validateCard trims the input and chooses by length. Exactly 18 characters go to the checksum
 * check, and any other length goes to the 15-digit check, which rejects it unless it is exactly 15
 * digits. Both paths end in isBirthDate. The gender and birth getters only slice the string, so
 * they expect a number that has already passed validateCard.
 */
package com.galdarix.intelligent_community.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks of mainland resident ID numbers: the 18-character form (17 digits and a check
 * character by the ISO 7064 MOD 11-2 checksum, X for 10) and the older 15-digit form
 * (birth year without its century). The birth date inside must be a real date, not in the future.
 */
public class IDcardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位身份证：前17位数字，出生日期合法，校验位正确
     */
    public static boolean validateIdCard18(String idCard) {
        // The regex makes the first 17 characters digits, so charAt(i) - '0' in the loop is always
        // 0 to 9.
        if (idCard == null || !idCard.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum picks the expected check character. For example, a sum of 35 gives 35 %
        // 11 = 2, which is CHECK_CODES[2] = 'X'. A lowercase x also passes because of toUpperCase.
        // Characters 6 to 13 are the yyyyMMdd birth date.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11]
                && isBirthDate(idCard.substring(6, 14));
    }

    /**
     * 15位身份证：15位数字，出生日期合法
     */
    private static boolean validateIdCard15(String idCard) {
        // Positions 6 to 11 hold yyMMdd, and the "19" prefix turns that into a full yyyyMMdd
        // string for isBirthDate.
        return idCard != null && idCard.matches("^\\d{15}$") && isBirthDate("19" + idCard.substring(6, 12));
    }

    /**
     * 验证15位或18位身份证
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        return card.length() == 18 ? validateIdCard18(card) : validateIdCard15(card);
    }

    /**
     * 出生日期，yyyyMMdd
     */
    public static String getBirthByIdCard(String idCard) {
        // There is no length check here. Any length other than 15 is treated as the 18-character
        // form, so a string shorter than 14 characters throws.
        return idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
    }

    /**
     * 性别：顺序码末位奇数为男("M")，偶数为女("F")
     */
    public static String getGenderByIdCard(String idCard) {
        // The last digit of the sequence code is at index 14 of a 15-digit number and index 16 of
        // an 18-character one. For example, '3' gives "M" and '4' gives "F".
        char c = idCard.length() == 15 ? idCard.charAt(14) : idCard.charAt(16);
        return (c - '0') % 2 == 1 ? "M" : "F";
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing makes an impossible date such as 30 February fail, instead of
        // rolling it over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Any date up to the present passes, and every future date fails.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
