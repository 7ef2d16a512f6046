/*
 * Self-bounded base whose get returns this, typed as the subclass, while set returns null.
 */
package com.cyvirel.quick.storage.persist;

/**
 * @Description: 继承自己本身
 */
class Parent<T extends Parent<T>> implements SelfBounded<T> {

    @Override
    public T set() {
        return null;
    }

    @Override
    public T get() {
        return (T) this;
    }
}
