// Stands in for RongCloud's SDK class io.rong.imkit.userInfoCache.RongUserInfoManager (not served by any registry).
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The user and group info cache of the IM kit. A lookup answers from the cache, else asks the
 * app's provider (and caches its answer if the provider was set with caching on).
 */
public class RongUserInfoManager {

    private static final RongUserInfoManager sInstance = new RongUserInfoManager();

    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private final Map<String, Group> mGroupCache = new HashMap<>();
    private RongIM.UserInfoProvider mUserInfoProvider;
    private boolean mCacheUserInfo;
    private RongIM.GroupInfoProvider mGroupInfoProvider;
    private boolean mCacheGroupInfo;

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    /** Empties the caches and forgets the providers (a fresh start of the kit). */
    public synchronized void init() {
        mUserInfoCache.clear();
        mGroupCache.clear();
        mUserInfoProvider = null;
        mGroupInfoProvider = null;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        mUserInfoProvider = provider;
        mCacheUserInfo = isCacheUserInfo;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        mGroupInfoProvider = provider;
        mCacheGroupInfo = isCacheGroupInfo;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public synchronized void setGroupInfo(Group group) {
        mGroupCache.put(group.getId(), group);
    }

    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo userInfo = mUserInfoCache.get(userId);
        if (userInfo == null && mUserInfoProvider != null) {
            userInfo = mUserInfoProvider.getUserInfo(userId);
            if (userInfo != null && mCacheUserInfo) {
                mUserInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public synchronized Group getGroupInfo(String groupId) {
        Group group = mGroupCache.get(groupId);
        if (group == null && mGroupInfoProvider != null) {
            group = mGroupInfoProvider.getGroupInfo(groupId);
            if (group != null && mCacheGroupInfo) {
                mGroupCache.put(groupId, group);
            }
        }
        return group;
    }
}
