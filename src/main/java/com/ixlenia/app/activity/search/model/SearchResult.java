/*
 * Search result type that declares no fields or methods.
 */
package com.ixlenia.app.activity.search.model;

public class SearchResult  {



}
