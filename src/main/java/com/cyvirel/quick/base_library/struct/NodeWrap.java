/*
 * Contract for a list node that holds one element and links to the nodes after it; T is the
 * concrete node type, so each operation returns that type.
 */
package com.cyvirel.quick.base_library.struct;

import java.util.List;

public interface NodeWrap<D extends Element, T extends NodeWrap>
{
    /** 添加一个节点 */
    T addNode(T nextWrap);

    /** 删除一个节点 */
    T removeNode(T removeWrap);

    /** 添加一个元素 */
    T addElement(D element);

    /** 删除一个元素 */
    T removeElement(D element);

    boolean hasElement();

    D getElement();

    T setElement(D element);

    boolean hasNext();

    T getNext();

    List<D> getElementList();

    int size();
}
