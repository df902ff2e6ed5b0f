package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Plain stand-in for the Tencent MTA statistics SDK's StatService. Nothing is reported to a
 * server: each custom event is kept in memory (its id and a copy of its properties) and can be
 * read back with {@link #getTrackedEvents()}.
 */
public final class StatService {

    private static final List<TrackedEvent> trackedEvents = new ArrayList<>();

    private StatService() {
    }

    /** Records a custom event with key-value properties. */
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Properties copy = new Properties();
        if (properties != null) {
            copy.putAll(properties);
        }
        synchronized (trackedEvents) {
            trackedEvents.add(new TrackedEvent(eventId, copy));
        }
    }

    /** The events recorded so far, oldest first. */
    public static List<TrackedEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(trackedEvents));
        }
    }

    public static void clearTrackedEvents() {
        synchronized (trackedEvents) {
            trackedEvents.clear();
        }
    }

    /** One recorded custom event. */
    public static final class TrackedEvent {
        private final String eventId;
        private final Properties properties;

        TrackedEvent(String eventId, Properties properties) {
            this.eventId = eventId;
            this.properties = properties;
        }

        public String getEventId() {
            return eventId;
        }

        public Properties getProperties() {
            return properties;
        }
    }
}
