// Stands in for Matisse's class com.zhihu.matisse.internal.entity.CaptureStrategy (com.zhihu.android:matisse, not served by any registry).
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: public or app-private storage, shared through the
 * FileProvider of authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
