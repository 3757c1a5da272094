/*
 * Records the outcome of a reply: an int success flag, a message, an int error type and a URL.
 * Each is read and replaced directly, with no link enforced between them.
 */
package com.app.model.response;

/** 一键回复邀约返回实体 */
public class ReplyAllMsgResponse {
    private int isSucceed;
    private String msg;
    private int errType;
    private String url;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
