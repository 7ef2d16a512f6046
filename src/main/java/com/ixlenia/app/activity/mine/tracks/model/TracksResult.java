/*
 * Groups a list of TracksProduct entries under one trackDay string.
 */
package com.ixlenia.app.activity.mine.tracks.model;

import java.util.List;

public class TracksResult {

    public String trackDay;

    public List<TracksProduct> userTrackGoodsList;

}
