/*
 * Fills an AHBottomNavigation bar with five tabs and shows count badges on them.
 * setupAHBottomNavigationView stores the bar and must run before any stats method, because those
 * methods write badges into it. For a logged-in user, the counts come either from a POST to the
 * analytics endpoint, cached in the seeker-stats table, or straight from that table. For a guest,
 * they come from the local saved-search, viewed and shortlist tables. In both paths, a session
 * status of "on" gates the search, viewed and shortlisted badges.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;
import android.graphics.Color;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.db.DBSaveSearch;
import com.garvivik.homeseekerpropsearch.db.DBSeekerStats;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BottomNavigation {
    private Context mContext;
    AHBottomNavigation bottomNavigation;
    SessionManager sessionManager;
    DBSeekerStats dbSeekerStats;
    DBViewed dbViewed;
    DBSaveSearch dbSaveSearch;
    DBShortlist dbShortlist;
    /**
     * Read once in the constructor; null here sends setup down the guest path.
     */
    AppUser loginUser;

    AHBottomNavigationItem bottomSearch;
    AHBottomNavigationItem bottomViewed;
    AHBottomNavigationItem bottomShortlisted;
    AHBottomNavigationItem bottomContacted;
    AHBottomNavigationItem bottomSiteVisit;
    private static final String TAG = "BottomNavigation";


    public BottomNavigation(Context context) {
        this.mContext = context;
        sessionManager = new SessionManager(mContext);
        dbSeekerStats = new DBSeekerStats(mContext);
        dbViewed = new DBViewed(mContext);
        dbSaveSearch = new DBSaveSearch(mContext);
        dbShortlist = new DBShortlist(mContext);
        loginUser = sessionManager.getLoggedInUserById();
    }

    /**
     * Adds the tabs, styles the bar, then fills badges through the logged-in or guest path
     * depending on loginUser.
     */
    public void setupAHBottomNavigationView(AHBottomNavigation nav) {
        bottomNavigation = nav;
        bottomNavigation.setUseElevation(false);

        bottomSearch = new AHBottomNavigationItem(R.string.search, R.drawable.nav_search, R.color.colorAccent);
        bottomViewed = new AHBottomNavigationItem(R.string.viewed, R.drawable.nav_viewed, R.color.colorAccent);
        bottomShortlisted = new AHBottomNavigationItem(R.string.shortlisted, R.drawable.nav_heart, R.color.colorAccent);
        bottomContacted = new AHBottomNavigationItem(R.string.contacted, R.drawable.nav_contact, R.color.colorAccent);
        bottomSiteVisit = new AHBottomNavigationItem(R.string.site_visit, R.drawable.nav_site_visit, R.color.colorAccent);

        // The order of these calls fixes the tab indexes used by every setNotification call:
        // search 0, viewed 1, shortlisted 2, contacted 3, site visit 4.
        bottomNavigation.addItem(bottomSearch);
        bottomNavigation.addItem(bottomViewed);
        bottomNavigation.addItem(bottomShortlisted);
        bottomNavigation.addItem(bottomContacted);
        bottomNavigation.addItem(bottomSiteVisit);

        bottomNavigation.setDefaultBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        bottomNavigation.setAccentColor(mContext.getResources().getColor(R.color.colorAccent));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
        bottomNavigation.setForceTint(true);

        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setCurrentItem(-1);
        bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

        if (loginUser != null) {
            getSeekerStatsOnLogin();
        } else {
            getClientSeekerStats();
        }
    }

    /**
     * Setup calls this only when loginUser is non-null, and the header and stats code below read
     * it without a check. On a "200" response, the five counts under data.counts replace the
     * stored stats, and badges are then drawn from the table. Other codes, malformed JSON and
     * network errors leave the badges unchanged.
     */
    public void getSeekerStatsOnLogin() {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            StringRequest getSeekerStatsOnLogin = new StringRequest(Request.Method.POST, "https://api.listings.example/apis/v1/analytics/get_snippet_count", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Timber.d("seeker_action_count_on_login " + response);
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        // The value is compared as text, so both a numeric 200 and the string
                        // "200" match.
                        String foundCode = resultObj.get("response_code").toString().trim();
                        if (foundCode.equals("200")) {
                            JSONObject data = resultObj.getJSONObject("data");
                            JSONObject counts = data.getJSONObject("counts");
                            String viewedC = counts.get("viewed").toString().trim();
                            String searchedC = counts.get("searched").toString().trim();
                            String shortlistedC = counts.get("shortlisted").toString().trim();
                            String contactedC = counts.get("contacted").toString().trim();
                            String siteVisitC = counts.get("site_visit").toString().trim();

                            // The row is keyed by the session client ID and the user ID;
                            // getLoggedSeekerStats later looks it up by user ID.
                            SeekerStatsModel seekerStatsModel = new SeekerStatsModel(sessionManager.getSessionGoogleClientID(), loginUser.getUserID(), viewedC, searchedC, shortlistedC, contactedC, siteVisitC);
                            dbSeekerStats.flushSeekerStatsTable();
                            long statsID = dbSeekerStats.insertStats(seekerStatsModel);
                            // A positive row ID marks the snippet-count call as done for this
                            // session. Badges are drawn on the next line whether or not the insert
                            // succeeded.
                            if (statsID > 0) {
                                sessionManager.setSnippetCountApiRun(true);
                            }
                            getLoggedSeekerStats(loginUser);
                        } else {
                            if (resultObj.has("response_desc")) {
                                String responseDesc = resultObj.get("response_desc").toString().trim();
                            }
                        }
                    } catch (JSONException e) {
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as POST form parameters; the user's token travels separately in the
                    // authorization header.
                    params.put("client_id", sessionManager.getSessionGoogleClientID());
                    Timber.d("CLIENT_ID_PARAM: " + params);

                    return params;
                }
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("source", "api");
                    headers.put("from", "hs_app");
                    headers.put("authorization", loginUser.getToken());
                    Timber.d("HEADER_PARAM: " + headers);
                    return headers;
                }
            };

            // Caching is off, so every call asks the server for current counts.
            getSeekerStatsOnLogin.setShouldCache(false);
            AppController.getmInstance(mContext).addToRequestQueue(getSeekerStatsOnLogin);
        } else {
            // When the status is not "on", no request is made and the badges come only from the
            // stored row.
            getLoggedSeekerStats(loginUser);
        }
    }

    /**
     * Does nothing when the user has no stored row. The counts are stored as strings and parsed
     * here, so each must hold an integer.
     */
    public void getLoggedSeekerStats(AppUser loggedInUser) {
        SeekerStatsModel getSeekerStats = dbSeekerStats.getStatsByUserID(loggedInUser.getUserID());
        if (getSeekerStats != null) {
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                // Search counts above 20 show as "20+" and viewed counts above 30 as "30+". For
                // example, a stored viewed count of "45" shows "30+", while "12" shows "12".
                if (Integer.valueOf(getSeekerStats.getSearchCount()) > 20) {
                    bottomNavigation.setNotification("20+", 0);
                } else {
                    bottomNavigation.setNotification(getSeekerStats.getSearchCount(), 0);
                }
                if (Integer.valueOf(getSeekerStats.getViewedCount()) > 30) {
                    bottomNavigation.setNotification("30+", 1);
                } else {
                    bottomNavigation.setNotification(getSeekerStats.getViewedCount(), 1);
                }
                bottomNavigation.setNotification(getSeekerStats.getShortlistedCount(), 2);
            }
            // The contacted and site-visit badges are set whatever the session status, and they
            // have no cap.
            bottomNavigation.setNotification(getSeekerStats.getContactedCount(), 3);
            bottomNavigation.setNotification(getSeekerStats.getSiteVisitCount(), 4);
        }
    }

    /**
     * Guest path, run only when the session status is "on". A count of zero sets no badge, so that
     * tab keeps whatever badge it had; for example, 25 saved searches show "20+". The contacted
     * and site-visit tabs get no badge here.
     */
    public void getClientSeekerStats() {
        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
            int searchCount = dbSaveSearch.getSearchCount();
            if (searchCount > 0) {
                if (searchCount > 20) {
                    bottomNavigation.setNotification("20+", 0);
                } else {
                    bottomNavigation.setNotification(String.valueOf(searchCount), 0);
                }
            }
            int viewedCount = dbViewed.getViewedCount();
            if (viewedCount > 0) {
                if (viewedCount > 30) {
                    bottomNavigation.setNotification("30+", 1);
                } else {
                    bottomNavigation.setNotification(String.valueOf(viewedCount), 1);
                }
            }
            int shortlistedCount = dbShortlist.getShortlistCount();
            if (shortlistedCount > 0) {
                // Shortlisted counts are shown as they are, with no cap.
                bottomNavigation.setNotification(String.valueOf(shortlistedCount), 2);
            }
        }
    }
}
