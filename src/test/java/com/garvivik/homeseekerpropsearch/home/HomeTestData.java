package com.garvivik.homeseekerpropsearch.home;

import android.content.Context;

import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBCityMeta;
import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.listing.ListingTestData;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import org.json.JSONObject;

import backend.BackendServer;

/** Fills the app's local tables the way the splash and login screens do, from the backend's data. */
final class HomeTestData {

    private HomeTestData() {
    }

    /** The city tables as SplashActivity fills them from active_cities, plus its "All India" row. */
    static void storeCities(Context context, BackendServer backend) throws Exception {
        ListingTestData.storeCities(context, backend);
        DBCityMeta meta = new DBCityMeta(context);
        DBcities cities = new DBcities(context);
        meta.insertCity(new CityMetaModel("all", "All India", "all_india", "true", "1"));
        cities.insertCity(new CityModel("all", "All India", "all_india"));
    }

    /** Signs in the shared.json user with this token, as the login screens store it. */
    static AppUser signIn(Context context, BackendServer backend, String token) throws Exception {
        JSONObject u = backend.store().find("users", "token", token);
        AppUser user = new AppUser("0", "1", "1", "0", u.getString("userID"), u.getString("userName"),
                u.getString("mobile"), u.getString("email"), token, "");
        new DBUser(context).insertUser(user);
        SessionManager session = AppSession.getmInstance(context);
        session.setSessionUserID(u.getString("userID"));
        return user;
    }
}
