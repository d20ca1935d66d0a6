/*
 * Turns a string into lowercase toneless pinyin using pinyin4j, character by character. It takes
 * the first reading of a character that has several. Characters outside the basic CJK ideograph
 * range, and those the library cannot convert, are kept as they are.
 */
package com.sollerix.android.calendar365.calendar.repeat;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinHelper {
    public static String toPinyin(String hanzi) {
        if (hanzi == null || hanzi.length() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hanzi.length(); i++) {
            // Uses only the first reading, so a character with several readings gets the first one
            // listed.
            sb.append(charToPinyin(hanzi.charAt(i))[0]);
        }
        return sb.toString();
    }

    public static String[] charToPinyin(char ch) {
        String[] pinyinArr;
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v.
        defaultFormat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        try {
            // Only characters in U+4E00 to U+9FA5 are looked up; everything else is copied through
            // unchanged.
            if(Character.toString(ch).matches("[\\u4E00-\\u9FA5]+")){
                pinyinArr = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, defaultFormat);
                if (pinyinArr == null) {
                    pinyinArr = new String[]{""+ch};
                }
            } else {
                pinyinArr = new String[]{""+ch};
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            pinyinArr = new String[]{""+ch};
        }
        return pinyinArr;
    }
}
