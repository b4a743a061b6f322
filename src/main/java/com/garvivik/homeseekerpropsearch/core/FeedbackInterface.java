/*
 * Callback for a single feedback action with no arguments or result.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface FeedbackInterface {
    void onFeedbackAction();
}
