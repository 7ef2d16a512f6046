/*
 * Store marker type; the poster screen hides its price label.
 */
package com.ixlenia.app.activity.share.content;

public class StoreContent extends PosterShareContent {

}
