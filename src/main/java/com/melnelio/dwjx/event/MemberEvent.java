package com.melnelio.dwjx.event;

/**
 * The member data is ready after login (the data may be null).
 */
public class MemberEvent {

    public final Object member;

    public MemberEvent(Object member) {
        this.member = member;
    }
}
