/*
 * Turns text containing Chinese characters into pinyin-based keys with pinyin4j: toPinyin builds a
 * lowercase initials abbreviation of a whole string, and getFirstLetter yields a single uppercase
 * index letter, with "#" as the fallback. Both methods are static and keep no state between calls;
 * each builds or uses its own output format rather than the shared field.
 */
package com.belrebex.component.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    private static HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();

    // 取每个汉字拼音的首字母，其余字符原样保留，最后去掉非单词字符
    public static String toPinyin(String inputString) {

        String output = "";
        StringBuffer buffer = new StringBuffer();
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 输出拼音全部小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调

        for (int i = 0; i < input.length; i++) {
            // Characters above 128 go through pinyin4j, and only the first letter of the first
            // listed reading is kept, so a character with several readings always takes its first
            // one; a character with no reading (null array) adds nothing.
            if (input[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    if (temp != null) {
                        buffer.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                buffer.append(input[i]);
            }
        }

        output = buffer.toString();
        // Removing \W drops everything except letters, digits and underscore, so "中国 A-1" gives z,
        // g, space, A, -, 1 in the buffer and then "zgA1".
        output = output.replaceAll("\\W", "").trim();
        return output;
    }

    public static String getFirstLetter(String str) {
        String letter = "#";

        try {
            String name = str;
            // A null or empty input throws here, and the empty catch turns that into "#"; the same
            // happens when pinyin4j gives no array for a non-letter first character, because
            // reading index 0 then fails.
            char firstChar = name.charAt(0);
            String s = String.valueOf(firstChar);
            if (s.matches("^[a-zA-Z].*$")) {//英文首字母
                letter = s.toUpperCase();
            } else {//中文首字母
                String[] tempNameArr = PinyinHelper.toHanyuPinyinStringArray(firstChar);
                letter = String.valueOf(tempNameArr[0].charAt(0)).toUpperCase();
            }

        } catch (Exception e) {

        }
        return letter;
    }

}
