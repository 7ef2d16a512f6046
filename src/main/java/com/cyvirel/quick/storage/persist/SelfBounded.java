package com.cyvirel.quick.storage.persist;

/**
 * 用泛型继承自己本身,作用:for example 在继承的子类,return(SELF)this;可自动转换成子类的类型:相当于多态的效果.看test demo
 */
interface SelfBounded<T extends SelfBounded<T>> {

    /**
     * The self-bound lets implementations return their own subtype.
     */
    T set();

    T get();

}
