/*
 * Carries a built contact list, a map from each letter to a position such as A to 35, and the
 * original list.
 */
package com.ixlenia.app.rongyun.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListResult {
    public Map<String, Integer> letter_index = new HashMap<>();//<A,35>
    public List contact_list = new ArrayList<>();
    public List original_list = new ArrayList<>();
}
