/*
 * Holds the fields of a refund request: the message, extract id, picture paths and reason.
 */
package com.ixlenia.app.activity.order.model;

public class OrderRefundBody {
    public String applyMessage;
    public String extractId;
    public String picPaths;
    public String reason;
}
