/*
 * Product marker type; the poster shows its label without prefix.
 */
package com.ixlenia.app.activity.share.content;

public class ProductContent extends PosterShareContent {

}
