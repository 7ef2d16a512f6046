/*
 * Holds the home screen payload: gift product groups, carousel entries, logo entries and a cart
 * count. getMobilesCarousel wraps each raw carousel entry in a fixed display sentence.
 * getActiveLogo takes the first logo entry and turns its key/value parameter list into a map
 * before returning it. Both getters return null, not an empty value, when their source is missing
 * or empty.
 */
package com.ixlenia.app.activity.home.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeResult {
    public List<ProductType> giftGoodsIndexResponseList;
    public List<String> mobilesCarousel;
    public LogoImage miniAppIndexShownResponse;
    public int cartNum;

    /**
     * Builds a new list on each call, so the field keeps the raw entries and repeated calls never
     * wrap an entry twice.
     */
    public List<String> getMobilesCarousel() {
        if (mobilesCarousel != null && mobilesCarousel.size() > 0) {
            List<String> strings = new ArrayList<>();
            for (String s : mobilesCarousel) {
                strings.add("用户:" + s+ "刚刚送出");
            }
            return strings;
        }


        return  null;
    }

    public class LogoImage {
        public List<Logo> dynamicLogoList;

        public class Logo {
            public String logo;
            public int linkTo;
            private List<Parameter> params;
            public Map<String, String> local_ParameterMap;

            /**
             * Returns the same Logo so the call can be chained. With null or empty params the map
             * is left as it was, which is null if it was never filled. A duplicate key keeps the
             * last value.
             */
            public Logo coverParams2Map(){
                if (params != null && params.size()
                        > 0) {
                    local_ParameterMap = new HashMap<>();
                    for (Parameter parameter : params) {
                        local_ParameterMap.put(parameter.key, parameter.value);
                    }
                }
                return this;
            }

            class Parameter {
                public String key;
                public String value;
            }
        }
    }

    public LogoImage.Logo getActiveLogo() {
        if (miniAppIndexShownResponse != null && miniAppIndexShownResponse.dynamicLogoList != null && miniAppIndexShownResponse.dynamicLogoList.size() > 0) {
            return miniAppIndexShownResponse.dynamicLogoList.get(0).coverParams2Map();
        }
        return  null;
    }
}
