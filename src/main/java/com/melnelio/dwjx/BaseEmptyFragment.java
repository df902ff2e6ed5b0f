package com.melnelio.dwjx;

/**
 * Base of the list pages: a {@link BaseCompatFragment} whose empty list shows nothing beyond the
 * empty list itself.
 */
public class BaseEmptyFragment extends BaseCompatFragment {
}
