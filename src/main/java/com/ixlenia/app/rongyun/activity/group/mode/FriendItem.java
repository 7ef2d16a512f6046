/*
 * Holds a letter-to-integer index map and an untyped friend list, both starting empty.
 */
package com.ixlenia.app.rongyun.activity.group.mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendItem {
    public Map<String,Integer> letter_index = new HashMap<>();
    public List friend_list = new ArrayList<>();


}
