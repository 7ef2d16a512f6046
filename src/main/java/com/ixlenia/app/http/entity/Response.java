package com.ixlenia.app.http.entity;

/**
 * The backend's envelope with its payload: {"success", "code", "message", "data"}.
 */
public class Response<T> extends ErrorResponse {
    public T data;

    public T getData() {
        return data;
    }
}
