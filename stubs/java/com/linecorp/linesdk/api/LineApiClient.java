package com.linecorp.linesdk.api;

/**
 * Stand-in for the LINE SDK's API client (a sign-in service that can't be had; the registry does
 * not serve the SDK). No LINE session is ever opened, so logging out has nothing to end.
 */
public interface LineApiClient {

    /**
     * Real logout returns LineApiResponse.
     */
    void logout();
}
