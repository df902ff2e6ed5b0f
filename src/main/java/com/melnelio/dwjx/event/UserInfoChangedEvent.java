package com.melnelio.dwjx.event;

/**
 * The current user's info changed.
 */
public class UserInfoChangedEvent {
}
