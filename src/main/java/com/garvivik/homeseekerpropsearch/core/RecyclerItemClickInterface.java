/*
 * Callback for a recycler item click that passes one string field.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface RecyclerItemClickInterface {
    void onRecyclerItemClick(String field);
}
