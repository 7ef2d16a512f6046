/*
 * Holds one shared gift-package card activity and builds the two share payloads for it from its
 * id. A status of 2 means expired: isActiveEnd reads that value, and endActive only sets it on
 * this object. The mini program content points the red-envelope page at this id and also uses the
 * id as the transaction. The coupon content takes the operator from the session account and marks
 * the share as a package, not a greeting.
 */
package com.ixlenia.app.activity.mine.coupon_share.model;

import com.ixlenia.app.R;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.wechat.share.content.CouponContent;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;

import java.util.List;

public class ActivePackageDetail {

    public String id;
    /**
     * 群体id,对应礼包群组的qunId
     */
    public String userGroupId;
    /**
     * 卡券活动状态  1:执行中   2: 已过期
     */
    public int status;
    /**
     * 总共卡券份数
     */
    public int totalNum;
    /**
     * 未领取卡券份数
     */
    public int notSendNum;

    public long currentTime;
    public long endTime;
    public long createTime;

    /**
     * 0代表没有回复赠慰语
     * */
    public boolean reply;
    public String sender;
    public String recipient;
    public String greeting;
    /** coverId **/
    public String coverId;
    /**
     * 赠慰语 封面
     * **/
    public String coverPicPath;
    /**
     * 参与状态：0代表没有参与
      */
    public boolean iscreator;
    public boolean isparticipant;
    public int activityType;
    public int receiveNum;
    public String cardPackageId;
    public List<ReceiveCard> receivCardList;
    //本地字段
    public String local_groupName;
    public List<ActiveMemberItem> activityMemberInfo;

    public void setActivityMemberInfo(List<ActiveMemberItem> activityMemberInfo) {
        this.activityMemberInfo = activityMemberInfo;
    }

    /**
     * Any status other than 2, including the default 0, counts as still running.
     */
    public boolean isActiveEnd(){
        return status == 2;
    }

    public void endActive(){
        status = 2;
    }

    public void setLocal_groupName(String name){
        local_groupName = name;
    }
    /**
     * 小程序分享信息
     */
    public MiniProgramContent getMiniProgramShareContent(){
        MiniProgramContent content = new MiniProgramContent();
        content.path = "/pages/cardActivities/redEnvelopes/redEnvelopes?id=" + this.id;
        content.title = "惊喜传递，开启“礼”想生活";
        content.thumb_resId = R.drawable.package_active_share_cover;
        content.transaction = this.id;
        return content;
    }

    /**
     * 卡券分享
     */
    public CouponContent getCouponShareContent(){
        CouponContent content = new CouponContent();
        // Reads mAccount from the SessionManager instance without a null check, so a logged-in
        // account must exist before this is called.
        content.operatorUserId = SessionManager.getInstance().mAccount.uid;
        content.operatorUserName = SessionManager.getInstance().mAccount.userName;
        content.cardActivityId = this.id;
        content.coverId = this.coverId;

        // False marks this share as the package itself; CouponGreetingInfo's share sets true for a
        // greeting.
        content.isGiftMessage = false; //分享的究竟是礼包还是赠慰语（分享的就是礼包，false）
        return content;
    }


    /**
     * Goods shown for a received card inside receivCardList.
     */
    public static class ReceiveCard {
        public String goodsId;
        public String goodsName;
        public String spec;
        public String picPath;
    }
}
