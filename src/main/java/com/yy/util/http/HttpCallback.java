package com.yy.util.http;

/**
 * Answers of one request, on the main thread, each with the request's path: first
 * onResponeStart, then onSuccess with the parsed body or onFailure with the HTTP status and the
 * server's message.
 */
public interface HttpCallback {

    /**
     * The name stands as spelled; implementations must match it exactly.
     */
    void onResponeStart(String url);

    void onLoading(String url, long totalSize, long currentSize);

    void onSuccess(String url, Object object);

    /**
     * The tests expect statusCode 400 for a wrong password and 401 for a call needing sign-in.
     */
    void onFailure(String url, Throwable error, int statusCode, String msg);

    /**
     * For callers that override only what they need.
     */
    class SimpleCallback implements HttpCallback {

        /**
         * Every method is empty, so an event not overridden is ignored.
         */
        @Override
        public void onResponeStart(String url) {
        }

        @Override
        public void onLoading(String url, long totalSize, long currentSize) {
        }

        @Override
        public void onSuccess(String url, Object object) {
        }

        @Override
        public void onFailure(String url, Throwable error, int statusCode, String msg) {
        }
    }
}
