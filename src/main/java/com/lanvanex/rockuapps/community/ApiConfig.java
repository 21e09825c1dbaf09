package com.lanvanex.rockuapps.community;

/**
 * Holds the base URL in a public static field, so any code can reassign it at runtime.
 */
public class ApiConfig {

    // Base URL of the community API
    public static String baseUrl = "https://api.example/api/v1";

}
