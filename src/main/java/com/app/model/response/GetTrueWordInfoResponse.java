/*
 * Read-only response with an integer hasSend flag and a list of trueWord strings.
 */
package com.app.model.response;

import java.util.List;

public class GetTrueWordInfoResponse {
    private int hasSend;
    private List<String> listTrueWords;

    public int getHasSend() {
        return hasSend;
    }

    public List<String> getListTrueWords() {
        return listTrueWords;
    }
}
