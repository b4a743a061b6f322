package com.garvivik.homeseekerpropsearch.listing;

import android.content.Context;

import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Fills the app's local state the way the splash, city and login screens do, from the backend's data. */
final class ListingTestData {

    private ListingTestData() {
    }

    /** The city tables as the splash screen fills them, with the session on the given city. */
    static Context city(BackendServer backend, String cityID) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DBCityMeta meta = new DBCityMeta(context);
        DBcities cities = new DBcities(context);
        JSONArray list = backend.store().list("cities");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            meta.insertCity(new CityMetaModel(c.getString("id"), c.getString("name"), c.getString("key"),
                    c.getString("isExplore"), c.getString("isPopular")));
            cities.insertCity(new CityModel(c.getString("id"), c.getString("name"), c.getString("key")));
        }
        AppSession.getmInstance(context).setCitySession(cityID);
        // the app settings the splash screen stores
        AppSession.getmInstance(context).setGoogleMapFlag("0");
        return context;
    }

    /** The text shown in the rows of a list. */
    static String rows(android.view.View view) {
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
