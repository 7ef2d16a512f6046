/*
 * Holds a province's code, name and the list of its cities.
 */
package com.ixlenia.app.activity.city.model;

import java.util.List;

//省份
public class Province{
    public String code;
    public String name;

    public List<City> cityList;//    城市集合,



}
