package com.garvivik.homeseekerpropsearch.listing;

import static com.garvivik.homeseekerpropsearch.AppTestCase.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

/** Fills the app's local state the way the splash, city and login screens do, from the backend's data. */
public final class ListingTestData {

    private ListingTestData() {
    }

    /** The city tables as SplashActivity fills them from active_cities. */
    public static void storeCities(Context context, BackendServer backend) throws Exception {
        DBCityMeta meta = new DBCityMeta(context);
        DBcities cities = new DBcities(context);
        JSONArray list = backend.store().list("cities");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            meta.insertCity(new CityMetaModel(c.getString("id"), c.getString("name"), c.getString("key"),
                    c.getString("isExplore"), c.getString("isPopular")));
            cities.insertCity(new CityModel(c.getString("id"), c.getString("name"), c.getString("key")));
        }
    }

    /** The city tables as the splash screen fills them, with the session on the given city. */
    public static Context city(BackendServer backend, String cityID) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        storeCities(context, backend);
        AppSession.getmInstance(context).setCitySession(cityID);
        // the app settings the splash screen stores
        AppSession.getmInstance(context).setGoogleMapFlag("0");
        return context;
    }

    /** The sale results of Raipur of an item type (project | property), as the filter screen opens them. */
    public static IURListing results(BackendServer backend, String itemType) throws Exception {
        AppSession.getmInstance(city(backend, "1")).setSessionMongoStatus("on");
        HashMap<String, String> filters = new HashMap<>();
        filters.put("city_id", "1");
        filters.put("item_type", itemType);
        filters.put("property_purpose", "Sell");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IURListing.class).putExtra("extra_search_filters", filters);
        return Robolectric.buildActivity(IURListing.class, intent).setup().get();
    }

    /** The row of a list on the screen that shows text, once it is there. */
    public static View row(Activity screen, String text) {
        View[] row = new View[1];
        idleUntil(() -> (row[0] = row(screen.getWindow().getDecorView(), text)) != null, 10_000);
        return row[0];
    }

    private static View row(View view, String text) {
        if (view.getParent() instanceof RecyclerView && rows(view).replaceAll("\\s+", " ").contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a button of the row that shows text, as a user does, and gives the screen the tap starts. */
    public static Intent tap(Activity screen, String text, int button) {
        // the started screens are kept newest last, so an older start nobody took is not this tap's
        Intent before = shadowOf(screen).peekNextStartedActivity();
        row(screen, text).findViewById(button).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != before, 10_000);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The text shown in the rows of a list. */
    public static String rows(android.view.View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == android.view.View.VISIBLE) {
            if (view instanceof android.widget.TextView) {
                text.append(((android.widget.TextView) view).getText()).append('\n');
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    text.append(rows(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }
}
