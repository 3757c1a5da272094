package com.app.model.db;

/**
 * A user's saved state: the say-hello popup's member list as JSON.
 */
public class DBTask {
    private String userId;
    /**
     * Null until set. getSayHelloMemberList treats null or empty as nothing saved.
     */
    private String sayHelloRecommendData;

    public DBTask(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSayHelloRecommendData() {
        return sayHelloRecommendData;
    }

    public void setSayHelloRecommendData(String sayHelloRecommendData) {
        this.sayHelloRecommendData = sayHelloRecommendData;
    }
}
