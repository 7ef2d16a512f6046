/*
 * Single-method callback interface that receives an AccountModel instance.
 */
package com.ixlenia.app.sharepreference.model;

public interface AccountChangeListener {
    /*
     * 账号（或者账号的部分信息）发生了改变
     * @param accountModel 发生改变后的新值
     * */
    void onAccountChange(AccountModel accountModel);
}
