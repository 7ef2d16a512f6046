/*
 * Plain data holder for a version-check result: update flags, latest and client versions, channel
 * name and link, and description.
 */
package com.ixlenia.app.dialog.model;

public class AppVersionInfo {
    public boolean hasNewVersion;
    /**forceRefresh{true: 强制刷新, false: 不强制刷新}*/
    public boolean forceRefresh;
    public String latestVersion;
    public String clientVersion;
    public String channelName;
    public String channelUrl;
    public String description;
}
