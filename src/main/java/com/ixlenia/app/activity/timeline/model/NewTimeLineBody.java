/*
 * Request payload for creating a post: text, a media string, location parts, and the linked goods
 * ids joined in one string.
 */
package com.ixlenia.app.activity.timeline.model;

public class NewTimeLineBody {
    public String content;
    public String media;
    public String province;
    public String city;
    public String district;
    public String associateGoodsIds;
}
