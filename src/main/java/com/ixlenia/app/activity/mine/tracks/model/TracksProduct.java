/*
 * Plain holder for one product entry with a price and track time.
 */
package com.ixlenia.app.activity.mine.tracks.model;

public class TracksProduct {
    public String goodsId;
    public String picPath;

    public String goodsName;
    public Double price;
    public long trackTime;
}
