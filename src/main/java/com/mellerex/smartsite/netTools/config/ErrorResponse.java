/*
 * Plain holder that Gson fills from a non-success response body; its code and desc feed
 * ResultException, and toString prints both.
 */
package com.mellerex.smartsite.netTools.config;

public class ErrorResponse {

    public int code;
    public String desc;

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
