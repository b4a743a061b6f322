/*
 * Callback for a filter-search item click, passing keyword, key type and count.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface FilterSearchListClickInterface {
    void onFilterSearchItemClick(String keyword, String keyType, String count);
}
