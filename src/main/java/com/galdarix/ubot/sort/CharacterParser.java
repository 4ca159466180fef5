/*
 * Turns text into pinyin one char at a time through the pinyin4j library, using one shared
 * instance whose output format is fixed once to lowercase without tones. Each Chinese character
 * becomes its first pinyin reading, and any other character is copied unchanged.
 */
package com.galdarix.ubot.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字换成小写无声调的拼音，其他字符原样保留
 */
public class CharacterParser {

    /**
     * Created eagerly when the class loads, so every caller shares the same format object.
     */
    private static CharacterParser characterParser = new CharacterParser();

    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把一句话转成拼音
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // A null argument throws NullPointerException here; an empty string returns "".
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                // pinyin4j returns null for a char that is not a Chinese character, which sends it
                // to the copy branch below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If the format is rejected, pinyins stays null and the character is copied as is.
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings uses only the first, so "A中" becomes "Azhong".
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
