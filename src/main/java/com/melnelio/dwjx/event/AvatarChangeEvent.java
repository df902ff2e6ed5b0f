package com.melnelio.dwjx.event;

/**
 * The user's avatar changed to a new image url.
 */
public class AvatarChangeEvent {

    public final String url;

    public AvatarChangeEvent(String url) {
        this.url = url;
    }
}
