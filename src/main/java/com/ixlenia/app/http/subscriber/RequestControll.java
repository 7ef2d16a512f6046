/*
 * Lets a progress UI cancel the request whose progress it shows.
 */
package com.ixlenia.app.http.subscriber;

/**
 * 请求控制控制器
 */
public interface RequestControll {
    void cancelRequest();
}
