package com.melnelio.dwjx;

/**
 * Base of the list pages.
 */
public class BaseEmptyFragment extends BaseCompatFragment {
}
