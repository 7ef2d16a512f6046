/*
 * Plain data for one address tag: its id, display name and sort position.
 */
package com.ixlenia.app.activity.mine.address.model;

public class AddressTag {
    public int id;
    public String tagName;
    public int sortOrder;
}
