/*
 * Declares every app preference key as a typed constant tagged with a storage level. SpfManager
 * sends level 0 keys to the account store and level 1 keys to the local config store. Keys built
 * without a default rely on the base key class; the others carry their own, such as 1f for the
 * screen factor or true for the first-run flags. KeyGroup bundles the constants into arrays, and
 * the stores return these arrays as the keys to clean.
 */
package com.ixlenia.app.sharepreference;

import com.cyvirel.quick.debug.utils.Language;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;

public class AppPrefKey<K> extends PreferenceKey<K> {

    /**
     * Level 0 keys all appear in AccountGroup below, so they are the ones AccountPreference hands
     * back when it is cleaned.
     */
    public static final AppPrefKey<String> ACCOUNT_MODEL_USER = new AppPrefKey<>(0, "account.model.user", String.class);
    public static final AppPrefKey<String> ACCOUNT_RONG_IM_TOKEN = new AppPrefKey<>(0, "account.im.rong", String.class);
    public static final AppPrefKey<String> ACCOUNT_DISPLAY_INFO = new AppPrefKey<>(0, "account.desplay.info", String.class);
    public static final AppPrefKey<Integer> ACCOUNT_CART_NUMBER = new AppPrefKey<>(0, "account.cart.number", Integer.class);

    /**
     * Level 1 keys live in the local config store, and each of them is listed in Filter rather
     * than in LocalGroup.
     */
    public static final AppPrefKey<String> LOCAL_CONFIG_LANGUAGE = new AppPrefKey<>(1, "local.config.language", String.class, Language.China.getNationCode());
    public static final AppPrefKey<Float> LOCAL_CONFIG_SCREEN_FACTOR = new AppPrefKey<>(1, "local.config.screen.factor", Float.class, 1f);
    public static final AppPrefKey<String> LOCAL_CONFIG_LOCATION_CITY = new AppPrefKey<>(1, "local.config.location.city", String.class, "福建省-厦门市-思明区");
    public static final AppPrefKey<String> LOCAL_CONFIG_LOCATION_CITY_NOT_TIPS = new AppPrefKey<>(1, "local.config.location.city.not.tips", String.class);
    public static final AppPrefKey<String> LOCAL_PUSH_CLIENT_ID = new AppPrefKey<>(1, "local.push.client.id", String.class);
    public static final AppPrefKey<String> LOCAL_IGNORE_VERSION = new AppPrefKey<>(1, "local.ignore.version", String.class,"1.0.0");

    public static final AppPrefKey<Boolean> LOCAL_IS_NEW_INSTALL = new AppPrefKey<>(1, "local.is.new.install", Boolean.class, true);
    public static final AppPrefKey<Boolean> LOCAL_FIRST_TIPS_COUPON_LIST = new AppPrefKey<>(1, "local.first.tips.coupon.list", Boolean.class, true);
    public static final AppPrefKey<Boolean> LOCAL_FIRST_TIPS_ACTIVE_CREATOR = new AppPrefKey<>(1, "local.first.tips.active.creator", Boolean.class, true);


    /**
     * SpfManager reads this level to choose a store; only 0 and 1 map to one, and any other value
     * gets null there.
     */
    private int level;

    public AppPrefKey(int level, String key, Class<K> valueType) {
        super(key, valueType);
        this.level = level;
    }

    public AppPrefKey(int level, String key, Class<K> valueType, K defaultValue) {
        super(key, valueType, defaultValue);
        this.level = level;
    }


    public int getLevel() {
        return level;
    }

    public static class KeyGroup {
        /**
         * Field initializers build fresh arrays for every KeyGroup instance, so changing one
         * instance's array leaves the others untouched.
         */
        public PreferenceKey Filter[] = new PreferenceKey[]{
                LOCAL_CONFIG_LANGUAGE,
                LOCAL_CONFIG_SCREEN_FACTOR,
                LOCAL_CONFIG_LOCATION_CITY,
                LOCAL_CONFIG_LOCATION_CITY_NOT_TIPS,
                LOCAL_PUSH_CLIENT_ID,
                LOCAL_IGNORE_VERSION,
                LOCAL_IS_NEW_INSTALL,
                LOCAL_FIRST_TIPS_COUPON_LIST,
                LOCAL_FIRST_TIPS_ACTIVE_CREATOR,
        };
        public PreferenceKey AccountGroup[] = new PreferenceKey[]{
                ACCOUNT_MODEL_USER,
                ACCOUNT_DISPLAY_INFO,
                ACCOUNT_CART_NUMBER,
                ACCOUNT_RONG_IM_TOKEN
        };
        /**
         * This array is empty, so LocalConfigPreference names no keys when it is cleaned.
         */
        public PreferenceKey LocalGroup[] = new PreferenceKey[]{
        };

        /**
         * Hands Filter plus the account and local groups to the inherited concatArray and returns
         * its combined key array.
         */
        public PreferenceKey[] ALL() {
            return concatArray(Filter, new PreferenceKey[][]{AccountGroup, LocalGroup});
        }
    }
}
