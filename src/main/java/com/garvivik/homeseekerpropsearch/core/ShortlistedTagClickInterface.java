/*
 * Callback receiving the string of a clicked shortlisted tag.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface ShortlistedTagClickInterface {
    void onShortlistedItemClick(String item);
}
