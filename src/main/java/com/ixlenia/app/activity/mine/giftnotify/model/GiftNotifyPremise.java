/*
 * Groups three string option lists: gift objects, gift reasons and remind times.
 */
package com.ixlenia.app.activity.mine.giftnotify.model;

import java.util.List;

/**
 * 礼物入 对应的 查询条件表单
 */
public class GiftNotifyPremise {

	public List<String> giftObjectList;
	public List<String> giftReasonList;
	public List<String> remindTimeList;
	
}
