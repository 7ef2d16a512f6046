/*
 * Plain holder for one protocol's id, code, content text, version and request value.
 */
package com.ixlenia.app.dialog.model;

public class ProtocolInfo {
    public String id;
    public String content;
    public int version;
    public int request;
    public String protocolCode;
}
