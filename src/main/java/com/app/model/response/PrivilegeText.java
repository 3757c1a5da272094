/*
 * Keeps two pairs of strings, A and B, each a user name and a text, as four independent fields
 * with plain accessors.
 */
package com.app.model.response;

public class PrivilegeText {
    /**
     * Nothing ties a name to its string, so callers must set both halves of a pair.
     */
    private String userNameA;
    private String stringA;
    private String userNameB;
    private String stringB;

    public String getUserNameA() {
        return userNameA;
    }

    public void setUserNameA(String userNameA) {
        this.userNameA = userNameA;
    }

    public String getStringA() {
        return stringA;
    }

    public void setStringA(String stringA) {
        this.stringA = stringA;
    }

    public String getUserNameB() {
        return userNameB;
    }

    public void setUserNameB(String userNameB) {
        this.userNameB = userNameB;
    }

    public String getStringB() {
        return stringB;
    }

    public void setStringB(String stringB) {
        this.stringB = stringB;
    }
}
