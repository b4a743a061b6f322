/*
 * Callback receiving a string item when a page swipe happens.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface ViewPagerSwipeListener {
    void onViewPageSwipe(String item);
}
