package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/**
 * Stand-in for the Boxing media picker library's BaseMedia: one picked media file, identified by
 * an id and its local path. The path getter keeps the one-letter name {@link #d()} that the app
 * calls.
 */
public class BaseMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String path;

    public BaseMedia(String id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    /** The local file path of the media. */
    public String d() {
        return path;
    }
}
