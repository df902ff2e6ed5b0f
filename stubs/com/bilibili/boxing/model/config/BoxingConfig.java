package com.bilibili.boxing.model.config;

/**
 * Stand-in for the Boxing media picker library's BoxingConfig: what the picker is asked to pick.
 * The picker is not rebuilt, so this only holds its mode.
 */
public class BoxingConfig {

    /** What is picked. */
    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    private final Mode mode;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
