/*
 * Lists places of one chosen type around the listing shown by ExploreLocalityActivity and opens
 * map directions to them. onCreateView binds the views, copies the listing's coordinates into the
 * activity through setLocation, builds one tab per entry in placeTitles and loads the first type.
 * Each later change of tab reloads through getNearByPlaces, which refills the list the adapter
 * shares. The coordinates live on the activity, so setLocation has to run before any fetch or
 * direction link. Tapping a place or the direction button hands a maps URL to openMap.
 */
package com.garvivik.homeseekerpropsearch.activities.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.locality.NearByListingRecyclerAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.model.NearByModel;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import timber.log.Timber;

/**
 * The "Nearby" tab of ExploreLocalityActivity: places of the picked type around the project or
 * property the activity shows, from the places nearby search.
 */
public class NearbyLocalityFragment extends Fragment implements RecyclerItemClickInterface {

    @BindView(R.id.near_by_menu_wrapper)
    LinearLayout near_by_menu_wrapper;
    @BindView(R.id.near_by_menu_tab)
    TabLayout near_by_menu_tab;
    @BindView(R.id.near_by_list_recycler_view)
    RecyclerView near_by_list_recycler_view;
    @BindView(R.id.get_direction_btn)
    ImageView get_direction_btn;

    private Unbinder unbinder;
    /**
     * placeTitles and placeTypes are parallel: the tab at position i shows placeTitles[i] and
     * queries placeTypes[i], so both must keep the same length. Field initializers run before a
     * subclass constructor body, which is how CommuteLocalityFragment's replacement arrays take
     * effect.
     */
    String[] placeTitles = {"School", "Hospital", "Bank", "ATM", "Restaurant", "Bus Station"};
    String[] placeTypes = {"school", "hospital", "bank", "atm", "restaurant", "bus_station"};
    /**
     * Handed to the adapter once in onCreateView and refilled in place on each response, so the
     * adapter always reads this same list object.
     */
    List<NearByModel> nearByModelList = new ArrayList<>();

    public NearbyLocalityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_nearby_locality_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        near_by_list_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        near_by_list_recycler_view.setAdapter(new NearByListingRecyclerAdapter(getContext(), R.layout.recycler_item_nearby_listing, nearByModelList, this));
        // Must come before the first getNearByPlaces call, which returns without fetching while
        // the activity's latitude is still null.
        setLocation();
        for (String title : placeTitles) {
            near_by_menu_tab.addTab(near_by_menu_tab.newTab().setText(title));
        }
        near_by_menu_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab does nothing; only a change of tab starts a new
                // request.
                getNearByPlaces(placeTypes[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        get_direction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExploreLocalityActivity activity = (ExploreLocalityActivity) getActivity();
                // Only a destination is passed, the listing's own position; no start point is
                // given.
                openMap("http://maps.google.com/maps?daddr=" + activity.locationLatitude + "," + activity.locationLongitude);
            }
        });
        // Loads the first type directly: TabLayout selects the first tab it receives while still
        // empty, before the listener above is attached, so that selection starts no fetch.
        getNearByPlaces(placeTypes[0]);
        return view;
    }

    /**
     * Takes the listing's position from the activity's details JSON (project or property keys).
     */
    private void setLocation() {
        ExploreLocalityActivity activity = (ExploreLocalityActivity) getActivity();
        if (activity == null || activity.dataJson == null) {
            return;
        }
        // Example: type "Project" (case ignored) reads projectLatitude and projectLongitude; any
        // other or missing type reads propertyLatitude and propertyLongitude. optString yields an
        // empty string for a missing key, so after this runs the latitude is never null.
        String prefix = activity.dataJson.optString("type").equalsIgnoreCase("project") ? "project" : "property";
        activity.locationLatitude = activity.dataJson.optString(prefix + "Latitude");
        activity.locationLongitude = activity.dataJson.optString(prefix + "Longitude");
    }

    private void getNearByPlaces(final String placeType) {
        ExploreLocalityActivity activity = (ExploreLocalityActivity) getActivity();
        if (activity == null || activity.locationLatitude == null) {
            return;
        }
        // With latitude 1.5, longitude 2.5 and type school, the query ends
        // "location=1.5,2.5&radius=2000&type=school"; the radius is the same for every type.
        String url = AppUrl.NEAR_BY + "location=" + activity.locationLatitude + "," + activity.locationLongitude
                + "&radius=2000&type=" + placeType;
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a JSON error keeps only the places parsed before it;
                // a place lacking geometry, name or coordinates ends the loop there. A network
                // error leaves the previous list untouched.
                nearByModelList.clear();
                try {
                    JSONArray results = new JSONObject(response).getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject place = results.getJSONObject(i);
                        JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                        // Each model also keeps the type it was queried for.
                        nearByModelList.add(new NearByModel(place.get("name").toString(), location.get("lat").toString(),
                                location.get("lng").toString(), placeType));
                    }
                } catch (JSONException e) {
                    Timber.d("nearby places: %s", e.getMessage());
                }
                // The response can arrive after onDestroyView has unbound the views, which nulls
                // this field, or after the fragment has lost its context, hence both checks.
                if (near_by_list_recycler_view != null) {
                    near_by_list_recycler_view.getAdapter().notifyDataSetChanged();
                }
                if (nearByModelList.isEmpty() && getContext() != null) {
                    Toast.makeText(getContext(), "No records found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        AppController.getmInstance(getContext()).addToRequestQueue(req);
    }

    /**
     * A tapped place ("lat#lng#name#placeType") opens directions from the listing to it.
     */
    @Override
    public void onRecyclerItemClick(String field) {
        String[] place = field.split("#");
        ExploreLocalityActivity activity = (ExploreLocalityActivity) getActivity();
        // Directions start at the listing and end at the tapped place's first two fields.
        openMap("http://maps.google.com/maps?saddr=" + activity.locationLatitude + "," + activity.locationLongitude
                + "&daddr=" + place[0] + "," + place[1]);
    }

    private void openMap(String url) {
        // ACTION_VIEW lets the system pick whichever installed app handles the http maps URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the request callbacks above check for that before touching the
        // list view.
        unbinder.unbind();
    }
}
