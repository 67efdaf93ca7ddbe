/*
 * Tests whether a char falls in the CJK unified ideographs block, its Extension A, or the CJK
 * compatibility ideographs block. A char is one UTF-16 unit, so a supplementary-plane ideograph
 * arrives as surrogate halves and tests false.
 */
package com.belrebex.component.util;

public class CharUtils {

    /**
     * 是否汉字（CJK 统一表意文字）
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
}
