package com.app.event;

/**
 * A voice reply was uploaded.
 */
public class WomanVoiceUploadDialogEvent {
    public boolean success;

    public WomanVoiceUploadDialogEvent(boolean success) {
        // True for a completed upload and false when it failed.
        this.success = success;
    }
}
