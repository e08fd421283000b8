package com.mellerex.smartsite.netTools.config;

import java.io.IOException;

/**
 * Thrown by the interceptor when the HTTP status is not 200; an IOException so OkHttp hands it to
 * onFailure.
 */
public class HttpStateIOException extends IOException {

    private int code;

    /**
     * The HTTP status is kept apart from the message text.
     */
    public HttpStateIOException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
