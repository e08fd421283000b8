package com.mellerex.smartsite.netTools.config;

import java.io.IOException;

/**
 * Thrown by CustomResponseConverter when the body code is not 0 or the body can't be read.
 */
public class ResultException extends IOException {

    private int respCode;
    private String respMsg;

    public ResultException(int respCode, String respMsg) {
        // The message doubles as the exception message, so getMessage and getRespMsg return the
        // same text.
        super(respMsg);
        this.respCode = respCode;
        this.respMsg = respMsg;
    }

    public int getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
