package com.app.event;

/**
 * A recording ended: its file, its length in seconds, and whether it stopped by itself at the limit.
 */
public class EventRecordComplete {
    public String filePath;
    /**
     * Length in whole seconds. auto is true only when recording stopped at the limit.
     */
    public int timeLength;
    public boolean auto;

    public EventRecordComplete(String filePath, int timeLength, boolean auto) {
        this.filePath = filePath;
        this.timeLength = timeLength;
        this.auto = auto;
    }
}
