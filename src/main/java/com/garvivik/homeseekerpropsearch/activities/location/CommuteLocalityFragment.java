package com.garvivik.homeseekerpropsearch.activities.location;

/**
 * The "Commute" tab of ExploreLocalityActivity: the Nearby tab's list over transit stops, each
 * opening directions from the project or property to it.
 */
public class CommuteLocalityFragment extends NearbyLocalityFragment {

    public CommuteLocalityFragment() {
        placeTitles = new String[]{"Bus Station", "Train Station", "Metro Station"};
        placeTypes = new String[]{"bus_station", "train_station", "subway_station"};
    }
}
