/*
 * Single-method callback with onShake, which takes no arguments and returns nothing.
 */
package com.cyvirel.quick.debug;

public interface OnShakeListener {

    void onShake();
}
