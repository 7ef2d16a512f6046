/*
 * Runtime exception for location errors that keeps a numeric error code and repeats it in the
 * message.
 */
package com.ixlenia.app.exception;

import com.cyvirel.quick.base_library.exception.BaseRuntimeException;

public class LocationException extends BaseRuntimeException {

    private int errorCode;

    public LocationException(int errorCode, String detailMessage) {
        // For example, code 12 with detail "timeout" gives the message "Location
        // ErrorCode=12:timeout".
        super("Location ErrorCode=" + errorCode + ":" + detailMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
