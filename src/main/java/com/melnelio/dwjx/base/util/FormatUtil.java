package com.melnelio.dwjx.base.util;

/**
 * Text formatting helpers.
 */
public class FormatUtil {

    /**
     * The answer letter of a zero-based index: 0 → "A", 1 → "B" … 25 → "Z"; any other value gives
     * an empty string.
     */
    public static String integerToLetter(int index) {
        if (index < 0 || index > 25) {
            return "";
        }
        return String.valueOf((char) ('A' + index));
    }
}
