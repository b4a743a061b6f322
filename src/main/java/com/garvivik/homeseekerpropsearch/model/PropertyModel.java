/*
 * Holds one property listing's data as a flat, mutable set of String fields, together with values
 * about an enquiry, the owner, site visits and seeker activity. Each field has a plain getter and
 * setter. Nothing here parses, validates, formats or derives one field from another. A caller
 * fills the fields it has and reads them back later, and every unset field stays null. Prices,
 * areas, counts, dates and flags all travel as text, so the calling code must do any arithmetic,
 * date handling or boolean test, and must cope with null, empty or non-numeric values.
 */
package com.garvivik.homeseekerpropsearch.model;

/**
 * No constructor is declared, so Java supplies a public no-argument one that leaves every field
 * null. equals and hashCode are not overridden, so two instances holding identical values still
 * compare unequal and hash apart, which matters when instances go into sets or serve as map keys.
 * Nothing here synchronizes, so an instance shared between threads needs locking outside this
 * class.
 */
public class PropertyModel {

    /**
     * Identifier fields are opaque strings, and nothing here checks their format or uniqueness.
     * Setting propertyID leaves propertyKey, propertyURL and the other identifiers unchanged.
     */
    private String propertyID;
    private String propertyPurpose;
    private String userID;
    private String propertyTypeID;
    /**
     * Kept as text, so a count such as "3" must be parsed before any numeric comparison; compared
     * as strings, "10" orders before "9".
     */
    private String bedroom;
    private String propertyName;
    private String propertyDescription;
    private String propertyKey;
    /**
     * Stored as given, and nothing ties possessionDate to possession, so changing one never
     * changes the other.
     */
    private String possessionDate;
    private String possession;

    private String propertyLocality;
    private String propertyAddress1;
    private String propertyAddress2;
    /**
     * Project fields are independent of the listing fields above, so clearing projectID does not
     * clear projectName.
     */
    private String projectID;
    private String projectName;
    private String cityID;
    private String stateID;

    /**
     * price holds whatever text the caller supplies. actualPrice, formattedPrice and commaSepPrice
     * below are separate fields, so changing price leaves all three as they were until the caller
     * sets them too.
     */
    private String price;
    /**
     * type and propertyTypeID are separate fields, and no link between them is kept here.
     */
    private String type;
    /**
     * A flag held as text, so reading it as a boolean is the caller's job, and null, empty and
     * unexpected values all need handling there.
     */
    private String priceOnReq;

    /**
     * Enquiry values share this object with listing values, so one instance can carry a listing
     * and at most one enquiry, since each enquiry field holds a single value.
     */
    private String enquiryID;
    private String postedUserID;
    private String enquiryType;
    private String enquiryTypeID;
    /**
     * enquiryPostedDate and enqdate are distinct fields, and neither is derived from the other
     * here.
     */
    private String enquiryPostedDate;
    private String enqdate;
    private String builtUpArea;

    //property images
    private String propCoverImage;

    /**
     * These city fields and cityID above are set independently, so a cityName that does not match
     * cityID goes undetected here.
     */
    private String cityKey;
    private String cityName;
    private String countryName;
    private String googleLocName;

    private String cityLocID;
    /**
     * Only stored; this class never combines it with any price field.
     */
    private String currencySymbolLeft;
    private String propertyCurrentStatus;

    /**
     * carpetArea and builtUpArea are separate strings with no unit stored alongside them, so
     * comparing the two needs parsing by the caller.
     */
    private String carpetArea;
    private String propertyURL;
    /**
     * Raw and formatted dates sit side by side. setPropertyAddedDate does not refresh
     * formattedAddedDate, and the update date pair behaves the same way, so a caller that changes
     * a raw date must also set its formatted partner.
     */
    private String propertyAddedDate;
    private String formattedAddedDate;
    private String propertyUpdateDate;
    private String formattedUpdateDate;
    /**
     * Only a formatted expiry date is kept, with no raw counterpart.
     */
    private String formattedPropertyExpiryDate;

    private String userTypeID;

    /**
     * Counters are strings, so incrementing one means parse, add and set back, for example "4"
     * becomes "5". A null or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String searched_count;
    private String viewed_count;

    /**
     * Status and flag values here are opaque text, and no check limits them to any set of allowed
     * values.
     */
    private String inactiveStatus;
    private String propertyCanEvaluate;
    /**
     * A day count kept as text and not computed from formattedPropertyExpiryDate or expiry; a
     * value such as "0" or "-2" is stored unchanged.
     */
    private String expiryDaysLeft;
    private String planID;
    private String leadShareFlag;

    private String isNegotiable;
    private String planName;
    private String actualPrice;
    private String formattedPrice;
    private String commaSepPrice;
    /**
     * short_list here and shortlisted further down are separate fields, so setting one does not
     * change the other.
     */
    private String short_list;
    private String expiry;
    private String no_schedule;


    /**
     * Owner contact fields are stored exactly as given, with no trimming and no format check on
     * email or phone.
     */
    private String ownerId;
    private String ownerFName;
    private String ownerLName;
    private String ownerEmail;
    private String ownerPhone;
    /**
     * otpVerified, emailVerified and emailVerifiedStatus are three independent text fields, so
     * they can disagree without any error here.
     */
    private String otpVerified;
    private String emailVerified;
    private String emailVerifiedStatus;
    private String userCompanyName;

    /**
     * Separate from propertyUpdateDate, so updating the listing date does not touch the enquiry
     * dates.
     */
    private String enquiryUpdateDate;
    /**
     * Visit date and time are kept in separate strings, and building a single moment from them is
     * left to the caller.
     */
    private String siteVisit;
    private String siteVisitDate;
    private String siteVisitTime;

    /**
     * Independent of siteVisit and siteVisitDate above, so a visit date with no status, or a
     * status with no date, can be stored.
     */
    private String visitStatus;
    private String objStatus;
    private String projectSubStatus;

    /**
     * Per-listing activity flags held as text, independent of the counters and of short_list.
     */
    private String shortlisted;
    private String contacted;
    private String siteVisited;

    /**
     * Each getter returns the stored reference as it is. Each setter overwrites it with no check,
     * so null or empty strings are accepted and simply read back later.
     */
    public String getPropertyID() {
        return propertyID;
    }

    public void setPropertyID(String propertyID) {
        this.propertyID = propertyID;
    }

    public String getPropertyPurpose() {
        return propertyPurpose;
    }

    public void setPropertyPurpose(String propertyPurpose) {
        this.propertyPurpose = propertyPurpose;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }



    public String getBuiltUpArea() {
        return builtUpArea;
    }

    public void setBuiltUpArea(String builtUpArea) {
        this.builtUpArea = builtUpArea;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public String getPropertyTypeID() {
        return propertyTypeID;
    }

    public void setPropertyTypeID(String propertyTypeID) {
        this.propertyTypeID = propertyTypeID;
    }

    /**
     * Although declared among the accessors, this is an ordinary field like the rest, and it is
     * independent of propertyCurrentStatus and projectSubStatus.
     */
    private String propertyStatus;

    public String getPropertyStatus() {
        return propertyStatus;
    }

    public void setPropertyStatus(String propertyStatus) {
        this.propertyStatus = propertyStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBedroom() {
        return bedroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public String getPriceOnReq() {
        return priceOnReq;
    }

    public void setPriceOnReq(String priceOnReq) {
        this.priceOnReq = priceOnReq;
    }

    public String getPropertyLocality() {
        return propertyLocality;
    }

    public void setPropertyLocality(String propertyLocality) {
        this.propertyLocality = propertyLocality;
    }

    public String getPropCoverImage() {
        return propCoverImage;
    }

    public void setPropCoverImage(String propCoverImage) {
        this.propCoverImage = propCoverImage;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public void setPropertyDescription(String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }

    public String getPropertyCurrentStatus() {
        return propertyCurrentStatus;
    }

    public void setPropertyCurrentStatus(String propertyCurrentStatus) {
        this.propertyCurrentStatus = propertyCurrentStatus;
    }

    public String getPossessionDate() {
        return possessionDate;
    }

    public void setPossessionDate(String possessionDate) {
        this.possessionDate = possessionDate;
    }

    public String getPropertyAddress1() {
        return propertyAddress1;
    }

    public void setPropertyAddress1(String propertyAddress1) {
        this.propertyAddress1 = propertyAddress1;
    }

    public String getPropertyAddress2() {
        return propertyAddress2;
    }

    public void setPropertyAddress2(String propertyAddress2) {
        this.propertyAddress2 = propertyAddress2;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getStateID() {
        return stateID;
    }

    public void setStateID(String stateID) {
        this.stateID = stateID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCityLocID() {
        return cityLocID;
    }

    public void setCityLocID(String cityLocID) {
        this.cityLocID = cityLocID;
    }

    public String getCurrencySymbolLeft() {
        return currencySymbolLeft;
    }

    public void setCurrencySymbolLeft(String currencySymbolLeft) {
        this.currencySymbolLeft = currencySymbolLeft;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCityKey() {
        return cityKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGoogleLocName() {
        return googleLocName;
    }

    public void setGoogleLocName(String googleLocName) {
        this.googleLocName = googleLocName;
    }

    public String getPossession() {
        return possession;
    }

    public void setPossession(String possession) {
        this.possession = possession;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getPropertyURL() {
        return propertyURL;
    }

    public void setPropertyURL(String propertyURL) {
        this.propertyURL = propertyURL;
    }

    public String getPropertyAddedDate() {
        return propertyAddedDate;
    }

    public void setPropertyAddedDate(String propertyAddedDate) {
        this.propertyAddedDate = propertyAddedDate;
    }

    public String getFormattedAddedDate() {
        return formattedAddedDate;
    }

    public void setFormattedAddedDate(String formattedAddedDate) {
        this.formattedAddedDate = formattedAddedDate;
    }

    public String getPropertyUpdateDate() {
        return propertyUpdateDate;
    }

    public void setPropertyUpdateDate(String propertyUpdateDate) {
        this.propertyUpdateDate = propertyUpdateDate;
    }

    public String getFormattedUpdateDate() {
        return formattedUpdateDate;
    }

    public void setFormattedUpdateDate(String formattedUpdateDate) {
        this.formattedUpdateDate = formattedUpdateDate;
    }

    public String getFormattedPropertyExpiryDate() {
        return formattedPropertyExpiryDate;
    }

    public void setFormattedPropertyExpiryDate(String formattedPropertyExpiryDate) {
        this.formattedPropertyExpiryDate = formattedPropertyExpiryDate;
    }

    public String getCarpetArea() {
        return carpetArea;
    }

    public void setCarpetArea(String carpetArea) {
        this.carpetArea = carpetArea;
    }

    /**
     * The underscore is kept in the accessor names, so bean-style introspection derives the
     * property name searched_count rather than searchedCount; viewed_count, short_list and
     * no_schedule follow the same pattern.
     */
    public String getSearched_count() {
        return searched_count;
    }

    public void setSearched_count(String searched_count) {
        this.searched_count = searched_count;
    }

    public String getViewed_count() {
        return viewed_count;
    }

    public void setViewed_count(String viewed_count) {
        this.viewed_count = viewed_count;
    }

    public String getExpiryDaysLeft() {
        return expiryDaysLeft;
    }

    public void setExpiryDaysLeft(String expiryDaysLeft) {
        this.expiryDaysLeft = expiryDaysLeft;
    }

    public String getInactiveStatus() {
        return inactiveStatus;
    }

    public void setInactiveStatus(String inactiveStatus) {
        this.inactiveStatus = inactiveStatus;
    }

    public String getPropertyCanEvaluate() {
        return propertyCanEvaluate;
    }

    public void setPropertyCanEvaluate(String propertyCanEvaluate) {
        this.propertyCanEvaluate = propertyCanEvaluate;
    }

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getLeadShareFlag() {
        return leadShareFlag;
    }

    public void setLeadShareFlag(String leadShareFlag) {
        this.leadShareFlag = leadShareFlag;
    }

    /**
     * Because the getter is named getIsNegotiable, bean-style introspection derives the property
     * name isNegotiable, which matches the field.
     */
    public String getIsNegotiable() {
        return isNegotiable;
    }

    public void setIsNegotiable(String isNegotiable) {
        this.isNegotiable = isNegotiable;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public String getCommaSepPrice() {
        return commaSepPrice;
    }

    public void setCommaSepPrice(String commaSepPrice) {
        this.commaSepPrice = commaSepPrice;
    }

    public String getShort_list() {
        return short_list;
    }

    public void setShort_list(String short_list) {
        this.short_list = short_list;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getNo_schedule() {
        return no_schedule;
    }

    public void setNo_schedule(String no_schedule) {
        this.no_schedule = no_schedule;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerFName() {
        return ownerFName;
    }

    public void setOwnerFName(String ownerFName) {
        this.ownerFName = ownerFName;
    }

    public String getOwnerLName() {
        return ownerLName;
    }

    public void setOwnerLName(String ownerLName) {
        this.ownerLName = ownerLName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOtpVerified() {
        return otpVerified;
    }

    public void setOtpVerified(String otpVerified) {
        this.otpVerified = otpVerified;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getEmailVerifiedStatus() {
        return emailVerifiedStatus;
    }

    public void setEmailVerifiedStatus(String emailVerifiedStatus) {
        this.emailVerifiedStatus = emailVerifiedStatus;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }

    public String getEnquiryID() {
        return enquiryID;
    }

    public void setEnquiryID(String enquiryID) {
        this.enquiryID = enquiryID;
    }

    public String getPostedUserID() {
        return postedUserID;
    }

    public void setPostedUserID(String postedUserID) {
        this.postedUserID = postedUserID;
    }

    public String getEnquiryType() {
        return enquiryType;
    }

    public void setEnquiryType(String enquiryType) {
        this.enquiryType = enquiryType;
    }

    public String getEnquiryTypeID() {
        return enquiryTypeID;
    }

    public void setEnquiryTypeID(String enquiryTypeID) {
        this.enquiryTypeID = enquiryTypeID;
    }

    public String getEnquiryPostedDate() {
        return enquiryPostedDate;
    }

    public void setEnquiryPostedDate(String enquiryPostedDate) {
        this.enquiryPostedDate = enquiryPostedDate;
    }

    public String getEnqdate() {
        return enqdate;
    }

    public void setEnqdate(String enqdate) {
        this.enqdate = enqdate;
    }

    public String getEnquiryUpdateDate() {
        return enquiryUpdateDate;
    }

    public void setEnquiryUpdateDate(String enquiryUpdateDate) {
        this.enquiryUpdateDate = enquiryUpdateDate;
    }

    public String getSiteVisit() {
        return siteVisit;
    }

    public void setSiteVisit(String siteVisit) {
        this.siteVisit = siteVisit;
    }

    public String getSiteVisitDate() {
        return siteVisitDate;
    }

    public void setSiteVisitDate(String siteVisitDate) {
        this.siteVisitDate = siteVisitDate;
    }

    public String getSiteVisitTime() {
        return siteVisitTime;
    }

    public void setSiteVisitTime(String siteVisitTime) {
        this.siteVisitTime = siteVisitTime;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getObjStatus() {
        return objStatus;
    }

    public void setObjStatus(String objStatus) {
        this.objStatus = objStatus;
    }

    public String getProjectSubStatus() {
        return projectSubStatus;
    }

    public void setProjectSubStatus(String projectSubStatus) {
        this.projectSubStatus = projectSubStatus;
    }

    public String getShortlisted() {
        return shortlisted;
    }

    public void setShortlisted(String shortlisted) {
        this.shortlisted = shortlisted;
    }

    public String getContacted() {
        return contacted;
    }

    public void setContacted(String contacted) {
        this.contacted = contacted;
    }

    public String getSiteVisited() {
        return siteVisited;
    }

    /**
     * Like every setter here, it returns void, so calls cannot be chained.
     */
    public void setSiteVisited(String siteVisited) {
        this.siteVisited = siteVisited;
    }
}
