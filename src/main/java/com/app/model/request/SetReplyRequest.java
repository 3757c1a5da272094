package com.app.model.request;

import java.io.InputStream;

/**
 * A recorded voice reply; the stream is uploaded beside the other fields, not inside them.
 */
public class SetReplyRequest {
    private int                   type;
    private long                  timeLength;
    /**
     * Being transient, it is left out when the fields are serialized; getInputStream is the only
     * way to reach the stream.
     */
    private transient InputStream inputStream;
    private String                fileType;
    private long                  fileSize;

    public SetReplyRequest(int type, long timeLength, InputStream inputStream, String fileType, long fileSize) {
        this.type = type;
        this.timeLength = timeLength;
        this.inputStream = inputStream;
        this.fileType = fileType;
        this.fileSize = fileSize;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
