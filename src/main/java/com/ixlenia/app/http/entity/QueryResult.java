package com.ixlenia.app.http.entity;

import java.util.List;

/**
 * One page of a list: {"list": [...], "total": n}; total counts every item, not just this page.
 */
public class QueryResult<T> {
    public List<T> list;
    public int total;
}
