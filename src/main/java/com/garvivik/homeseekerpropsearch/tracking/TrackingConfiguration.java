/*
 * Holds the shared context each tracker adds to its event value: the session city, the logged-in
 * user's mobile number, a Google client ID and day and time strings. Callers construct it with a
 * SessionManager, then call getTimeTracker to stamp the time and setSessionTrackers to copy the
 * session values. Until those calls, the fields hold "NA". It also provides the length cap and the
 * prod flag that the trackers check before sending anything.
 */
package com.garvivik.homeseekerpropsearch.tracking;

import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.model.AppUser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackingConfiguration {

    /**
     * The maximum length of a tracker's toString value. Each tracker's doTrack silently skips
     * values longer than this.
     */
    public static final int TRACKING_VALUE_LENGTH = 100;

    public String citySelected = "NA";
    public String mobile = "NA";
    public String googleClientId = "NA";

    public String day = "NA";
    public String time = "NA";

    SessionManager sessionManager;

    /**
     * Leaves sessionManager null, so setSessionTrackers changes nothing until setSessionManager
     * supplies one.
     */
    public TrackingConfiguration(){

    }

    public TrackingConfiguration(SessionManager sessionManager){

        this.sessionManager = sessionManager;
    }

    // DEFAULT TRACKERS
    // day as dd/MM/yyyy, time as HH:mm:ss
    public void getTimeTracker(){
        // Both formats use the device's default time zone. Calling this again overwrites the
        // earlier stamp with the current clock.
        this.day =new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        this.time =new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /**
     * Each of the three values falls back to "NA" when its source is null. With no sessionManager,
     * all fields keep whatever they already held, whether defaults or values from the setters.
     */
    public void setSessionTrackers(){

        if(sessionManager!=null) {

            if (sessionManager.getCitySessionName() != null) {

                this.citySelected = this.sessionManager.getCitySessionName();
            } else {

                this.citySelected = "NA";
            }

            // The mobile number comes from the logged-in user object, not from a separate session
            // string. No user means "NA".
            AppUser appUser = sessionManager.getLoggedInUserById();

            if (appUser != null) {

                this.mobile = appUser.getMobile();
            } else {

                this.mobile = "NA";
            }

            if (sessionManager.getSessionGoogleClientID() != null) {

                this.googleClientId = sessionManager.getSessionGoogleClientID();
            } else {

                this.googleClientId = "NA";
            }
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public String getCitySelected() {
        return citySelected;
    }

    public void setCitySelected(String citySelected) {
        this.citySelected = citySelected;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns true unconditionally, so the prod check at the start of every tracker's doTrack
     * passes.
     */
    public static boolean isProdInstance(){
        return true;
    }
}
