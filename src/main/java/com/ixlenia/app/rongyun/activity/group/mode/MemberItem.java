/*
 * Group member record: user and member ids, portrait, name, and integer role and account-type
 * codes.
 */
package com.ixlenia.app.rongyun.activity.group.mode;

public class MemberItem {
    /**
     * 成员用户id
     */
    public String memberUserId;
    /**
     * 用户头像
     */
    public String portrait;
    /**
     * 成员id
     */
    public String memberId;
    /**
     * 用户名称
     */
    public String name;
    /**
     * 成员角色
     */
    public int role;
    /**
     * 账号类型
     */
    public int type;
}
