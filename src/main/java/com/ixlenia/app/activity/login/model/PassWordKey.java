/*
 * Plain data holder with a single public string field, resetPasswordKey.
 */
package com.ixlenia.app.activity.login.model;

public class PassWordKey {

    public String resetPasswordKey;
}
