/*
 * Wraps the nearby-user list; MapUsersActivity treats a null list as no users.
 */
package com.app.model.response;

import com.app.model.NearbyUser;

import java.util.List;

public class GetNearbyUsersResponse {
    private List<NearbyUser> listNearbyUser;

    public List<NearbyUser> getListNearbyUser() {
        return listNearbyUser;
    }
}
