package com.cyvirel.quick.base_library.utils.action;

/**
 * A callback with two arguments.
 */
public interface Action2<A, B> {

    void onCall(A a, B b);
}
