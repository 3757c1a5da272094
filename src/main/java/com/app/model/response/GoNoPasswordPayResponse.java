/*
 * Read-only response wrapping a single NoPasswordStatus value.
 */
package com.app.model.response;

import com.app.model.NoPasswordStatus;

public class GoNoPasswordPayResponse {
    private NoPasswordStatus noPasswordStatus;

    public NoPasswordStatus getNoPasswordStatus() {
        return noPasswordStatus;
    }
}
