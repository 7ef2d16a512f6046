package com.cyvirel.quick.base_library.struct;

/**
 * Decides whether an element is kept (true) or left out (false).
 */
public interface Filter<D> {

    boolean checkElement(D element);
}
