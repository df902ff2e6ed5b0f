package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Plain stand-in for the Tencent MTA statistics SDK's StatService: nothing is reported; each
 * custom event is kept (its id and a copy of its properties) for {@link #getTrackedEvents()}.
 */
public final class StatService {
    private static final List<TrackedEvent> trackedEvents = new ArrayList<>();

    public static synchronized void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        TrackedEvent event = new TrackedEvent();
        event.eventId = eventId;
        event.properties.putAll(properties);
        trackedEvents.add(event);
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public static synchronized void clearTrackedEvents() {
        trackedEvents.clear();
    }

    public static final class TrackedEvent {
        private String eventId;
        private final Properties properties = new Properties();

        public String getEventId() {
            return eventId;
        }

        public Properties getProperties() {
            return properties;
        }
    }
}
