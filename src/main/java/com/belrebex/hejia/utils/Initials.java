/*
 * Derives a short label of at most two characters from a display name and tests names for
 * blankness; both methods are static and keep no state.
 */
package com.belrebex.hejia.utils;

import android.text.TextUtils;

import com.belrebex.component.util.CharUtils;

import java.util.regex.Pattern;

public class Initials {
    private final static Pattern twoWordPattern = Pattern.compile("[a-zA-Z]+[\\s]+[a-zA-Z\\s]+");
    private final static Pattern wordPattern = Pattern.compile("[a-zA-Z]+");

    /**
     * Null or empty input is returned as is. Traces: "John Paul Smith" keeps the first letter of
     * its first two words, "JP"; "Alexander" keeps its first two letters, "Al"; "Ann-Marie"
     * matches neither pattern and keeps its last two characters, "ie"; whitespace only becomes "".
     */
    public static String getInitials(String name) {
        if(TextUtils.isEmpty(name)) return name;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++){
            char c = name.charAt(i);
            // If CharUtils classifies any character as Chinese, only those characters are kept,
            // and everything else, spaces included, is dropped before the pattern tests.
            if (CharUtils.isChineseChar(c)){
                sb.append(c);
            }
        }
        String chineseString = sb.toString();
        if(!TextUtils.isEmpty(chineseString)) {
            name = chineseString;
        }
        name = name.trim();
        if(twoWordPattern.matcher(name).matches()) {
            String[] parts = name.split("\\s+");
            name = parts[0].substring(0, 1) + parts[1].substring(0, 1);
        } else if(wordPattern.matcher(name).matches()) {
            if(name.length() > 2) {
                name = name.substring(0, 2);
            }
        } else {
            String[] parts = name.split("\\s+");
            int len = parts.length;
            if (len > 0) {
                name = parts[len - 1];
            }
            if (name.length() > 2) {
                name = name.substring(name.length() - 2, name.length());
            }
        }

        return name;
    }

    /**
     * True for null, empty and whitespace-only text.
     */
    public static boolean isBlank(String name) {
        if(TextUtils.isEmpty(name)) {
            return true;
        }
        name = name.trim();
        return TextUtils.isEmpty(name);
    }
}
