/*
 * Read-only response wrapping an ArrayList of UserBase values.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.ArrayList;

public class GetVideoGirlResponse {
    private ArrayList<UserBase> listUser;

    public ArrayList<UserBase> getListUser() {
        return listUser;
    }
}
