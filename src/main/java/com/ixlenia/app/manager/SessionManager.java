/*
 * Holds the logged-in account as a singleton and relays account changes to weakly held listeners.
 * init must run first: it creates the listener list, restores the account and registers for
 * preference changes. When the preference key owned by the account changes, the account is
 * reloaded, the chat user info is refreshed and each live listener is told. login saves the given
 * model, connects chat, posts a bus event, refreshes the cart count and registers the push client
 * id; logout clears the account, logs out of chat and repeats the event and cart refresh.
 */
package com.ixlenia.app.manager;

import android.content.SharedPreferences;

import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.rongyun.RongManager;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.sharepreference.model.AccountChangeListener;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.TempUtils;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Log in account
 */

public final class SessionManager implements SharedPreferences.OnSharedPreferenceChangeListener
{

    private static volatile SessionManager sInstance;
    /**
     * Starts as an empty model so the field is never null before init; init replaces it with one
     * restored from storage.
     */
    public AccountModel mAccount = new AccountModel();
    public boolean isStarted;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Writes to any other preference key are ignored; only the account's own key triggers a
        // reload.
        if (!mAccount.getKey().getKey().equals(key)) {
            return;
        }

        mAccount.restore();
        RongManager.getInstance().refreshUserInfo(mAccount.uid, mAccount.userName, mAccount.headPic);
        onAccChange(mAccount);

    }

    /**
     * Null until init, and register, unregister and notification all use it, so init must come
     * first. Weak entries let a collected listener drop out without unregistering.
     */
    private List<WeakReference<AccountChangeListener>> mAccountListener;

    /**
     * An explicit iterator lets cleared references be removed during the same pass that notifies
     * the live ones.
     */
    private void onAccChange(AccountModel accountModel) {
        Iterator<WeakReference<AccountChangeListener>> iterator = mAccountListener.iterator();
        while (iterator.hasNext()) {
            WeakReference<AccountChangeListener> next = iterator.next();
            AccountChangeListener listener = next.get();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onAccountChange(accountModel);
            }
        }
    }

    /**
     * Duplicates are not checked, so registering one listener twice notifies it twice.
     */
    public void registerAccountChangeListener(AccountChangeListener l) {
        mAccountListener.add(new WeakReference<AccountChangeListener>(l));
        Log.i("lintest","register account listener=%s",mAccountListener.size());

    }


    /**
     * Matches by identity, removes every entry for that listener and also prunes any already
     * cleared.
     */
    public void unregisterAccountChangeListener(AccountChangeListener l) {
        Iterator<WeakReference<AccountChangeListener>> iterator = mAccountListener.iterator();
        while (iterator.hasNext()) {
            WeakReference<AccountChangeListener> next = iterator.next();
            AccountChangeListener listener = next.get();
            if (listener == null || listener == l) {
                iterator.remove();
            }

        }
        Log.i("lintest","register account listener=%s",mAccountListener.size());

    }


    public void initAccessPermission(List<String> noPermissions) {
    }

    public void signUp() {
    }

    /**
     * Initialization status
     */
    public SessionManager init() {

        // A new list here means calling init again discards all registered listeners.
        mAccountListener = new ArrayList<>();
        mAccount = new AccountModel().restore();
        mAccount.registerChangeListener(this);
        return this;
    }

    public void start() {
        isStarted = true;
    }

    public void end() {
        isStarted = false;
    }


    /**
     * mAccount is not assigned here; it is refreshed in onSharedPreferenceChanged when the
     * account's preference key changes.
     */
    public void login(AccountModel accountModel) {

        accountModel.save();
        RongManager.getInstance().connect();
        RxBus.get().post("13");
        TempUtils.refreshCartNumber();
        // Registers the push client id stored under LOCAL_PUSH_CLIENT_ID; the subscriber is built
        // with null.
        HttpUtil.request(Api.registerPushClientId(SpfManager.getInstance().getValue(AppPrefKey.LOCAL_PUSH_CLIENT_ID)), new ActiveSubscriber(null));
    }

    public void logout() {
        if (mAccount != null) {

            mAccount.clean();
        }
        RongManager.getInstance().logout();
        RxBus.get().post("13");
        TempUtils.refreshCartNumber();
    }

    private SessionManager() {
    }


    /**
     * Double-checked locking on a volatile field, so the lock is taken only while the instance is
     * still missing.
     */
    public static SessionManager getInstance() {
        if (sInstance == null) {
            synchronized (SessionManager.class) {
                if (sInstance == null) {
                    sInstance = new SessionManager();
                }
            }
        }
        return sInstance;
    }


}
