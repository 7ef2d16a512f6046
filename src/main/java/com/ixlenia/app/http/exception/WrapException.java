package com.ixlenia.app.http.exception;

/**
 * Wraps a failed call (the cause, e.g. retrofit2.HttpException) together with the error body
 * the server sent, which can be read only once from the response.
 */
public class WrapException extends RuntimeException {
    public String response_body;

    public WrapException(Throwable cause, String responseBody) {
        super(cause);
        this.response_body = responseBody;
    }
}
