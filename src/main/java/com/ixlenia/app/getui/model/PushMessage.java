package com.ixlenia.app.getui.model;

/**
 * Parsed from the push payload JSON. Only the id field that matches typeCode is expected to be
 * set.
 */
public class PushMessage {
//    {1.主订单, 2.物物, 4.优惠券, 7.转发, 8.基本投稿, 10.留言}
    /*
typeCode: 1 orderId: 订单id  主订单
typeCode: 10 memoId: 代购ID  代购
typeCode: 2 orderId: 订单id  物物
typeCode: 8 postId: 动态ID  基本投稿
typeCode: 4 userExtractPackageId: 用户提取id  优惠券到账
typeCode: 6   营销消息
typeCode: 7   转发
     */

    public int typeCode;
    public String title;
    public String content;
    public String orderId;//主订单, 物物
    public String postId;//基本投稿
    public String userExtractPackageId;//优惠券到账
    public String memoId;//代购

    /**
     * Returns this so calls can be chained.
     */
    public PushMessage setTypeCode(int typeCode) {
        this.typeCode = typeCode;
        return this;
    }

}
