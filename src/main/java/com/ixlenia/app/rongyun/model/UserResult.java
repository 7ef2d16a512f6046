/*
 * Plain holder for one user record.
 */
package com.ixlenia.app.rongyun.model;

public class UserResult {
    public String id;
    public String userId;
    public String name;
    public String portrait;
    public int type;

    @Override
    public String toString() {
        // Quotes the four string fields, prints type as a bare number, and places userId last
        // rather than in declaration order.
        return "UserResult{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", portrait='" + portrait + '\'' +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                '}';
    }
}
