package com.app.model.request;

/**
 * A message from the current user (its id, nick name, gender and icon) to toUserId.
 */
public class SendMessageRequest {
    private String toUserId;
    private String content;
    private String fromUserId;
    private String fromNickName;
    private int    fromGender;
    private String fromIcon;

    /**
     * The sender's fields are passed in, not read from the signed-in user, so callers must keep
     * them matching.
     */
    public SendMessageRequest(String toUserId, String content, String fromUserId, String fromNickName, int fromGender, String fromIcon) {
        this.toUserId = toUserId;
        this.content = content;
        this.fromUserId = fromUserId;
        this.fromNickName = fromNickName;
        this.fromGender = fromGender;
        this.fromIcon = fromIcon;
    }
}
