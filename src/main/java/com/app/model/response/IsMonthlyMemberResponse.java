/*
 * Read-only response carrying one integer isMonthlyMember flag.
 */
package com.app.model.response;

public class IsMonthlyMemberResponse {
    private int isMonthlyMember;

    public int getIsMonthlyMember() {
        return isMonthlyMember;
    }
}
