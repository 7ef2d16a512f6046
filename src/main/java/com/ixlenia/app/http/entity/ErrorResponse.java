package com.ixlenia.app.http.entity;

/**
 * The backend's envelope without its payload: {"success": bool, "code": int, "message": string}.
 * Error bodies of non-2xx answers are read into it too. http_code is local: the HTTP status of a
 * failed answer, or 0 for the local error codes (-1 network, -2 timeout, -3 connect, -4 unknown).
 */
public class ErrorResponse {
    public boolean success;
    public int code;
    public int http_code;
    private String message;

    /**
     * The failure this response was built from; local only, Gson skips it.
     */
    private transient Throwable wrapException;

    public String getErrorMsg() {
        return message;
    }

    public ErrorResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public ErrorResponse setHttpCode(int httpCode) {
        this.http_code = httpCode;
        return this;
    }

    public void injectWrapException(Throwable t) {
        this.wrapException = t;
    }

    /**
     * True for the local network, timeout and connect errors; a server answer never is.
     */
    public boolean isNetworkError() {
        return http_code == 0 && (code == -1 || code == -2 || code == -3);
    }

    /**
     * Copies the envelope (success, code, message, HTTP code) into target, so a failed step of a
     * chain can travel on as the type the next step emits. The payload is not copied.
     */
    public <R extends ErrorResponse> R copyErr2Response(R target) {
        ErrorResponse copy = target;
        copy.success = success;
        copy.code = code;
        copy.message = message;
        copy.http_code = http_code;
        copy.wrapException = wrapException;
        return target;
    }
}
