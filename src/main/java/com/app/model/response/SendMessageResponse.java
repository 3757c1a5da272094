/*
 * Carries a send result: int flags isHaveTel, isSucceed and sensitive, plus a message string.
 * Accessors read or replace each field directly, and unset ints read as 0.
 */
package com.app.model.response;

public class SendMessageResponse {
    private int isHaveTel;
    private int isSucceed;
    /**
     * Stored as given; no range check.
     */
    private int sensitive;
    private String msg;

    public int getIsHaveTel() {
		return isHaveTel;
	}
	public void setIsHaveTel(int isHaveTel) {
		this.isHaveTel = isHaveTel;
	}
	public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public int getSensitive() {
        return sensitive;
    }

    public void setSensitive(int sensitive) {
        this.sensitive = sensitive;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
