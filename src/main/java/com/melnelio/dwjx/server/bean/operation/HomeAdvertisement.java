package com.melnelio.dwjx.server.bean.operation;

/**
 * An advertisement shown once on the home screen: an image and the page it opens.
 */
public class HomeAdvertisement {
    public long id;
    public String pic;
    public String url;
}
