package com.app.config;

/**
 * Where the app's server is when no setting names it.
 */
public class ServerConfig {
    /**
     * Not final, so it can be reassigned at run time. A server_url setting overrides it.
     */
    public static String baseUrl = "http://127.0.0.1:8080";
}
