/*
 * Holds an object that Java serialization skips: writeObject and readObject do nothing, so a
 * deserialized wrapper has a null mComponent until set is called.
 */
package com.cyvirel.quick.storage.persist;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**不参与序列化的容器。
 * 序列化与反序列化时均不读写其中的对象。
 *
 * @param <T>
 */
public class UnSerializable<T> implements Serializable{
    /** 不参与序列化的对象 */
    T mComponent;

    public UnSerializable(T component) {
        this.mComponent = component;
    }

    public T get() {
        return mComponent;
    }

    public void set(T component) {
        this.mComponent = component;
    }

    /**
     * 反序列化时，若不存在数据，则抛出异常
     */
    private void readObjectNoData() throws ObjectStreamException {
        // Called when the stream holds no data for this class, so deserialization fails instead of
        // producing an empty wrapper.
        throw new InvalidObjectException("Stream data required");
    }

    /**
     * 反序列化时 不做任何处理
     */
    private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{}

    /**
     * 序列化时，不做任何处理
     */
    private void writeObject(ObjectOutputStream out)  throws IOException{}

}
