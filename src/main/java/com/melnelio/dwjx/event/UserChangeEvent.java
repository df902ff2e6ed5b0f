package com.melnelio.dwjx.event;

/**
 * The current user changed.
 */
public class UserChangeEvent {
}
