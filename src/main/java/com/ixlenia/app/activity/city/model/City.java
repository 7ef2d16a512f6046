/*
 * Holds a city's code, name, pinyin and list of areas, with a back-link to its Province.
 */
package com.ixlenia.app.activity.city.model;

import com.google.gson.annotations.Until;

import java.util.List;

//城镇
public class City{
    public String code;
    public String pingyin;
    public String name;
    @Until(0.0)
    public Province local_province;//这是对象动态添加的属性，
    public List<Area> areaList;

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public void setLocal_province(Province local_province) {
        this.local_province = local_province;
    }

    @Override
    public String toString() {
        // Returns the first letter of pingyin, e.g. "beijing" gives "b"; throws if pingyin is null
        // or empty.
        return pingyin.substring(0,1);
    }
}
