/*
 * A singly linked list whose nodes each hold one element and which is handled through its head
 * node. Static helpers append items, optionally through a filter, and remove nodes by element
 * identity or by filter. Appends return the new tail and removals return the remaining head. An
 * empty node stands for an empty list and is filled in place by the first append. Nodes have no
 * back link, so removals start at the node given and cannot reach nodes before it.
 */
package com.cyvirel.quick.base_library.struct;

import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleListNodeWrap<D extends Element>
        implements NodeWrap<D, SingleListNodeWrap<D>>, Serializable
{

    /**
     * Null only on an empty node; setElement also records this node on the element.
     */
    private D mElement;

    /**
     * Next node; null on the tail.
     */
    private SingleListNodeWrap<D> mNext;


    public static <D extends Element> SingleListNodeWrap<D> create()
    {
        return new SingleListNodeWrap<>();
    }

    public static <D extends Element> SingleListNodeWrap<D> create(D element)
    {
        return new SingleListNodeWrap<D>().setElement(element);
    }

    /**
     * Walks from wrap to the tail, links a new node there and returns it; an empty wrap is filled
     * and returned instead. A null element leaves the list as it is.
     */
    public static <D extends Element> SingleListNodeWrap<D> addElement(
            SingleListNodeWrap<D> wrap,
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

        wrap.mNext = create(element);
        return wrap.mNext;
    }

    /**
     * The filter is required even for a null element. A rejected element is skipped and wrap is
     * returned.
     */
    public static <D extends Element> SingleListNodeWrap<D> addElement(
            SingleListNodeWrap<D> wrap,
            D element,
            Filter<D> filter)
    {
        if (filter == null)
        {
            throw new IllegalParamException("Method:SingleListNodeWrap.addElement(xxx)--->"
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
     * count is the index of the next list item still to append. With an empty wrap and [null, a,
     * b], a fills wrap at count 2, then b is appended and b's node is returned.
     */
    public static <D extends Element> SingleListNodeWrap<D> addElement(
            SingleListNodeWrap<D> wrap,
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

            // All items went into the empty node or were null.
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
            // The chained assignment links the new node behind wrap and then moves wrap onto it,
            // keeping wrap at the tail.
            if (element != null)
                wrap = wrap.mNext = create(element);
        }

        return wrap;
    }

    /**
     * Same as the list form above, with the filter applied to the item that fills an empty wrap
     * and to each appended item.
     */
    public static <D extends Element> SingleListNodeWrap<D> addElement(
            SingleListNodeWrap<D> wrap,
            List<D> list,
            Filter<D> filter)
    {
        if (filter == null)
        {
            throw new IllegalParamException("Method:SingleListNodeWrap.addElement(xxxx)--->"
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
                wrap = wrap.mNext = create(element);
            }
        }

        return wrap;
    }

    /**
     * Removes every node holding the same object as element, compared with ==, from wrap onward.
     * Returns the first kept node, or a new empty node when none is kept. For a→b→a with a
     * removed, b is returned with nothing after it.
     */
    public static <D extends Element> SingleListNodeWrap<D> removeElement(
            SingleListNodeWrap<D> wrap,
            D element)
    {
        if (wrap == null)
            return create();

        if (!wrap.hasElement())
            return wrap;

        if (element == null)
            return wrap;

        SingleListNodeWrap<D> head = wrap;
        SingleListNodeWrap<D> prev = null;

        while (wrap != null)
        {
            if (wrap.contains(element))
            {
                // While the front nodes match, prev stays null and head advances, so a run of
                // matches at the start is dropped.
                if (prev == null)
                {
                    head = wrap.mNext;
                    wrap.mNext = null;
                    wrap = head;
                }
                else
                {
                    // Skip the removed node, then clear its link so it no longer reaches into the
                    // list.
                    prev.mNext = wrap.mNext;
                    wrap.mNext = null;
                    wrap = prev.mNext;
                }
            }
            else
            {
                prev = wrap;
                wrap = wrap.mNext;
            }
        }

        if (head == null)
            return create();

        return head;
    }

    /**
     * Removes the nodes the filter rejects and keeps those it accepts, with the same walk and
     * return rules as removeElement above.
     */
    public static <D extends Element> SingleListNodeWrap<D> removeElement(
            SingleListNodeWrap<D> wrap,
            Filter<D> filter)
    {
        if (filter == null)
        {
            throw new IllegalParamException("Method:SingleListNodeWrap.removeElement(xxxx)-->"
                    + "param filter must not be null");
        }

        if (wrap == null)
            return create();

        if (!wrap.hasElement())
            return wrap;

        SingleListNodeWrap<D> head = wrap;
        SingleListNodeWrap<D> prev = null;

        while (wrap != null)
        {
            if (!filter.checkElement(wrap.mElement))
            {
                if (prev == null)
                {
                    head = wrap.mNext;
                    wrap.mNext = null;
                    wrap = head;
                }
                else
                {
                    prev.mNext = wrap.mNext;
                    wrap.mNext = null;
                    wrap = prev.mNext;
                }
            }
            else
            {
                prev = wrap;
                wrap = wrap.mNext;
            }
        }

        if (head == null)
            return create();

        return head;
    }


    private SingleListNodeWrap()
    {

    }

    /**
     * Attaches nextWrap, with its following nodes, behind the tail and returns nextWrap. A null or
     * empty nextWrap is ignored. When this node is empty it takes nextWrap's element and followers
     * and is returned.
     */
    @Override
    public SingleListNodeWrap<D> addNode(SingleListNodeWrap<D> nextWrap)
    {
        if (nextWrap == null || !nextWrap.hasElement())
            return this;

        if (!hasElement())
        {
            // nextWrap itself stays out of the list: this node takes its element and its
            // followers.
            setElement(nextWrap.mElement);
            mNext = nextWrap.mNext;
            return this;
        }

        SingleListNodeWrap<D> wrap = this;

        while (wrap.mNext != null)
        {
            wrap = wrap.mNext;
        }

        wrap.mNext = nextWrap;

        return nextWrap;
    }

    /**
     * Unlinks removeWrap, matched by identity, from this node onward and returns the new head.
     * That head is null when this was the only node and was removed. A null or empty removeWrap
     * returns this without walking.
     */
    @Override
    public SingleListNodeWrap<D> removeNode(SingleListNodeWrap<D> removeWrap)
    {
        if (removeWrap == null || !removeWrap.hasElement())
            return this;

        SingleListNodeWrap<D> wrap = this;
        SingleListNodeWrap<D> newWrap = wrap;
        SingleListNodeWrap<D> prevWrap = null;

        while (wrap != null)
        {
            if (wrap == removeWrap)
            {
                if (prevWrap == null)
                {
                    newWrap = wrap.mNext;
                    wrap.mNext = null;
                    wrap = newWrap;
                }
                else
                {
                    prevWrap.mNext = wrap.mNext;
                    wrap.mNext = null;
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
     * Returns the new tail, or this node when it was empty and got filled.
     */
    @Override
    public SingleListNodeWrap<D> addElement(D element)
    {
        return addElement(this, element);
    }

    /**
     * Returns the first remaining node, which differs from this one when this node was removed.
     */
    @Override
    public SingleListNodeWrap<D> removeElement(D element)
    {
        return removeElement(this, element);
    }

    @Override
    public boolean hasNext()
    {
        return mNext != null;
    }

    @Override
    public SingleListNodeWrap<D> getNext()
    {
        return mNext;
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
    public SingleListNodeWrap<D> setElement(D element)
    {
        mElement = element;
        element.setWrapNode(this);
        return this;
    }

    /**
     * Starts at this node, and an empty node adds its null element. A node whose next is itself
     * stops the walk once it has been added.
     */
    @Override
    public List<D> getElementList()
    {
        List<D> list = new ArrayList<>();

        boolean finish = false;
        SingleListNodeWrap<D> wrap = this;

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
     * Counts from this node to the tail, so only this node and those after it are included; an
     * empty node gives 0.
     */
    @Override
    public int size()
    {
        if (!hasElement())
            return 0;

        int size = 0;

        SingleListNodeWrap<D> wrap = this;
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
     * Identity comparison; an empty node never matches.
     */
    private boolean contains(D element)
    {
        if (mElement == null)
            return false;

        return mElement == element;
    }
}
