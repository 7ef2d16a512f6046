/*
 * Chains named values into a HashMap; a repeated name overwrites the old value. get casts without
 * a check, so a wrong type fails where the caller assigns the result.
 */
package com.cyvirel.quick.base_library.utils.java;

import java.util.HashMap;

public class ParameterMap {
    private HashMap<String, Object> mHashMap = new HashMap<>();

    public ParameterMap() {
    }

    public ParameterMap put(String name, Object value) {
        mHashMap.put(name, value);
        return this;
    }

    public <T> T get(String name) {
        return (T) mHashMap.get(name);
    }

}
