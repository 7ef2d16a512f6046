/*
 * Plain data holder with two public string fields, captchaToken and captchaBase64, and no
 * behavior.
 */
package com.ixlenia.app.activity.login.model;

public class CaptchaPicResult {

    public String captchaToken;

    public String captchaBase64;
}
