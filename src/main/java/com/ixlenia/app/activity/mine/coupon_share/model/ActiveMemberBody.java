/*
 * Request body naming one card activity and the uids who receive from it.
 */
package com.ixlenia.app.activity.mine.coupon_share.model;

import java.util.List;

//领取分享礼包的请求正文
public class ActiveMemberBody {

    public String cardActivityId;//卡券活动ID

    public List<String> uidList; //领取名单
}
