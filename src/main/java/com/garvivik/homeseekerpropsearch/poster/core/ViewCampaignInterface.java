package com.garvivik.homeseekerpropsearch.poster.core;

/**
 * Callback passing a campaign key so the implementer can show that campaign.
 */
public interface ViewCampaignInterface {
    void viewCampaign(String campaign_key);
}
