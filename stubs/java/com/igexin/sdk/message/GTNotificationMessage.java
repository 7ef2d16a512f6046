// Stands in for GeTui's SDK class com.igexin.sdk.message.GTNotificationMessage (not served by any registry).
package com.igexin.sdk.message;

/**
 * A notification shown by the push client itself. The stand-in only delivers pass-through
 * payloads, so none is ever delivered.
 */
public class GTNotificationMessage {
}
