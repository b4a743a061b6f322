package com.garvivik.homeseekerpropsearch.poster.core;

/**
 * Callback handing a clicked topic and its type to the implementer.
 */
public interface RequestTopicClickInterface {
    void requestTopicClick(String topic, String type);
}
