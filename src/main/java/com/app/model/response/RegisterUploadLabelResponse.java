/*
 * Wraps a single List of UserBase, returned and replaced by reference, and null until the setter
 * is called.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class RegisterUploadLabelResponse {
    private List<UserBase> regUserList;

    public List<UserBase> getRegUserList() {
        return regUserList;
    }

    public void setRegUserList(List<UserBase> regUserList) {
        this.regUserList = regUserList;
    }
}
