/*
 * Plain holder for one area's code and name, plus an optional link to the City that contains it.
 */
package com.ixlenia.app.activity.city.model;

import com.google.gson.annotations.Until;

//地区
public class Area {
    public String code;
    public String name;
    /**
     * Gson skips this field only when its builder sets a version of 0.0 or higher; with no version
     * set, it is read and written.
     */
    @Until(0.0)
    public City local_city;//这是对象动态添加的属性，

    public void setLocal_city(City local_city) {
        this.local_city = local_city;
    }
}
