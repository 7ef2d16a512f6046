package com.cyvirel.quick.base_library.struct;

/**
 * A NodeWrap that also links back to the node before it.
 */
public interface DoubleNodeWrap<D extends Element, T extends DoubleNodeWrap> extends NodeWrap<D, T> {

    boolean hasPrev();

    T getPrev();
}
