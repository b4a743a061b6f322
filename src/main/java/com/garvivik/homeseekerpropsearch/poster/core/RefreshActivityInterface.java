/*
 * Callback asking the implementer to refresh using the given action array.
 */
package com.garvivik.homeseekerpropsearch.poster.core;

public interface RefreshActivityInterface {
    void onActivityRefresh(String[] actionArray);
}
