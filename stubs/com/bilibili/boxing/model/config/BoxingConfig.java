package com.bilibili.boxing.model.config;

/** Stand-in for the Boxing media picker's BoxingConfig (the picker is not rebuilt; the app only declares one). */
public class BoxingConfig {
}
