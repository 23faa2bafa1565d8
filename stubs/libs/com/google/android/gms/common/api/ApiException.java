// Stand-in for ApiException of Google Play services (com.google.android.gms:play-services-base), a
// service that can't be had here: a failed Google API call with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
