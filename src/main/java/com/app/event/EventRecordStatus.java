package com.app.event;

/**
 * A recorder message for the user, such as the time left.
 */
public class EventRecordStatus {
    public String msg;

    public EventRecordStatus(String msg) {
        // The text is already worded for display. Nothing here formats it.
        this.msg = msg;
    }
}
