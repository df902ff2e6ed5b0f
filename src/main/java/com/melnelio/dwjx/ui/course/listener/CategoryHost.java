package com.melnelio.dwjx.ui.course.listener;

/**
 * Marks an activity that shows CategoryFragment as one of its own pages. Inside such a host the
 * fragment opens no search page and its banner neither plays by itself nor reacts to clicks.
 */
public interface CategoryHost {
}
