/*
 * Body of /msg/batchSayHello; Gson writes source and the userIds list as JSON fields.
 */
package com.app.model.request;

import java.util.ArrayList;

public class BatchSayHelloRequest {
    private int source;
    private ArrayList<String> userIds;

    public BatchSayHelloRequest(int source, ArrayList<String> userIds) {
        this.source = source;
        this.userIds = userIds;
    }
}
