/*
 * Keeps the app's session state in one private SharedPreferences file, "pref_login": the signed-in
 * user id, city and purpose choices, cached API payloads, version values and assorted flags. Each
 * setter writes through one Editor made in the constructor and calls commit() right away, so the
 * value is on disk before the setter returns, and each plain getter reads with a fixed default.
 * Login state joins the stored user id with a user record from DBUser, and the city name joins the
 * stored city id with a record from DBcities. Maps are stored as JSON text, so readers get a
 * string they must parse. Some setters skip null or empty input and keep the old value; others
 * pass null through, which removes the key so the getter falls back to its default.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvivik.homeseekerpropsearch.db.DBUser;
import com.garvivik.homeseekerpropsearch.db.DBcities;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.CityModel;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Session manager class
 */
public class SessionManager {

    // Shared Preferences
    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    /**
     * Set as a side effect of getCitySessionName to the record found for the stored city id; null
     * before the first call or when the lookup returns none.
     */
    public  CityModel cityModel;

    /**
     * Replaced by a new DBcities on every getCitySessionName call rather than made once in the
     * constructor.
     */
    public  DBcities dBcities;
    // Shared pref mode
    private int PRIVATE_MODE = 0;

    // Context
    private Context context;

    /**
     * Made in the constructor and used only by getLoggedInUserById to turn the stored id into a
     * user record.
     */
    private DBUser dbUser;

    // All Shared Preferences Keys
    private static final String PREF_LOGIN = "pref_login";

    /**
     * The stored user id is the first condition for both getLoggedInUserById and isLoggedIn.
     */
    private static final String KEY_USER_ID = "user_id";

    private static final String KEY_AREA_UNIT_TYPE_SELECTED_DETAIL_PAGE = "area_unit_type_selected_detail_page";

    private static final String KEY_SHOW_USER_PROFILE_OPTIONS = "show_user_profile_options";

    private static final String KEY_VIDEO_ENQ_FLAG = "key_video_enq_flag";

    private static final String KEY_PG_MENU_FLAG = "key_pg_menu_flag";

    private static final String KEY_IUR_TO_PYP = "iur_to_pyp";

    private static final String KEY_CURRENT_DATE = "key_current_date";

    /**
     * Flag kept in preferences, separate from the AppUser field of a similar name that isLoggedIn
     * checks.
     */
    private static final String KEY_IS_USER_NEED_VERIFIED = "setIsUserNeedVerified";

    private static final String KEY_CITY_ID = "city_id";

    private static final String KEY_CITY_ID_PAGE_SCOPE = "city_id_page_scope";

    private static final String KEY_LUXURY_CITY_ID = "key_luxury_city_id";

    private static final String KEY_PURPOSE = "property_purpose";

    private static final String KEY_APP_SIGNATURE = "app_signature";

    private static final String KEY_PYP_WEBVIEW_ID = "pyp_webview_id";

    /**
     * Holds the last search filters as JSON text written by setLastSearch.
     */
    private static final String KEY_LAST_SEARCH = "last_search";

    private static final String KEY_LAST_SEARCH_ADD_MORE_NAME = "last_search_add_more_name";

    private static final String KEY_GET_FILTER_OPTIONS = "get_filter_option";

    private static final String KEY_GET_FILTER_OPTION_API_RUN = "get_filter_option_api_run";

    private static final String KEY_GET_DASH_PROP_FILTER_DATA = "get_dash_prop_filter_option";

    private static final String KEY_HOT_DEALS_LUXURY_FILTER_OPTION = "key_hot_deal_luxury_filter_option";

    private static final String KEY_LUXURY_CITIES_FILTER_OPTION = "key_luxury_cities_filter_option";

    private static final String KEY_GET_BANK_LIST = "key_get_bank_list";

    private static final String KEY_GET_BANK_SKIP_DIALOG = "key_get_bank_skip_dialog";

    /**
     * Holds the dashboard tab counts as JSON text written by setSessionDashTabCount.
     */
    private static final String KEY_SESSION_DASH_TABS_COUNT = "session_dash_tab_count";
    private static final String KEY_INACTIVATE_PROP_REASON = "session_inactivate_prop_reason";

    /**
     * The "api run" keys below hold booleans that read false until set.
     */
    private static final String KEY_ACTIVE_CITY_API_RUN = "active_cities_api_run";
    private static final String KEY_SMS_RECEIVER = "sms_receiver_run";

    private static final String KEY_GET_SNIPPET_COUNT_API_RUN = "get_snippet_count_api_run";

    private static final String KEY_APP_VERSION = "key_app_version";

    private static final String KEY_NATIVE_VERSION_CODE = "key_app_native_version";

    private static final String KEY_NOTIFICATION_UPDATE_VERSION = "notification_update_version";

    private static final String KEY_NOTIFICATION_UPDATE = "notification_update";

    private static final String KEY_FEEDBACK_DIALOG_FLAG = "key_feedback_dialog_flag";

    private static final String KEY_FEEDBACK_DIALOG_SESSION = "key_feedback_dialog_session";

    private static final String KEY_FEEDBACK_DIALOG_PROP_PROJ_COUNT = "key_feedback_dialog_prop_proj_count";

    private static final String KEY_FB_EMAIL = "fb_email";

    private static final String KEY_FB_USER_NAME = "fb_user_name";

    private static final String KEY_FLAG_GOOGLE_MAP = "google_map_flag";

    private static final String KEY_GOOGLE_CLIENT_ID = "google_client_id";

    private static final String KEY_GOOGLE_CLIENT_ID_API_RUN = "google_client_id_api_run";

    private static final String KEY_MONGO_STATUS = "mongo_status";

    private static final String KEY_PARENT_PURPOSE = "key_parent_purpose";


    /**
     * Opens the preferences file in mode 0, which is Context.MODE_PRIVATE, and makes one Editor
     * that every setter shares; a DBUser is created for each new SessionManager.
     */
    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_LOGIN, PRIVATE_MODE);
        editor = pref.edit();
        if(dbUser == null)
            dbUser = new DBUser(context);
    }

    /**
     * Passing null removes the key, because Editor.putString with null acts as remove;
     * getSessionUserID then returns null and isLoggedIn returns false.
     */
    public void setSessionUserID(String userId) {
        editor.putString(KEY_USER_ID, userId);
        editor.commit();
    }

    /**
     * Null when no id has been stored or it was removed.
     */
    public String getSessionUserID() { return pref.getString(KEY_USER_ID, null); }

    /**
     * Returns null without touching the database when the stored id is null or empty; otherwise
     * returns whatever DBUser finds for that id, which may itself be null.
     */
    public AppUser getLoggedInUserById(){
        String userId = getSessionUserID();
        if(dbUser!=null && !TextUtils.isEmpty(userId)) {
            return dbUser.getUserById(userId);
        }
        return null;
    }

    public void setIsUserNeedVerified(String flag){
        editor.putString(KEY_IS_USER_NEED_VERIFIED, flag);
        editor.commit();
    }

    /**
     * Reads "0" when unset; isLoggedIn does not read this key.
     */
    public String getIsUserNeedVerified(){
        return pref.getString(KEY_IS_USER_NEED_VERIFIED, "0");
    }

    /**
     * All four conditions must hold: a user record exists, isNewUser is "0", isMobileVerified is
     * "1" and the record's own isUserNeedVerified is "1". For example a record with "0", "1", "1"
     * gives true, while the same record with isNewUser "1" gives false.
     */
    public boolean isLoggedIn() {
        AppUser appUser = getLoggedInUserById();
        return appUser != null
                && appUser.getIsNewUser().equals("0")
                && appUser.getIsMobileVerified().equals("1")
                && appUser.getIsUserNeedVerified().equals("1");
    }

    public void setSessionGoogleClientID(String googleId) {
        editor.putString(KEY_GOOGLE_CLIENT_ID, googleId);
        editor.commit();
    }

    public String getSessionGoogleClientID() {
        return pref.getString(KEY_GOOGLE_CLIENT_ID, null);
    }

    public void setSessionMongoStatus(String mongoStatus) {
        editor.putString(KEY_MONGO_STATUS, mongoStatus);
        editor.commit();
    }

    /**
     * Reads "on" when nothing was stored.
     */
    public String getSessionMongoStatus() {
        return pref.getString(KEY_MONGO_STATUS, "on");
    }

    public void setGoogleClientIDApiRun(boolean isApiRun) {
        editor.putBoolean(KEY_GOOGLE_CLIENT_ID_API_RUN, isApiRun);
        editor.commit();
    }

    public boolean isGoogleClientIDApiRun() {
        return pref.getBoolean(KEY_GOOGLE_CLIENT_ID_API_RUN, false);
    }

    /**
     * Stores the filter options as the raw string given; a null argument removes the key and the
     * getter returns null.
     */
    public void setSessionFilterOption(String filters) {
        editor.putString(KEY_GET_FILTER_OPTIONS, filters);
        editor.commit();
    }

    public String getSessionFilterOption() {
        return pref.getString(KEY_GET_FILTER_OPTIONS, null);
    }

    public void setSessionHotDealLuxuryFilterOption(String filters) {
        editor.putString(KEY_HOT_DEALS_LUXURY_FILTER_OPTION, filters);
        editor.commit();
    }

    public String getSessionHotDealLuxuryFilterOption() {
        return pref.getString(KEY_HOT_DEALS_LUXURY_FILTER_OPTION, null);
    }

    public void setSessionLuxuryCitiesFilterOption(String filters) {
        editor.putString(KEY_LUXURY_CITIES_FILTER_OPTION, filters);
        editor.commit();
    }

    public String getSessionLuxuryCitiesFilterOption() {
        return pref.getString(KEY_LUXURY_CITIES_FILTER_OPTION, null);
    }

    public void setBankListOptions(String optionData) {
        editor.putString(KEY_GET_BANK_LIST, optionData);
        editor.commit();
    }

    public String getBankListOptions() {
        return pref.getString(KEY_GET_BANK_LIST, null);
    }

    public void setSkipBankDialog(String flag) {
        editor.putString(KEY_GET_BANK_SKIP_DIALOG, flag);
        editor.commit();
    }

    public String getSkipBankDialog() {
        return pref.getString(KEY_GET_BANK_SKIP_DIALOG, null);
    }

    public void setSessionDashPropFilterData(String filters) {
        editor.putString(KEY_GET_DASH_PROP_FILTER_DATA, filters);
        editor.commit();
    }

    public String getSessionDashPropFilterData() {
        return pref.getString(KEY_GET_DASH_PROP_FILTER_DATA, null);
    }

    /**
     * Boolean marker for the active cities API; it stays true across restarts until set false.
     */
    public void setActiveCitiesApiRun(boolean isApiRun){
        editor.putBoolean(KEY_ACTIVE_CITY_API_RUN,isApiRun);
        editor.commit();
    }

    public boolean isActiveCitiesApiRun(){
        return  pref.getBoolean(KEY_ACTIVE_CITY_API_RUN, false);
    }

    public void setSnippetCountApiRun(boolean isApiRun){
        editor.putBoolean(KEY_GET_SNIPPET_COUNT_API_RUN,isApiRun);
        editor.commit();
    }

    public boolean isSnippetApiRun(){
        return  pref.getBoolean(KEY_GET_SNIPPET_COUNT_API_RUN, false);
    }

    public void setFilterOptionApiRun(boolean isApiRun){
        editor.putBoolean(KEY_GET_FILTER_OPTION_API_RUN,isApiRun);
        editor.commit();
    }

    public boolean isfilterOptionApiRun(){
        return  pref.getBoolean(KEY_GET_FILTER_OPTION_API_RUN, false);
    }

    public void setSmsReceiverRun(boolean isSmsRunning){
        editor.putBoolean(KEY_SMS_RECEIVER,isSmsRunning);
        editor.commit();
    }

    public boolean isSmsReceiverRun(){
        return  pref.getBoolean(KEY_SMS_RECEIVER, false);
    }

    /**
     * Turns the map into JSON text, so {"bhk" -> "2"} is stored as {"bhk":"2"}; a null map writes
     * nothing and the previous search stays.
     */
    public void setLastSearch(HashMap<String, String> filters){
        if(filters!=null) {
            JSONObject object = new JSONObject(filters);
            editor.putString(KEY_LAST_SEARCH, object.toString());
            editor.commit();
        }
    }

    /**
     * Storing null removes the key, so getLastSearch returns null afterwards.
     */
    public void resetLastSearch(){
        editor.putString(KEY_LAST_SEARCH, null);
        editor.commit();
    }

    public String getLastSearchAddMore(){
        return pref.getString(KEY_LAST_SEARCH_ADD_MORE_NAME, null);
    }

    /**
     * Only a null argument is skipped; an empty string is stored as is.
     */
    public void setLastSearchAddMore(String filters){
        if(filters!=null) {
            editor.putString(KEY_LAST_SEARCH_ADD_MORE_NAME, filters);
            editor.commit();
        }
    }

    public void resetLastSearchAddMore(){
        editor.putString(KEY_LAST_SEARCH_ADD_MORE_NAME, null);
        editor.commit();
    }

    public String getLastSearch() {
        return pref.getString(KEY_LAST_SEARCH, null);
    }

    public void setCitySession(String city){
        editor.putString(KEY_CITY_ID,city);
        editor.commit();
    }

    /**
     * Reads "all" when no city was chosen; this is also the id that getCitySessionName looks up.
     */
    public String getCitySession(){
       return pref.getString(KEY_CITY_ID,"all");
    }

    public void setIURCityPageScope(String cityId){
        editor.putString(KEY_CITY_ID_PAGE_SCOPE,cityId);
        editor.commit();
    }

    /**
     * Null when no page scope city was stored.
     */
    public String getIURCityPageScope(){
       return pref.getString(KEY_CITY_ID_PAGE_SCOPE,null);
    }

    public void setLuxuryCitySession(String city){
        editor.putString(KEY_LUXURY_CITY_ID,city);
        editor.commit();
    }

    /**
     * Reads an empty string rather than null when unset.
     */
    public String getLuxuryCitySession(){
       return pref.getString(KEY_LUXURY_CITY_ID,"");
    }

    public void setParentPurposeSession(String purpose){
        editor.putString(KEY_PARENT_PURPOSE,purpose);
        editor.commit();
    }

    public String getParentPurposeSession(){
       // Reads "residential" when unset.
       return pref.getString(KEY_PARENT_PURPOSE,"residential");
    }

    /**
     * Reads the stored city id, with default "all", builds a new DBcities, keeps the lookup result
     * in the public cityModel and dBcities fields, and returns the city name, or null when no
     * record matches.
     */
    public String getCitySessionName(){
        String cityId=getCitySession();
        dBcities = new DBcities(context);
        cityModel=dBcities.getCity(cityId);
        if(cityModel!=null){
            return cityModel.getName();
        }
        else{
            return null;
        }
    }

    public void setPurposeSession(String purpose){
        editor.putString(KEY_PURPOSE,purpose);
        editor.commit();
    }

    public String getPurposeSession(){
       // Reads "Sell" when no purpose was stored.
       return pref.getString(KEY_PURPOSE,"Sell");
    }

    public void setAppSignature(String app_signature){
        editor.putString(KEY_APP_SIGNATURE,app_signature);
        editor.commit();
    }

    public String getAppSignature(){
       return pref.getString(KEY_APP_SIGNATURE,null);
    }

    /**
     * Same JSON storage as setLastSearch; a null map leaves the old counts.
     */
    public void setSessionDashTabCount(HashMap<String, String> tabs){
        if(tabs!=null) {
            JSONObject object = new JSONObject(tabs);
            editor.putString(KEY_SESSION_DASH_TABS_COUNT, object.toString());
            editor.commit();
        }
    }

    public  String getSessionDashTabCount() {
        return pref.getString(KEY_SESSION_DASH_TABS_COUNT, null);
    }

    /**
     * TextUtils.isEmpty skips both null and "", so this setter cannot clear the stored reason; the
     * old value stays.
     */
    public void setInactivatePropReasonSession(String propData){
        if(!TextUtils.isEmpty(propData)) {
            editor.putString(KEY_INACTIVATE_PROP_REASON, propData);
            editor.commit();
        }
    }

    public  String getInactivatePropReasonSession() {
        return pref.getString(KEY_INACTIVATE_PROP_REASON, null);
    }

    /**
     * Null or empty input is skipped, so the stored id can only be replaced by another non-empty
     * value.
     */
    public void setPYPWebViewSessionID(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_PYP_WEBVIEW_ID, val);
            editor.commit();
        }
    }

    public  String getPYPWebViewSessionID() {
        return pref.getString(KEY_PYP_WEBVIEW_ID, null);
    }

    /**
     * Null or empty input is skipped and the previous flag stays.
     */
    public void setGoogleMapFlag(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_FLAG_GOOGLE_MAP, val);
            editor.commit();
        }
    }

    public  String getGoogleMapFlag() {
        return pref.getString(KEY_FLAG_GOOGLE_MAP, null);
    }

    /**
     * Null or empty input is skipped; the getter reads "0" until a value is stored.
     */
    public void setVideoEnquiryFlag(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_VIDEO_ENQ_FLAG, val);
            editor.commit();
        }
    }

    public  String getVideoEnquiryFlag() {
        return pref.getString(KEY_VIDEO_ENQ_FLAG, "0");
    }

    /**
     * Null or empty input is skipped; the getter reads "0" until a value is stored.
     */
    public void setPgMenuFlag(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_PG_MENU_FLAG, val);
            editor.commit();
        }
    }

    public  String getPgMenuFlag() {
        return pref.getString(KEY_PG_MENU_FLAG, "0");
    }

    /**
     * Null or empty input is skipped and the previous status stays.
     */
    public void setNotificationUpdateStatus(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_NOTIFICATION_UPDATE, val);
            editor.commit();
        }
    }

    public  String getNotificationUpdateStatus() {
        return pref.getString(KEY_NOTIFICATION_UPDATE, null);
    }

    /**
     * Null or empty input is skipped; the version string is stored as given.
     */
    public void setAppVersion(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_APP_VERSION, val);
            editor.commit();
        }
    }

    public  String getAppVersion() {
        return pref.getString(KEY_APP_VERSION, null);
    }

    /**
     * Stored as a string, not a number, and skipped when null or empty.
     */
    public void setAppNativeVersionCode(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_NATIVE_VERSION_CODE, val);
            editor.commit();
        }
    }

    public  String getAppNativeVersionCode() {
        return pref.getString(KEY_NATIVE_VERSION_CODE, null);
    }

    /**
     * Null or empty input is skipped and the previous version stays.
     */
    public void setNotificationUpdateVersion(String val){
        if(!TextUtils.isEmpty(val)) {
            editor.putString(KEY_NOTIFICATION_UPDATE_VERSION, val);
            editor.commit();
        }
    }

    public  String getNotificationUpdateVersion() {
        return pref.getString(KEY_NOTIFICATION_UPDATE_VERSION, null);
    }

    /**
     * No empty check here: null removes the key, and the getter then reads "0" again.
     */
    public void setFeedbackDialogSession(String val){
        editor.putString(KEY_FEEDBACK_DIALOG_SESSION, val);
        editor.commit();
    }

    public  String getFeedbackDialogSession() {
        return pref.getString(KEY_FEEDBACK_DIALOG_SESSION, "0");
    }

    /**
     * No empty check: null removes the key, and the getter reads "0".
     */
    public void setFeedbackDialogServerFlag(String val){
        editor.putString(KEY_FEEDBACK_DIALOG_FLAG, val);
        editor.commit();
    }

    public  String getFeedbackDialogServerFlag() {
        return pref.getString(KEY_FEEDBACK_DIALOG_FLAG, "0");
    }

    /**
     * Stored as a string; a caller that counts must parse it, starting from "0" when unset.
     */
    public void setFeedbackDialogPropProjCount(String val){
        editor.putString(KEY_FEEDBACK_DIALOG_PROP_PROJ_COUNT, val);
        editor.commit();
    }

    public  String getFeedbackDialogPropProjCount() {
        return pref.getString(KEY_FEEDBACK_DIALOG_PROP_PROJ_COUNT, "0");
    }

    /**
     * Stored as given with no format check; reads "0" when unset.
     */
    public void setCurrentDate(String val){
        editor.putString(KEY_CURRENT_DATE, val);
        editor.commit();
    }

    public  String getCurrentDate() {
        return pref.getString(KEY_CURRENT_DATE, "0");
    }

    /**
     * No empty check: null removes the key and the getter reads "0".
     */
    public void setSessionIURtoPYP(String val){
        editor.putString(KEY_IUR_TO_PYP, val);
        editor.commit();
    }

    public  String getSessionIURtoPYP() {
        return pref.getString(KEY_IUR_TO_PYP, "0");
    }

    /**
     * No empty check: null removes the key and the getter reads "0".
     */
    public void setSessionShowUserProfileOptions(String val){
        editor.putString(KEY_SHOW_USER_PROFILE_OPTIONS, val);
        editor.commit();
    }

    public  String getSessionShowUserProfileOptions() {
        return pref.getString(KEY_SHOW_USER_PROFILE_OPTIONS, "0");
    }

    public void setSessionAreaUnitTypeSelectedDetailPage(String val){
        editor.putString(KEY_AREA_UNIT_TYPE_SELECTED_DETAIL_PAGE, val);
        editor.commit();
    }

    public  String getSessionAreaUnitTypeSelectedDetailPage() {
        // Reads "sq. ft" when no unit was chosen.
        return pref.getString(KEY_AREA_UNIT_TYPE_SELECTED_DETAIL_PAGE, "sq. ft");
    }
}
