/*
 * Callback reporting that a list reached its bottom at a given position.
 */
package com.garvivik.homeseekerpropsearch.poster.core;

public interface OnBottomReachedListener {

    void onBottomReached(int position);

}
