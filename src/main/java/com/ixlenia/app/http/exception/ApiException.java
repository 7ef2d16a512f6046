package com.ixlenia.app.http.exception;

import com.ixlenia.app.http.entity.ErrorResponse;

/**
 * An answer the backend marked unsuccessful (success false), carried as an exception so it
 * reaches the subscriber's error path.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ErrorResponse toErrorResposne() {
        return new ErrorResponse().setCode(code).setMessage(getMessage());
    }
}
