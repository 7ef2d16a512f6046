package com.ixlenia.app.activity.mine.coupon_share.model;

import com.ixlenia.app.utils.TempUtils;

//卡券详情
public class ShareCouponDetail {

    public String id;//卡券ID

    public String sender;//寄件人

    public String recipient; //收件人

    public String greeting;//赠慰语内容

    public String sendTime; //赠慰语发送时间

    /**
     * Flags such as canRefund, isShare and isUpgraded are the strings "1" and "0", so compare them
     * as strings, not booleans.
     */
    public String canRefund; //是否支持退款»  1是 0否

    public String coverId;//赠慰语封面ID, 回复时使用

    public String coverPicPath;//赠慰语的封面图片路径,回复时使用

    public String goodsName; //卡券名称

    public long shareTime;//生成分享卡券时间，有时间表示已赶出，没有表示未接收

    public long shareExpire;//分享过期时间

    public double price;

    public String spec;//卡券规格属性(只返回一个最新一级属性,json对象串)

    public String picPath; //卡券图片

    public String status;//卡券状态: open  抽取 Open;  finished 已吸取过不可用;  shared  已经分享给好友 ; del 已拒绝删除;

    public String isShare; // 0未分享1已分享

    public String extractId;//抽取卡券ID

    public String goodsId;

    public String storeId;//店铺ID

    public String storeName;
    public String storeLogo;

    public String freeShippingIcon;

    public String isUpgraded;//是否可永久升级  1是 0否

    public long userExprire;//有过超时时间，表示已领取

    public long receiveTime;

    public int receiveType; //领取方式  1群激活领取  2分享领取  3升级领取

    public int activityStatus;

    //local
    public String local_spec;
    /**
     * The parsed spec is cached in local_spec after the first call. A null result is computed
     * again each time.
     */
    public String getSpec() {
        if(local_spec == null){
            local_spec = TempUtils.getSpecCheckValue(spec);
        }
        return local_spec;
    }
}
