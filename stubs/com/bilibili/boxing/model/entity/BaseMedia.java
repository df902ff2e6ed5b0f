package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/** Stand-in for the Boxing media picker's BaseMedia: a picked file; {@link #d()} (the name the app calls) is its path. */
public class BaseMedia implements Serializable {
    private final String path;

    public BaseMedia(String id, String path) {
        this.path = path;
    }

    public String d() {
        return path;
    }
}
