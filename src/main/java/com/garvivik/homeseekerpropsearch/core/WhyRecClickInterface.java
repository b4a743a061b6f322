/*
 * Callback for a recommendation click, passing two string values.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface WhyRecClickInterface {
    void onWhyRecItemClick(String rec_prop, String savProp);
}
