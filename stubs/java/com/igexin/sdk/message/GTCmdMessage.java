// Stands in for GeTui's SDK class com.igexin.sdk.message.GTCmdMessage (not served by any registry).
package com.igexin.sdk.message;

/**
 * The result of a command sent to the push server. The stand-in sends no commands, so none is
 * ever delivered.
 */
public class GTCmdMessage {
}
