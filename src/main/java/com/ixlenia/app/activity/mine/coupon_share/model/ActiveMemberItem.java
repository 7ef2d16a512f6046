/*
 * One participant in a card activity as the server sends it, plus client-only flags for whether
 * the row is checked, enabled and visible, each set through its own setter.
 */
package com.ixlenia.app.activity.mine.coupon_share.model;

public class ActiveMemberItem {

    public String uid;
    public String userName;
    public int cardNum;
    public String headPic;
    public String mobile;
    public int own;

    public long createTime;//参与时间
    public String message;

    /**
     * Only an own value of exactly 1 means the current user; 0 or any other value returns false.
     */
    public boolean isSelf(){
        return this.own == 1;
    }
    //local
    /**
     * 本地标志， 是否选中此项
     */
    public boolean local_isCheck = false;

    public boolean local_isEnable = true;
    public boolean local_isVisibility = true;

    public void setLocalCheck(boolean b) {
        local_isCheck = b;
    }


    public void setLocalEnable(boolean enable){
        local_isEnable = enable;
    }

    public void setLocal_isVisibility(boolean b){
        this.local_isVisibility = b;
    }

}
