/*
 * Holds one app user's profile, verification flags and token as plain strings, and carries the
 * layout of the local rp_users table used to store such users. The COLUMN_ constants name each
 * column, CREATE_TABLE joins them into one statement, and the ten-argument constructor takes
 * values in that same column order. Getters and setters read or replace single fields with no
 * checks, so any mix of nulls or arbitrary text can be held.
 */
package com.garvivik.homeseekerpropsearch.model;

public class AppUser {

    /**
     * These constants concatenate into CREATE_TABLE as CREATE TABLE rp_users(isNewUser
     * TEXT,isMobileVerified TEXT,isEmailVerified TEXT,isUserNeedVerified TEXT,userID TEXT,userName
     * TEXT,mobile TEXT,email TEXT,token TEXT,profileImgUrl TEXT); every column is TEXT with no key
     * or constraint, so that table accepts nulls and repeated userID rows. Changing a value here
     * changes the SQL text only, not a table already created from it.
     */
    public static final String TABLE_NAME = "rp_users";
    public static final String COLUMN_IS_NEW_USER = "isNewUser";
    public static final String COLUMN_IS_MOBILE_VERIFIED = "isMobileVerified";
    public static final String COLUMN_IS_EMAIL_VERIFIED = "isEmailVerified";
    public static final String COLUMN_IS_USER_NEED_VERIFIED = "isUserNeedVerified";
    public static final String COLUMN_USER_ID = "userID";
    public static final String COLUMN_USER_NAME = "userName";
    public static final String COLUMN_MOBILE = "mobile";
    public static final String COLUMN_EMAIL = "email";
    /**
     * The column is spelled profileImgUrl while the field is profileImgURL, so the constant, not
     * the field name, is the column name.
     */
    public static final String COLUMN_PROFILE_IMG_URL = "profileImgUrl";
    public static final String COLUMN_TOKEN = "token";

    /**
     * The flag fields are strings rather than booleans, so whatever text a caller supplies is kept
     * verbatim and tests on them need string comparison; any of the ten fields may be null.
     */
    private String isNewUser;
    private String isMobileVerified;
    private String isEmailVerified;
    private String isUserNeedVerified;
    private String userID;
    private String userName;
    private String mobile;
    private String email;
    private String token;
    private String profileImgURL;

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_IS_NEW_USER + " TEXT,"
                    + COLUMN_IS_MOBILE_VERIFIED + " TEXT,"
                    + COLUMN_IS_EMAIL_VERIFIED + " TEXT,"
                    + COLUMN_IS_USER_NEED_VERIFIED + " TEXT,"
                    + COLUMN_USER_ID + " TEXT,"
                    + COLUMN_USER_NAME + " TEXT,"
                    + COLUMN_MOBILE + " TEXT,"
                    + COLUMN_EMAIL + " TEXT,"
                    + COLUMN_TOKEN + " TEXT,"
                    + COLUMN_PROFILE_IMG_URL + " TEXT"
                    + ")";

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public AppUser() {
    }

    /**
     * Parameter order follows the CREATE_TABLE column order, with token before profileImgURL;
     * since all ten are Strings, swapping two arguments still compiles and stores values in the
     * wrong fields.
     */
    public AppUser(String isNewUser, String isMobileVerified, String isEmailVerified,
                   String isUserNeedVerified, String userID, String userName,
                   String mobile, String email, String token, String profileImgURL) {
        this.isNewUser = isNewUser;
        this.isMobileVerified = isMobileVerified;
        this.isEmailVerified = isEmailVerified;
        this.isUserNeedVerified = isUserNeedVerified;
        this.userID = userID;
        this.userName = userName;
        this.mobile = mobile;
        this.email = email;
        this.token = token;
        this.profileImgURL = profileImgURL;
    }

    /**
     * Each getter and setter pair reads or overwrites one field without validation, so
     * setIsNewUser("yes") and setIsNewUser("1") are both stored as given.
     */
    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(String isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(String isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public String getIsUserNeedVerified() {
        return isUserNeedVerified;
    }

    public void setIsUserNeedVerified(String isUserNeedVerified) {
        this.isUserNeedVerified = isUserNeedVerified;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProfileImgURL() {
        return profileImgURL;
    }

    public void setProfileImgURL(String profileImgURL) {
        this.profileImgURL = profileImgURL;
    }

    @Override
    public String toString() {
        // Lists userID, userName, mobile, email, token and profileImgURL but none of the four
        // flags, and unset fields print as null: a user with only userID "7" set gives
        // AppUser{userID='7', userName='null', mobile='null', email='null', token='null',
        // profileImgURL='null'}.
        return "AppUser{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", token='" + token + '\'' +
                ", profileImgURL='" + profileImgURL + '\'' +
                '}';
    }
}
