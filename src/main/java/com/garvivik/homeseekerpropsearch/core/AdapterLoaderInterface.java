/*
 * Callback that passes an adapter's requested action as a string.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface AdapterLoaderInterface {
    void onAdapterLoadAction(String action);
}
