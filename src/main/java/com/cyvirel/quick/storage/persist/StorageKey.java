/*
 * Supplies the unique key value, of type V, for one stored entry.
 */
package com.cyvirel.quick.storage.persist;

/**
 * 缓存key必须可序列化
 */
public interface StorageKey<V> {

    V getUniqueKey();

}
