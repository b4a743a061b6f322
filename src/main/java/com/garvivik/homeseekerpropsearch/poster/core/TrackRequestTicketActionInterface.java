package com.garvivik.homeseekerpropsearch.poster.core;

/**
 * Callback passing a tracking URL and ticket type for a ticket action.
 */
public interface TrackRequestTicketActionInterface {
    void trackTicketAction(String trackingUrl, String ticketType);
}
