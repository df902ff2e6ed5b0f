package com.melnelio.dwjx.event;

/**
 * The current user's name changed.
 */
public class UserNameChangeEvent {
}
