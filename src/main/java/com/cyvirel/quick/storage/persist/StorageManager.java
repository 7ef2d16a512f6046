package com.cyvirel.quick.storage.persist;

/**
 * 存储类，可存储任何对象
 * 保存模型数据管理，实现存储，读取，删除功能
 *
 * @param <K> 主键必须可序列化，Set(Map集合时,K不能是集合类型)
 * @param <M> 模型必须可序列化Serializable
 */
public interface StorageManager<K extends StorageKey, M> {

    boolean save(K key, M model);

    /**
     * StorageObject.restore treats a null result as "nothing stored".
     */
    M get(K key);

    boolean delete(K key);

}
