package com.ixlenia.app.http.entity;

/**
 * The envelope of the paged endpoints; data is a QueryResult. It is a Response, so callers that
 * tell the two apart test QueryResponse first.
 */
public class QueryResponse<T> extends Response<T> {
}
