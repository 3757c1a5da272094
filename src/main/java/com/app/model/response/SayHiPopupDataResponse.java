/*
 * Wraps one ArrayList of UserBase; the getter returns the stored list itself, and it is null until
 * set.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.ArrayList;

/**
 *  打招呼弹窗返回请求
 */
public class SayHiPopupDataResponse {
    private ArrayList<UserBase> listUser;

    public ArrayList<UserBase> getListUser() {
        return listUser;
    }

    public void setListUser(ArrayList<UserBase> listUser) {
        this.listUser = listUser;
    }
}
