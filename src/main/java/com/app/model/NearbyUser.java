/*
 * One entry of a nearby-users list: the user and its distance as text.
 */
package com.app.model;

public class NearbyUser {
    private String   distance;
    private UserBase userBase;

    public String getDistance() {
        return distance;
    }

    public UserBase getUserBase() {
        return userBase;
    }
}
