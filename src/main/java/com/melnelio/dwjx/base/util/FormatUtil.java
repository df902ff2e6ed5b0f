package com.melnelio.dwjx.base.util;

/**
 * Text formatting helpers.
 */
public class FormatUtil {

    /**
     * The answer letter of a zero-based index: 0 → "A" … 25 → "Z"; else "".
     */
    public static String integerToLetter(int index) {
        return index < 0 || index > 25 ? "" : String.valueOf((char) ('A' + index));
    }
}
