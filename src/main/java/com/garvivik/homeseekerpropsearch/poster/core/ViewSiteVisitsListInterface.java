package com.garvivik.homeseekerpropsearch.poster.core;

/**
 * Callback for a site-visits click, carrying an array of action types.
 */
public interface ViewSiteVisitsListInterface {
    void viewSiteVisitsClick(String[] actionTypeArray);
}
