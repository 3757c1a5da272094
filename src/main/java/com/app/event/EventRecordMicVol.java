package com.app.event;

/**
 * The microphone level while recording, 0 to 8.
 */
public class EventRecordMicVol {
    public int voice;

    public EventRecordMicVol(int voice) {
        // Stored as given. Nothing here holds the value to 0 to 8.
        this.voice = voice;
    }
}
