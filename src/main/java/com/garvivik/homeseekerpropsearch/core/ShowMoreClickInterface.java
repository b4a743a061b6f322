/*
 * Callback for a show-more click, passing the item and project id.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface ShowMoreClickInterface {
    void onShowMoreItemClick(String item, String proj_id);
}
