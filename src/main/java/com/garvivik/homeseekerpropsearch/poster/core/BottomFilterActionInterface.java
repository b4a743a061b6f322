/*
 * Callback for a sub-user tab click, carrying user id, type and filter map.
 */
package com.garvivik.homeseekerpropsearch.poster.core;

import java.util.HashMap;

public interface BottomFilterActionInterface {
    void onSubUserTabClick(String userId, String userType,HashMap<String,String> filterHashMap);
}
