package com.melnelio.dwjx.server.bean.mine;

/**
 * A ready-made suggestion a user can tick on the rating page.
 */
public class SuggestionTag {
    public long id;
    public String name;
}
