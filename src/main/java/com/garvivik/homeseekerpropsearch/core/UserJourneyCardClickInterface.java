/*
 * Callback receiving the property id of a clicked journey card.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface UserJourneyCardClickInterface {
    void onJourneyCardClick(String property_id);
}
