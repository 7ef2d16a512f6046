/*
 * Mutable int holder, so several callers can update one shared count.
 */
package com.ixlenia.app.utils;

public class IntWrap {

    public int count;

    public void clear() {
        count = 0;
    }

    public void addCount() {
        count++;
    }

    public void addCount(int more) {
        count += more;
    }
}
