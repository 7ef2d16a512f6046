/*
 * Holds the user's login token, home page counters and profile fields, and stores itself as one
 * value under ACCOUNT_MODEL_USER through SpfManager, which places it in the account store. Callers
 * fill it with setToken or the two copy methods, each of which overwrites a fixed group of fields
 * from another model, and then call save. When ContextHolder.DEBUG is set, save first writes the
 * toString text under ACCOUNT_DISPLAY_INFO. Change listeners are attached to the whole account
 * store.
 */
package com.ixlenia.app.sharepreference.model;

import android.content.SharedPreferences;

import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.storage.persist.spf.PreferenceModel;

import java.io.Serializable;

public class AccountModel extends PreferenceModel<AccountModel> implements Serializable {
    private static final long serialVersionUID = 6044396674175612728L;

    //--start--------------------------------------------------------
    private LoginToken token;

    /**
     * A refresh token alone does not count as logged in; the token object must exist and hold a
     * token string.
     */
    public boolean isLogin() {
        return token != null && token.token != null;
    }

    /**
     * Replaces the whole token object, null included, and returns this for chaining; nothing is
     * stored until save runs.
     */
    public AccountModel setToken(LoginToken token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        // Prefixes the raw token with the Bearer scheme, so abc gives "Bearer abc"; null comes
        // back only when no token object is set at all.
        return token != null ? "Bearer " + token.token : null;
    }

    public String getRefreshToken() {
        return token != null ? token.refreshToken : null;
    }

    /**
     * This class is not static, so each instance holds a hidden reference to the AccountModel that
     * created it. That model is Serializable too, so serializing a token also writes the model it
     * points to.
     */
    public class LoginToken implements Serializable {
        private static final long serialVersionUID = 6044396674175612730L;
        public String token;
        public String refreshToken;
        //--- server send but no use ---------------------
        public String expiresIn;
        //-------------------------------------------------


        @Override
        public String toString() {
            return "LoginToken{" +
                    "token='" + token + '\'' +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", expiresIn='" + expiresIn + '\'' +
                    '}';
        }
    }
    //--end--------------------------------------------------------


    //--start--------------------------------------------------------
    public int packageNum;
    public int collectNum;
    public int attentionNum;
    public OrderNumber userOrderStatistics;

    /**
     * Also a non-static inner class, so it carries a reference to its enclosing AccountModel in
     * the same way as LoginToken.
     */
    public class OrderNumber implements Serializable {
        private static final long serialVersionUID = 6044396674175612729L;

        public int waitDeliverNum;//待签收
        public int waitPaidNum;//待支付
        public int waitReceiveNum;//待提货

        @Override
        public String toString() {
            return "Order{" +
                    "waitDeliverNum=" + waitDeliverNum +
                    ", waitPaidNum=" + waitPaidNum +
                    ", waitReceiveNum=" + waitReceiveNum +
                    '}';
        }
    }


    public AccountModel setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * Overwrites only the counters, order statistics, distributor flag and earnings; the token and
     * profile fields stay as they were. The OrderNumber object is shared by reference, not copied.
     * A null argument throws NullPointerException.
     */
    public AccountModel copyHomeInfo(AccountModel accountModel) {
        this.packageNum = accountModel.packageNum;
        this.collectNum = accountModel.collectNum;
        this.attentionNum = accountModel.attentionNum;
        this.userOrderStatistics = accountModel.userOrderStatistics;
        this.isDistributor = accountModel.isDistributor;
        this.earnings = accountModel.earnings;
        return this;
    }

    /**
     * Overwrites the nine profile fields and leaves the token and counters untouched. Together
     * with copyHomeInfo, it covers every instance field except the token.
     */
    public AccountModel copyBaseInfo(AccountModel accountModel) {
        this.userName = accountModel.userName;
        this.mobile = accountModel.mobile;
        this.birthday = accountModel.birthday;
        this.headPic = accountModel.headPic;
        this.sex = accountModel.sex;
        this.roleType = accountModel.roleType;
        this.uid = accountModel.uid;
        this.initializedPassword = accountModel.initializedPassword;
        this.openLogout = accountModel.openLogout;
        return this;
    }
    //--end--------------------------------------------------------


    //--user base info--start--------------------------------------------------------
    public String uid;//主键ID
    public String userName;//昵称
    public String mobile;
    public String birthday;//生日
    public String headPic;//头像图片
    public String sex;// 1-男，2-女，0-保密

    //1-运营人员，3-商家，4-代发商，5-供应商，6-经销商,7-消费者, 9-商家
    public String roleType;

    //        1:已初始化 0未初始化（首次没修改）
    public int initializedPassword;
    //    1:设置注销账号 0，已设置注销账号
    public int openLogout;





    //1是分销，0分享
    private int isDistributor;
    /**
     * Any nonzero value counts as a distributor, not only 1, and the returned Boolean is never
     * null.
     */
    public Boolean isDistributor() {
        return isDistributor == 0 ? false : true;
    }

    public double earnings;


    //客户转为字符串
    public String getSex() {
        // When CheckUtils reports sex as empty, this getter also writes "0" back into the field.
        // That change is kept only if save runs afterwards.
        if (CheckUtils.isEmpty(sex)) {
            sex = "0";
            return "保密";
        }
        // Codes 0, 1 and 2 map to display labels; any other code, for example "5", is returned
        // unchanged.
        if (sex.equals("0")) {
            return "保密";
        } else if (sex.equals("1")) {
            return "男";
        } else if (sex.equals("2")) {
            return "女";
        } else {

            return sex;
        }
    }
//--user base info--end--------------------------------------------------------


    public boolean isInitialPswd() {
        // Only 0 counts as the initial password; any other value, not just 1, means it was
        // initialized.
        return initializedPassword == 0;
    }

    /**
     * Only exactly 1 returns true; 0 or any other value gives false.
     */
    public boolean isOpenLogout() {
        return this.openLogout == 1;
    }

    //--override--start------------------------------------------------------------
    @Override
    public PreferenceKey<String> getKey() {
        // Every AccountModel is stored under this one key, so the store holds a single account at
        // a time.
        return AppPrefKey.ACCOUNT_MODEL_USER;
    }

    @Override
    public PreferenceManager<? extends Serializable> getStorageManager() {
        return SpfManager.getInstance();
    }

    /*注意：account这个类涉及到用户登录隐私信息，默认情况下只debug模式下允许额外打印token信息*/
    @Override
    public synchronized boolean save() {
        // This runs before super.save, so the display text is written even if the save that
        // follows fails.
        if (ContextHolder.DEBUG) SpfManager.getInstance().setValue(AppPrefKey.ACCOUNT_DISPLAY_INFO, toString());
        return super.save();
    }

    @Override
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is attached to the account store returned for this key's level. It
        // therefore fires for changes to any account key, such as the cart number, and not just
        // this model.
        SpfManager.getInstance().getSharedPreference(getKey()).registerOnChangedListener(listener);
    }

    @Override
    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SpfManager.getInstance().getSharedPreference(getKey()).unregisterOnChangedListener(listener);
    }
    //--override--end------------------------------------------------------------


    @Override
    public String toString() {
        // The token and order counts print through their own toString methods; openLogout is left
        // out of the text.
        return "AccountModel{" +
                "token=" + token +
                ", packageNum=" + packageNum +
                ", collectNum=" + collectNum +
                ", attentionNum=" + attentionNum +
                ", userOrderStatistics=" + userOrderStatistics +
                ", isDistributor=" + isDistributor +
                ", earnings=" + earnings +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", birthday='" + birthday + '\'' +
                ", headPic='" + headPic + '\'' +
                ", sex='" + sex + '\'' +
                ", roleType='" + roleType + '\'' +
                ", initializedPassword=" + initializedPassword +
                '}';
    }
}
