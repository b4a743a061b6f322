/*
 * Callback receiving the key string of a tapped bottom navigation item.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface BottomNavClickListener {
    void onBottomNavClick(String navKey);
}
