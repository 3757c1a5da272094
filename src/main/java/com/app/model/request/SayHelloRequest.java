/*
 * Request body pairing a target user id with an integer source value.
 */
package com.app.model.request;

public class SayHelloRequest {
    private String userId;
    private int source;

    public SayHelloRequest(String userId, int source) {
        this.userId = userId;
        this.source = source;
    }
}
