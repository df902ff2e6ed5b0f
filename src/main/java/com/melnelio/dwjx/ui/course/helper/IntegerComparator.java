/*
 * Shared Comparator that orders Integer values ascending; AnswerResultDialogs uses it to sort
 * answer indexes.
 */
package com.melnelio.dwjx.ui.course.helper;

import java.util.Comparator;

/**
 * Lambda wrapper for Comparator
 */
final class IntegerComparator implements Comparator {
    /**
     * The comparator holds no state, so one instance is shared by all callers.
     */
    private static final IntegerComparator instance = new IntegerComparator();

    private IntegerComparator() {
    }

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1;
        Integer i2 = (Integer) o2;
        // Comparing the values directly, instead of subtracting them, cannot overflow. For
        // example, MIN_VALUE and 1 still give -1.
        return i1.intValue() < i2.intValue() ? -1 : (i1.intValue() > i2.intValue() ? 1 : 0);
    }
}
