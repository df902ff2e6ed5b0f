package com.melnelio.dwjx.ui.course.listener;

/**
 * An activity showing CategoryFragment as one of its pages: no search, a banner without auto play or clicks.
 */
public interface CategoryHost {
}
