package com.melnelio.dwjx.event;

/**
 * The course categories have been loaded.
 */
public class CategoriesLoadedEvent {
}
