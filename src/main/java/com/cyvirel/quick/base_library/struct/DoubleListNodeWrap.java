/*
 * A doubly linked list in which each node holds one element, and the list can be reached through
 * any of its nodes. Static helpers append items, optionally through a filter, and unlink nodes,
 * then return a node for the caller to keep. Appends return the new tail. Removals walk back to
 * the head and return the remaining head, or a fresh empty node. An empty node, one with no
 * element, stands for an empty list and is filled in place by the first append, and setElement
 * records each node on its element.
 */
package com.cyvirel.quick.base_library.struct;

import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoubleListNodeWrap<D extends Element>
        implements DoubleNodeWrap<D, DoubleListNodeWrap<D>>, Serializable
{
    /**
     * Null only on an empty node; setElement also links the element back to this node.
     */
    private D mElement;

    /**
     * Previous node; null on the head.
     */
    private DoubleListNodeWrap<D> mPrev;

    /**
     * Next node; null on the tail. A node whose next is itself also ends the walks in size and
     * getElementList.
     */
    private DoubleListNodeWrap<D> mNext;

    public static <D extends Element> DoubleListNodeWrap<D> create()
    {
        return new DoubleListNodeWrap<>();
    }

    public static <D extends Element> DoubleListNodeWrap<D> create(D element)
    {
        return new DoubleListNodeWrap<D>().setElement(element);
    }

    /**
     * Returns the node that now holds element: the filled node when wrap was empty, otherwise a
     * new tail. It walks forward from wrap only, so nodes before wrap are not looked at. A null
     * element adds nothing and returns wrap, or a new empty node when wrap was null.
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(
            DoubleListNodeWrap<D> wrap,
            D element)
    {
        if (wrap == null)
            wrap = create();

        if (element == null)
            return wrap;

        if (wrap.mElement == null)
        {
            wrap.setElement(element);
            return wrap;
        }

        while (wrap.mNext != null)
        {
            wrap = wrap.mNext;
        }

        DoubleListNodeWrap<D> newWrap = create(element);
        wrap.mNext = newWrap;
        newWrap.mPrev = wrap;

        return newWrap;
    }

    /**
     * Same as the two-argument form, but an element the filter rejects is skipped and wrap is
     * returned unchanged. The filter is checked first, so a null filter throws even when element
     * is null.
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(
            DoubleListNodeWrap<D> wrap,
            D element,
            Filter<D> filter)
    {
        if (filter == null)
        {
            throw new IllegalParamException("Method:DoubleListNodeWrap.addElement(xxx)--->"
                    + "param filter must not be null");
        }

        if (wrap == null)
            wrap = create();

        if (element == null)
            return wrap;

        if (!filter.checkElement(element))
            return wrap;

        return addElement(wrap, element);
    }

    /**
     * Appends the non-null list items in order and returns the last node touched. count is the
     * index of the next item still to append. For an empty wrap and the list [null, a, b], the
     * first loop sets a at count 2, then the tail loop adds b from index 2 and returns b's node.
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(
            DoubleListNodeWrap<D> wrap,
            List<D> list)
    {
        if (wrap == null)
            wrap = create();

        if (list == null || list.size() == 0)
            return wrap;

        int count = 0;

        if (wrap.mElement == null)
        {
            count = 0;
            for (D element : list)
            {
                count++;
                if (element != null)
                {
                    wrap.setElement(element);
                    break;
                }
            }

            // Every item went into filling the empty node or was null, so nothing is left to
            // append.
            if (list.size() == count)
                return wrap;
        }

        while (wrap.mNext != null)
        {
            wrap = wrap.mNext;
        }

        // Each new node becomes wrap, so the next item links behind it without walking to the tail
        // again.
        for (; count < list.size(); count++)
        {
            D element = list.get(count);
            if (element != null)
            {
                DoubleListNodeWrap<D> newWrap = create(element);
                wrap.mNext = newWrap;
                newWrap.mPrev = wrap;
                wrap = newWrap;
            }
        }

        return wrap;
    }

    /**
     * Like the list form above, but only items that are non-null and pass the filter are used,
     * both for filling an empty wrap and for the appended nodes.
     */
    public static <D extends Element> DoubleListNodeWrap<D> addElement(
            DoubleListNodeWrap<D> wrap,
            List<D> list,
            Filter<D> filter)
    {
        if (filter == null)
        {
            throw new IllegalParamException("Method:DoubleListNodeWrap.addElement(xxx)--->"
                    + "param filter must not be null");
        }

        if (wrap == null)
            wrap = create();

        if (list == null || list.size() == 0)
            return wrap;

        int count = 0;

        if (wrap.mElement == null)
        {
            count = 0;
            for (D element : list)
            {
                count++;
                if (element != null && filter.checkElement(element))
                {
                    wrap.setElement(element);
                    break;
                }
            }

            if (list.size() == count)
                return wrap;
        }

        while (wrap.mNext != null)
        {
            wrap = wrap.mNext;
        }

        for (; count < list.size(); count++)
        {
            D element = list.get(count);
            if (element != null && filter.checkElement(element))
            {
                DoubleListNodeWrap<D> newWrap = create(element);
                wrap.mNext = newWrap;
                newWrap.mPrev = wrap;
                wrap = newWrap;
            }
        }

        return wrap;
    }

    /**
     * Unlinks every node whose element is the same object as element, compared with == and not
     * equals, starting from the head reached through mPrev. Returns the head of what is left, or a
     * new empty node when every node was removed. For a→b→a with a removed, the head goes, b
     * becomes the head, then the last a is cut off, and b is returned.
     */
    public static <D extends Element> DoubleListNodeWrap<D> removeElement(
            DoubleListNodeWrap<D> wrap,
            D element)
    {
        if (wrap == null)
            return create();

        if (!wrap.hasElement())
            return wrap;

        while (wrap.mPrev != null)
        {
            wrap = wrap.mPrev;
        }

        if (element == null)
            return wrap;

        DoubleListNodeWrap<D> newWrap = wrap;
        DoubleListNodeWrap<D> prevWrap = null;

        while (wrap != null)
        {
            if (wrap.contains(element))
            {
                // Removing the head: prevWrap stays null, so a run of matching nodes at the front
                // is removed one after another while newWrap tracks the new head.
                if (prevWrap == null)
                {
                    newWrap = wrap.mNext;
                    if (newWrap != null)
                        newWrap.mPrev = null;
                    wrap.mNext = null;
                    wrap = newWrap;
                }
                else
                {
                    // Bridge the neighbours of the removed node, then clear its links so it no
                    // longer points into the list.
                    prevWrap.mNext = wrap.mNext;
                    if (prevWrap.mNext != null)
                        prevWrap.mNext.mPrev = prevWrap;
                    wrap.mNext = null;
                    wrap.mPrev = null;
                    wrap = prevWrap.mNext;
                }
            }
            else
            {
                prevWrap = wrap;
                wrap = wrap.mNext;
            }
        }

        if (newWrap == null)
            return create();

        return newWrap;
    }

    /**
     * Same walk as removeElement above, but it removes the nodes whose element the filter rejects
     * and keeps those it accepts.
     */
    public static <D extends Element> DoubleListNodeWrap<D> removeElement(
            DoubleListNodeWrap<D> wrap,
            Filter<D> filter)
    {
        if (filter == null)
        {
            throw new IllegalParamException("Method:DoubleListNodeWrap.removeElement(xxx)--->"
                    + "param filter must not be null");
        }

        if (wrap == null)
            return create();

        if (!wrap.hasElement())
            return wrap;

        while (wrap.mPrev != null)
        {
            wrap = wrap.mPrev;
        }

        DoubleListNodeWrap<D> newWrap = wrap;
        DoubleListNodeWrap<D> prevWrap = null;

        while (wrap != null)
        {
            if (!filter.checkElement(wrap.mElement))
            {
                if (prevWrap == null)
                {
                    newWrap = wrap.mNext;
                    if (newWrap != null)
                        newWrap.mPrev = null;
                    wrap.mNext = null;
                    wrap = newWrap;
                }
                else
                {
                    prevWrap.mNext = wrap.mNext;
                    if (prevWrap.mNext != null)
                        prevWrap.mNext.mPrev = prevWrap;
                    wrap.mNext = null;
                    wrap.mPrev = null;
                    wrap = prevWrap.mNext;
                }
            }
            else
            {
                prevWrap = wrap;
                wrap = wrap.mNext;
            }
        }

        if (newWrap == null)
            return create();

        return newWrap;
    }

    private DoubleListNodeWrap()
    {

    }

    /**
     * Attaches nextWrap, with any nodes after it, behind the tail of this list. Returns nextWrap,
     * not the new tail. A null or empty nextWrap is ignored. The old tail replaces nextWrap's
     * previous link. When this node is empty it takes nextWrap's element and followers and is
     * returned.
     */
    @Override
    public DoubleListNodeWrap<D> addNode(DoubleListNodeWrap<D> nextWrap)
    {
        if (nextWrap == null || !nextWrap.hasElement())
            return this;

        if (!hasElement())
        {
            // nextWrap itself is not linked in: this node copies its element, adopts its followers
            // and re-points the first follower back here.
            setElement(nextWrap.mElement);
            mNext = nextWrap.mNext;
            if (mNext != null)
                mNext.mPrev = this;
            return this;
        }

        DoubleListNodeWrap<D> wrap = this;

        while (wrap.mNext != null)
        {
            wrap = wrap.mNext;
        }

        wrap.mNext = nextWrap;
        nextWrap.mPrev = wrap;

        return nextWrap;
    }

    /**
     * Unlinks the node that is removeWrap by identity, searching from the head, and returns the
     * new head. Unlike removeElement, it returns null rather than a new empty node when the list
     * held only removeWrap. A null removeWrap just returns the head.
     */
    @Override
    public DoubleListNodeWrap<D> removeNode(DoubleListNodeWrap<D> removeWrap)
    {
        DoubleListNodeWrap<D> wrap = this;

        while (wrap.mPrev != null)
        {
            wrap = wrap.mPrev;
        }

        if (removeWrap == null)
            return wrap;

        DoubleListNodeWrap<D> newWrap = wrap;
        DoubleListNodeWrap<D> prevWrap = null;

        while (wrap != null)
        {
            if (wrap == removeWrap)
            {
                if (prevWrap == null)
                {
                    newWrap = wrap.mNext;
                    if (newWrap != null)
                        newWrap.mPrev = null;
                    wrap.mNext = null;
                    wrap = newWrap;
                }
                else
                {
                    prevWrap.mNext = wrap.mNext;
                    if (prevWrap.mNext != null)
                        prevWrap.mNext.mPrev = prevWrap;
                    wrap.mNext = null;
                    wrap.mPrev = null;
                    wrap = prevWrap.mNext;
                }
            }
            else
            {
                prevWrap = wrap;
                wrap = wrap.mNext;
            }
        }

        return newWrap;
    }

    /**
     * Delegates to the static form, so the result is the new tail, or this node only when it was
     * empty and got filled.
     */
    @Override
    public DoubleListNodeWrap<D> addElement(D element)
    {
        return addElement(this, element);
    }

    /**
     * Returns the head of the remaining list, which may be a different node from this one.
     */
    @Override
    public DoubleListNodeWrap<D> removeElement(D element)
    {
        return removeElement(this, element);
    }

    @Override
    public boolean hasElement()
    {
        return mElement != null;
    }

    @Override
    public D getElement()
    {
        return mElement;
    }

    /**
     * element must not be null, since setWrapNode is called on it.
     */
    @Override
    public DoubleListNodeWrap<D> setElement(D element)
    {
        mElement = element;
        element.setWrapNode(this);
        return this;
    }

    @Override
    public boolean hasNext()
    {
        return mNext != null;
    }

    @Override
    public DoubleListNodeWrap<D> getNext()
    {
        return mNext;
    }

    @Override
    public boolean hasPrev()
    {
        return mPrev != null;
    }

    @Override
    public DoubleListNodeWrap<D> getPrev()
    {
        return mPrev;
    }

    /**
     * Collects elements from this node forward, not from the head, so nodes before this one are
     * left out. An empty node still adds its null element, which gives a list of one null.
     */
    @Override
    public List<D> getElementList()
    {
        List<D> list = new ArrayList<>();

        boolean finish = false;
        DoubleListNodeWrap<D> wrap = this;

        while (!finish)
        {
            list.add(wrap.getElement());
            if (wrap == wrap.mNext || wrap.mNext == null)
            {
                finish = true;
                continue;
            }
            wrap = wrap.mNext;
        }

        return list;
    }

    /**
     * Counts every node from the head, whichever node it is called on, but returns 0 at once when
     * this node is empty.
     */
    @Override
    public int size()
    {
        if (!hasElement())
            return 0;

        int size = 0;

        DoubleListNodeWrap<D> wrap = this;

        while (wrap.mPrev != null)
        {
            wrap = wrap.mPrev;
        }

        boolean finish = false;

        while (!finish)
        {
            size++;
            if (wrap == wrap.mNext || wrap.mNext == null)
            {
                finish = true;
                continue;
            }
            wrap = wrap.mNext;
        }

        return size;
    }

    /**
     * Identity match only; an empty node never matches.
     */
    private boolean contains(D element)
    {
        if (mElement == null)
            return false;

        return mElement == element;
    }
}
