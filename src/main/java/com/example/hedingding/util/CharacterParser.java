/*
 * Replaces each GB2312 level-one hanzi in a string with the lowercase letter of its pinyin
 * initial, and leaves ASCII and unmatched characters as they are. convert encodes a character in
 * GB2312 and builds a section/position number from its two bytes. It then finds the SEC_POS_VALUE
 * range that contains that number and returns the letter at the same index. A single instance is
 * shared through getInstance.
 */
package com.example.hedingding.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音，用于通讯录排序和检索
 */
public class CharacterParser {

    // Pinyin initials only: each GB2312 level-1 hanzi maps to its initial by its section/position code range.
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
    private static final Charset GB2312 = Charset.forName("GB2312");

    private CharacterParser() {
    }

    /**
     * The holder class creates the instance once, during class initialization on the first
     * getInstance call.
     */
    private static class MakeInstance {
        private static final CharacterParser CHARACTER_PARSER = new CharacterParser();
    }

    public static CharacterParser getInstance() {
        return MakeInstance.CHARACTER_PARSER;
    }

    /**
     * 汉字换成拼音首字母（小写），其他字符原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // A null input gives an empty string. An empty input also gives one, because the loop
        // never runs.
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // Characters below 128 pass through unchanged, so digits and Latin letters keep their
            // case.
            buffer.append(c < 128 ? c : convert(c));
        }
        return buffer.toString();
    }

    private char convert(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            // Each byte minus 160 gives the section and the position. For example, bytes 176 and
            // 161 give 16*100 + 1 = 1601, which lies in [1601, 1637) and maps to 'a'.
            int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
            // Letter i covers [SEC_POS_VALUE[i], SEC_POS_VALUE[i+1]). There are 23 letters and 24
            // boundaries, so i+1 stays in range. The letters i, u and v have no range.
            for (int i = 0; i < FIRST_LETTER.length; i++) {
                if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                    return FIRST_LETTER[i];
                }
            }
        }
        // A character whose encoding is not two bytes, or whose code is below 1601 or at least
        // 5590, is returned unchanged.
        return c;
    }
}
