/*
 * Plain data holder for one property project listing: identifiers, location names, status and
 * possession details, media links, activity counts and price and area ranges, all stored as
 * Strings. It declares no constructor, so instances start with every field null and are filled
 * through setters that store their argument unchanged. Unlike AppUser and CityMetaModel it carries
 * no table schema and is not Serializable. No field is derived from another, so related values
 * such as a raw price and its formatted form must each be set by the caller.
 */
package com.garvivik.homeseekerpropsearch.model;

public class ProjectModel {
    /**
     * Identifiers such as projectID, userID, cityID and stateID are text, so comparing them needs
     * equals, and sorting them without parsing puts "10" before "9".
     */
    private String projectID;
    private String userID;
    private String cityID;
    private String stateID;
    private String projectStatus;
    private String cityLocationID;
    private String projectKey;
    /**
     * Dates here and in projectAddedDate and projectUpdateDate are unparsed strings with no
     * enforced format; any date arithmetic needs the caller to parse them and handle null.
     */
    private String possessionDate;
    private String bedrooms;
    private String projectSubStatus;
    /**
     * possession and possessionDate are separate fields; setting one leaves the other unchanged.
     */
    private String possession;
    private String projectAddedDate;
    private String projectCurrentStatus;
    private String projectName;
    private String projectAddress1;
    private String projectAddress2;
    private String userTypeID;
    private String userCompanyName;
    private String cityLocName;
    private String cityKeyID;
    private String cityName;
    private String googleLocName;
    private String countryName;
    /**
     * viewedCount and viewed_count are two independent fields with their own accessors; writing
     * one never updates the other, so readers must use the one their source filled.
     */
    private String viewedCount;
    /**
     * shortlisted, contacted and siteVisited hold whatever text they are given; nothing turns them
     * into booleans or counts.
     */
    private String shortlisted;
    /**
     * Counts are text, so incrementing one means parsing first: "41" becomes 41, plus one gives
     * 42, stored back as "42".
     */
    private String searched_count;
    private String viewed_count;
    private String project_url;
    private String contacted;
    private String siteVisited;
    private String reraRegistrationNo;
    private String brochurePdf;
    private String planName;
    private String projectElevationImage;
    private String projectElevationImageMob;
    private String projectThreeSixtyImage;
    /**
     * projlink and project_url are likewise separate fields, with no link kept between them.
     */
    private String projlink;
    private String leadShareFlag;
    private String proj_cov_img;

    private String propertyTypeID;
    /**
     * Nothing keeps min_area at or below max_area, or requires both to be set.
     */
    private String min_area;
    private String max_area;
    /**
     * Each price bound has three fields, the raw value, its _poreq companion and a formatted_
     * string, and none is computed from another, so changing min_price alone leaves
     * formatted_min_price showing the old value.
     */
    private String min_price;
    private String min_poreq;
    private String formatted_min_price;
    private String max_price;
    private String max_poreq;
    private String formatted_max_price;
    /**
     * output_price, priceOnReq and pricePerSqFt stand alone; the class does not work them out from
     * the min and max fields.
     */
    private String output_price;
    private String priceOnReq;
    private String no_schedule;
    private String projectUpdateDate;
    private String propertyUnitTypeNames;
    private String attributeName;
    private String attributeImage;
    private String pricePerSqFt;

    /**
     * Every getter returns its field as is, possibly null, and every setter overwrites it without
     * checks.
     */
    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getCityLocationID() {
        return cityLocationID;
    }

    public void setCityLocationID(String cityLocationID) {
        this.cityLocationID = cityLocationID;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getPossessionDate() {
        return possessionDate;
    }

    public void setPossessionDate(String possessionDate) {
        this.possessionDate = possessionDate;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getProjectSubStatus() {
        return projectSubStatus;
    }

    public void setProjectSubStatus(String projectSubStatus) {
        this.projectSubStatus = projectSubStatus;
    }

    public String getPossession() {
        return possession;
    }

    public void setPossession(String possession) {
        this.possession = possession;
    }

    public String getProjectAddedDate() {
        return projectAddedDate;
    }

    public void setProjectAddedDate(String projectAddedDate) {
        this.projectAddedDate = projectAddedDate;
    }

    public String getProjectUpdateDate() {
        return projectUpdateDate;
    }

    public void setProjectUpdateDate(String projectUpdateDate) {
        this.projectUpdateDate = projectUpdateDate;
    }

    public String getProjectCurrentStatus() {
        return projectCurrentStatus;
    }

    public void setProjectCurrentStatus(String projectCurrentStatus) {
        this.projectCurrentStatus = projectCurrentStatus;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectAddress1() {
        return projectAddress1;
    }

    public void setProjectAddress1(String projectAddress1) {
        this.projectAddress1 = projectAddress1;
    }

    public String getProjectAddress2() {
        return projectAddress2;
    }

    public void setProjectAddress2(String projectAddress2) {
        this.projectAddress2 = projectAddress2;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }

    public String getCityLocName() {
        return cityLocName;
    }

    public void setCityLocName(String cityLocName) {
        this.cityLocName = cityLocName;
    }

    public String getCityKeyID() {
        return cityKeyID;
    }

    public void setCityKeyID(String cityKeyID) {
        this.cityKeyID = cityKeyID;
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

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Accessor names keep the underscores of their fields, so renaming a field without its
     * accessors leaves the two out of step.
     */
    public String getProject_url() {
        return project_url;
    }

    public void setProject_url(String project_url) {
        this.project_url = project_url;
    }

    public String getViewedCount() {
        return viewedCount;
    }

    /**
     * Sets only viewedCount; viewed_count keeps its own value.
     */
    public void setViewedCount(String viewedCount) {
        this.viewedCount = viewedCount;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getSearched_count() {
        return searched_count;
    }

    public void setSearched_count(String searched_count) {
        this.searched_count = searched_count;
    }

    public String getViewed_count() {
        return viewed_count;
    }

    /**
     * Sets only viewed_count; viewedCount is untouched.
     */
    public void setViewed_count(String viewed_count) {
        this.viewed_count = viewed_count;
    }

    public String getReraRegistrationNo() {
        return reraRegistrationNo;
    }

    public void setReraRegistrationNo(String reraRegistrationNo) {
        this.reraRegistrationNo = reraRegistrationNo;
    }

    public String getBrochurePdf() {
        return brochurePdf;
    }

    public void setBrochurePdf(String brochurePdf) {
        this.brochurePdf = brochurePdf;
    }

    public String getProjectElevationImage() {
        return projectElevationImage;
    }

    public void setProjectElevationImage(String projectElevationImage) {
        this.projectElevationImage = projectElevationImage;
    }

    public String getProjectElevationImageMob() {
        return projectElevationImageMob;
    }

    public void setProjectElevationImageMob(String projectElevationImageMob) {
        this.projectElevationImageMob = projectElevationImageMob;
    }

    public String getProjectThreeSixtyImage() {
        return projectThreeSixtyImage;
    }

    public void setProjectThreeSixtyImage(String projectThreeSixtyImage) {
        this.projectThreeSixtyImage = projectThreeSixtyImage;
    }

    public String getProjlink() {
        return projlink;
    }

    public void setProjlink(String projlink) {
        this.projlink = projlink;
    }

    public String getLeadShareFlag() {
        return leadShareFlag;
    }

    public void setLeadShareFlag(String leadShareFlag) {
        this.leadShareFlag = leadShareFlag;
    }

    public String getProj_cov_img() {
        return proj_cov_img;
    }

    public void setProj_cov_img(String proj_cov_img) {
        this.proj_cov_img = proj_cov_img;
    }

    public String getPropertyTypeID() {
        return propertyTypeID;
    }

    public void setPropertyTypeID(String propertyTypeID) {
        this.propertyTypeID = propertyTypeID;
    }

    public String getMin_area() {
        return min_area;
    }

    public void setMin_area(String min_area) {
        this.min_area = min_area;
    }

    public String getMax_area() {
        return max_area;
    }

    public void setMax_area(String max_area) {
        this.max_area = max_area;
    }

    public String getMin_price() {
        return min_price;
    }

    /**
     * Does not touch formatted_min_price, min_poreq or pricePerSqFt.
     */
    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMin_poreq() {
        return min_poreq;
    }

    public void setMin_poreq(String min_poreq) {
        this.min_poreq = min_poreq;
    }

    public String getFormatted_min_price() {
        return formatted_min_price;
    }

    public void setFormatted_min_price(String formatted_min_price) {
        this.formatted_min_price = formatted_min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    /**
     * No check against min_price, so a max below the min is stored as given.
     */
    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getMax_poreq() {
        return max_poreq;
    }

    public void setMax_poreq(String max_poreq) {
        this.max_poreq = max_poreq;
    }

    public String getFormatted_max_price() {
        return formatted_max_price;
    }

    public void setFormatted_max_price(String formatted_max_price) {
        this.formatted_max_price = formatted_max_price;
    }

    public String getOutput_price() {
        return output_price;
    }

    public void setOutput_price(String output_price) {
        this.output_price = output_price;
    }

    /**
     * priceOnReq is kept apart from min_poreq and max_poreq; setting it changes neither.
     */
    public String getPriceOnReq() {
        return priceOnReq;
    }

    public void setPriceOnReq(String priceOnReq) {
        this.priceOnReq = priceOnReq;
    }

    public String getNo_schedule() {
        return no_schedule;
    }

    public void setNo_schedule(String no_schedule) {
        this.no_schedule = no_schedule;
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

    public void setSiteVisited(String siteVisited) {
        this.siteVisited = siteVisited;
    }

    public String getPropertyUnitTypeNames() {
        return propertyUnitTypeNames;
    }

    public void setPropertyUnitTypeNames(String propertyUnitTypeNames) {
        this.propertyUnitTypeNames = propertyUnitTypeNames;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeImage() {
        return attributeImage;
    }

    public void setAttributeImage(String attributeImage) {
        this.attributeImage = attributeImage;
    }

    /**
     * pricePerSqFt is never derived: setting min_price to "5000000" and min_area to "1000" leaves
     * it unchanged, and a caller wanting "5000" must compute and set it.
     */
    public String getPricePerSqFt() {
        return pricePerSqFt;
    }

    public void setPricePerSqFt(String pricePerSqFt) {
        this.pricePerSqFt = pricePerSqFt;
    }
}
