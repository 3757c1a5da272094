package com.app.event;

/**
 * Asks the screen to close its head menu.
 */
public class NearbyMenuClose {
    /**
     * Set only at construction and read through isClose.
     */
    private boolean close;

    public NearbyMenuClose(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
