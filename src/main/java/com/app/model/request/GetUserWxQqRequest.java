/*
 * Body of /user/getUserWxQq; Gson sends type and id as given.
 */
package com.app.model.request;

public class GetUserWxQqRequest {
    private int type;
    private String id;

    public GetUserWxQqRequest(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
