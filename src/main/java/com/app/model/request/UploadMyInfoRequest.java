/*
 * Request body holding a MatcherInfo, which is set through its setter after construction.
 */
package com.app.model.request;

import com.app.model.MatcherInfo;

public class UploadMyInfoRequest {
    private MatcherInfo matcherInfo;

    public void setMatcherInfo(MatcherInfo matcherInfo) {
        this.matcherInfo = matcherInfo;
    }
}
