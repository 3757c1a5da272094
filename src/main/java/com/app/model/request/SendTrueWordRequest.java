/*
 * Request body carrying one trueWord string, fixed at construction.
 */
package com.app.model.request;

public class SendTrueWordRequest {
    private String trueWord;

    public SendTrueWordRequest(String trueWord) {
        this.trueWord = trueWord;
    }
}
