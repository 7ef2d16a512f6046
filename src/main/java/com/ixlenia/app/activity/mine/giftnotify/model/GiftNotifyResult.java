/*
 * Pairs a list of gift reminder items with a year value as one result holder.
 */
package com.ixlenia.app.activity.mine.giftnotify.model;

import java.util.List;

public class GiftNotifyResult {

	public List<GiftNotifyItem> memos;

	public int year;
}
