package com.cyvirel.quick.base_library.struct;

/**
 * An element that can sit in a NodeWrap; the node hands itself over when it takes the element.
 */
public interface Element {

    void setWrapNode(NodeWrap node);
}
