package com.garvivik.homeseekerpropsearch.activities;

import android.content.Context;

import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import backend.Answers;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store;

/** The app state that the seeker screens read, set up as the start and login screens leave it. */
final class SeekerTestSupport {

    private SeekerTestSupport() {
    }

    /** The cities of the data set in the app's city tables, city and purpose sessions, filter options. */
    static SessionManager prepare(Context context, Store store, String cityId) throws Exception {
        JSONArray cities = store.list("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            new DBcities(context).insertCity(new CityModel(c.getString("id"), c.getString("name"), c.getString("key")));
            new DBCityMeta(context).insertCity(new CityMetaModel(c.getString("id"), c.getString("name"),
                    c.getString("key"), c.getString("isExplore"), c.getString("isPopular")));
        }
        // the start screens keep "all" (All India) among the active cities
        new DBcities(context).insertCity(new CityModel("all", "All India", "all"));
        SessionManager session = AppSession.getmInstance(context);
        session.setCitySession(cityId);
        session.setParentPurposeSession("residential");
        session.setPurposeSession("Sell");
        session.setPgMenuFlag("0");
        session.setGoogleMapFlag("1");
        session.setSessionFilterOption(Answers.ok(store.object("filter_options")).toString());
        return session;
    }

    /** Signs in the data set's seeker the way the login screens do. */
    static AppUser signIn(Context context, Store store) throws Exception {
        JSONObject u = store.find("users", "userID", "101");
        AppUser user = new AppUser("0", "1", "1", "1", u.getString("userID"), u.getString("userName"),
                u.getString("mobile"), u.getString("email"), u.getString("token"), "");
        new DBUser(context).insertUser(user);
        AppSession.getmInstance(context).setSessionUserID(user.getUserID());
        AppSession.getmInstance(context).setSessionMongoStatus("on");
        AppSession.getmInstance(context).setSessionGoogleClientID("client-101");
        return user;
    }
}
