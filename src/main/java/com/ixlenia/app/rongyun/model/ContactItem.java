/*
 * One contact-list row: type 0 marks a person and uses the friend id fields, and type 1 marks a
 * group. It also holds a name, a portrait and a sort key, plus local check and enable flags.
 */
package com.ixlenia.app.rongyun.model;

public class ContactItem  {
    public int type; // 0,person  1,group

    //type - 0
    public String friendId;
    public String friendUserId;

    public String portrait;
    public String name;
    public String pingyin; //比拼音

    public ContactItem setPingyin(String pingyin) {
        this.pingyin = pingyin;
        return this;
    }

    /**
     * These start unchecked and enabled; the setters below replace them, and null is accepted
     * because the fields are boxed.
     */
    public Boolean local_isCheck = false;
    public Boolean local_isEnable = true;

    public void setLocalCheck(Boolean local_isCheck) {
        this.local_isCheck = local_isCheck;
    }

    public void setLocalEnable(Boolean local_isEnable) {
        this.local_isEnable = local_isEnable;
    }
}
