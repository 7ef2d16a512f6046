/*
 * Search label holding a history key and hot key name; the setter chains.
 */
package com.ixlenia.app.activity.search.model;

public class SearchLabel  {

    public String historyKey;

    public String hotKeyName;

    public SearchLabel setHistoryKey(String historyKey) {
        this.historyKey = historyKey;
        return this;
    }

}
