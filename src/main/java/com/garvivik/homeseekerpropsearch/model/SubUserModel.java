/*
 * Mutable holder for one user's ID, first name, email, status and phone, all kept as strings. It
 * can be filled at once through the five-argument constructor or built empty and filled by
 * setters. No field is checked, so any may be null or empty.
 */
package com.garvivik.homeseekerpropsearch.model;

public class SubUserModel {

    private String userID;
    private String userFirstName;
    private String userEmail;
    private String userStatus;
    private String userPhone;

    public SubUserModel() {
    }

    /**
     * Argument order is ID, first name, email, status, phone; all are strings, so swapping two of
     * them still compiles.
     */
    public SubUserModel(String userID, String userFirstName, String userEmail, String userStatus, String userPhone) {
        this.userID = userID;
        this.userFirstName = userFirstName;
        this.userEmail = userEmail;
        this.userStatus = userStatus;
        this.userPhone = userPhone;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
