/*
 * Read-only response wrapping a single User value.
 */
package com.app.model.response;

import com.app.model.User;

public class UploadMyInfoResponse {
    private User user;

    public User getUser() {
        return user;
    }
}
