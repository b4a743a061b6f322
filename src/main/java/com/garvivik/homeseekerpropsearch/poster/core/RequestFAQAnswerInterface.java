package com.garvivik.homeseekerpropsearch.poster.core;

/**
 * Callback handing a question and its answer to the implementer.
 */
public interface RequestFAQAnswerInterface {
    void requestFAQAnswer(String question, String answer);
}
