/*
 * Callback for a requirement tag click; its one string parameter is named locality.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface RequirementTagClickInterface {
    void onRequirementItemClick(String locality);
}
