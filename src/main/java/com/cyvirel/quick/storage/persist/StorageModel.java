package com.cyvirel.quick.storage.persist;

/**数据存储模型接口。
 * 继承{@link StorageObject}即可实现自动存储。
 *
 * @param <K> 主键必须可序列化
 * @param <M> 模型必须可序列化Serializable
 * @param <SELF> 自身类型; 非必要泛型
 */
public interface StorageModel <K extends StorageKey,M extends StorageManager,SELF extends StorageModel<K,M, SELF>> {

    /**
     * StorageObject calls this while initializing its fields, before subclass fields or
     * constructors have run.
     */
    M getStorageManager();

    K getKey();

    SELF restore();

    boolean save();

    boolean clean();

    boolean isRestoreStae();

}
