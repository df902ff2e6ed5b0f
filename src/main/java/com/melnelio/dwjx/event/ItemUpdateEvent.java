package com.melnelio.dwjx.event;

/**
 * A course item changed (e.g. studied): its group and position in its list, and its data.
 */
public class ItemUpdateEvent {

    private final int groupPosition;
    private final int position;
    private final Object data;

    public ItemUpdateEvent(int groupPosition, int position, Object data) {
        this.groupPosition = groupPosition;
        this.position = position;
        this.data = data;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }
}
