/*
 * Plain field holder for two string ids, with no behaviour.
 */
package com.ixlenia.app.rongyun.model;

public class SystemSupportResult {
    public String platFormConsumerId;
    public String selfId;
}
