/*
 * One coupon record as delivered, plus local_ fields that hold the checked state and a cached spec
 * string.
 */
package com.ixlenia.app.activity.mine.coupon.model;

import com.ixlenia.app.utils.TempUtils;

public class CouponItem {
    public boolean local_ischecked;//是否选中
    public String local_spec;
    public String spec;
    public String extractId;
    public String goodsId;
    public String goodsName;
    public String status;//提货状态（0：全部，1：全部，2：待提取，3：提货单待付邮费，4：提货单待发货，4：提货单待签收，6：新人卡券待使用，7：待选货，8.待提取邮费，9：待选定邮寄地址，10：待填写个人信息，11：待触发校验，12：待人工审核，13：审核通过新人卡待使用，14：礼包待领取）
    public long receiveTime;
    public int isPackage;//是否为新人卡提货卷 1是 0否
    public double price;//商品超过市场价原价
    public String picPath;//商品图片
    public int activityStatus;//"0"不能砍价，"1"可以砍价，"2"朋友砍过价
    public String id;//用户卡券id
    public long userExprire;//"userExprire": "有效期"
    public String isShare;//1是指分享的券
    public long shareTime;//分享时间，如果没有则是空字符串
    public long shareExpire;//分享失效时间，如果没有则是空字符串
    public double shippingFee;//物流费用（没有单独对应的字段，等于商品价格减去1）
    public int receiveType;//1  限时提货券，2 新人抽奖，3砍价券，4 抽签中奖免费提，5、营销活动类，6免费提货券（零元抢），7 新人免费提，8 新人提货超值购9、大转盘抽中，10活动免费提货
    public int isUpgraded;//物流是否升级过(0:否 1:是)

    //抽签减商品动图
    public String freeShippingIcon;
    public String storeId;

    public String storeLogo;
    public String storeName;
    public int canRefund;


    /**
     * Computes local_spec from spec through TempUtils on the first call and returns the cached
     * value afterward. If the result is null, it is recomputed on every call.
     */
    public String getSpec() {
        if (local_spec == null)
        {local_spec = TempUtils.getSpecCheckValue(spec);}
        return local_spec;
    }
    /**
     * Only the value 1 counts as upgraded, so 0 or any other value returns false.
     */
    public boolean isTransportUpgraded() {
        return isUpgraded==1;
    }

    /**
     * This is the only setter, and it changes just the local checked flag.
     */
    public void setLocal_ischecked(boolean local_ischecked) {
        this.local_ischecked = local_ischecked;
    }

}
