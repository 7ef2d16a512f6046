// Stands in for GeTui's SDK interface com.igexin.sdk.IUserLoggerInterface (not served by any registry).
package com.igexin.sdk;

/**
 * Receives the push client's own log lines (PushManager.setDebugLogger).
 */
public interface IUserLoggerInterface {

    void log(String s);
}
