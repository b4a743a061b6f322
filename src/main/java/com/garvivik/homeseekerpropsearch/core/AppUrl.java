/*
 * Holds the server addresses the app calls as string constants, plus two helpers that build
 * dashboard page addresses from parts the caller supplies. Most API constants are DOMAIN, then the
 * ALIAS prefix, then a versioned path such as /v1/search/... or /v2/luxury/.... Pages shown to
 * users skip ALIAS and are built on SITE_MOBILE_DOMAIN or DOMAIN, and the two map lookups point at
 * the Google Maps web service host instead. Each constant is a static final String built only from
 * literals and other such constants, so Java treats it as a compile-time constant and copies its
 * text into every class that reads it; a changed value takes effect only in code recompiled
 * against it.
 */
package com.garvivik.homeseekerpropsearch.core;

/**
 * Has only static members, so callers read values as AppUrl.NAME and never need an instance.
 */
public class AppUrl {

    /**
     * Inserted between DOMAIN and the versioned path of each API constant; changing it moves all
     * of those endpoints at once, but not the page constants or the two helper methods.
     */
    public static final String ALIAS = "/apis";
    /**
     * Within this class it feeds only SITE_MOBILE_DOMAIN, which the legal pages further down build
     * on.
     */
    public static final String MOBILE = "/mobile";
    /**
     * Has a scheme and no trailing slash, and every path appended below starts with its own slash;
     * a trailing slash here would double it in each derived constant.
     */
    public static final String DOMAIN = "https://www.propertyportal.example";
    /**
     * Base for the mobile web pages: DOMAIN followed by MOBILE, with each page slug such as
     * /about-us appended later.
     */
    public static final String SITE_MOBILE_DOMAIN = DOMAIN + MOBILE;

    //CDN PATH
    public static final String CDN_PATH = "https://cdn.propertyportal.example/public/uploads/project/images/default/large";

    //  Get INTERPRETATION TAGS List
    public static final String USER_INTERPRETATION_TAGS = DOMAIN + ALIAS + "/v1/recommendations/user_interpretations";

    //  Get RECOMENDATION HOMEPAGE LISTING
    public static final String REC_HOMEPAGE_LISTING = DOMAIN + ALIAS + "/v1/recommendations/rec_intpt_home";

    //  Get Properties by Requirement List
    public static final String GET_REC_REQUIREMENT_LIST = DOMAIN + ALIAS + "/v1/recommendations/get_recomm_by_requirements_prop";

    //  Get USER MAY INTEREST List
    public static final String REC_USER_MAY_INTEREST_LIST = DOMAIN + ALIAS + "/v1/recommendations/rec_user_may_interested";

    //  Get SHORTLISTED RECOMMENDATION List
    public static final String GET_SHORTLIST_REC_LIST = DOMAIN + ALIAS + "/v1/recommendations/get_rec_shortlisted_prop";

    //  Get INTEREST PROPERTY List
    public static final String REC_INTPT_PROP_LIST = DOMAIN + ALIAS + "/v1/recommendations/rec_intpt_prop";

    //  Get WHY RECOMMENDATION List
    public static final String GET_WHY_RECOMMENDATION_LIST = DOMAIN + ALIAS + "/v1/recommendations/get_why_recommendations_data";
    /**
     * Posts recommendation activity to the same v1 recommendations path used by the listing calls
     * above.
     */
    public static final String UPDATE_REC_ACTIVITIES = DOMAIN + ALIAS + "/v1/recommendations/rec_update_activities";
    /**
     * The tag endpoints repeat the path of GET_SHORTLIST_REC_LIST and GET_REC_REQUIREMENT_LIST
     * with a _tags suffix, so renaming one side of a pair needs the other checked too.
     */
    public static final String GET_SHORTLIST_REC_TAGS = DOMAIN + ALIAS + "/v1/recommendations/get_rec_shortlisted_prop_tags";
    public static final String GET_REQUIREMENT_PROP_TAGS = DOMAIN + ALIAS + "/v1/recommendations/get_recomm_by_requirements_prop_tags";

    // Get Poster New Analytics related api
    public static final String GET_MONGO_STATUS = DOMAIN + ALIAS + "/v1/analytics/get_mongo_server_status";
    /**
     * Shares the v1 analytics path with SAVE_VIEWED, SAVE_SEARCH, SYNC_PROCESS and
     * SEEKER_SNIPPET_COUNT.
     */
    public static final String GET_CLIENT_ID_BY_ANALYTIC_ID = DOMAIN + ALIAS + "/v1/analytics/get_client_id_by_analytics_id";

    // To Get COLLECTIONS CYI
    public static final String GET_EXCLUSIVE_BUNDLE = DOMAIN + ALIAS + "/v1/collections/get_search_collections_list";

    // To Get COLLECTIONS CYI
    public static final String GET_HOME_EXCLUSIVE_BUNDLE = DOMAIN + ALIAS + "/v1/collections/get_home_exclusive_bundles";

    // To Get Property Deal
    public static final String GET_HOME_PROPERTY_DEALS = DOMAIN + ALIAS + "/v1/home/get_property_deals";

    // To Get Trending Locality
    public static final String GET_TRENDING_LOCALITY = DOMAIN + ALIAS + "/v1/home/get_trending_localities";

    // Get Popular Builder
    public static final String GET_POPULAR_BUILDER = DOMAIN + ALIAS + "/v1/home/get_popular_builders";

    // Get curated collection
    public static final String GET_HOME_CURATED_COLLECTION = DOMAIN + ALIAS + "/v1/home/get_curated_collection";

    // Get RECENT PROJECTS
    public static final String GET_RECENT_PROJECTS = DOMAIN + ALIAS + "/v1/home/get_recent_projects";
    // Get RECENT PROPERTIES
    public static final String GET_RECENT_PROPERTIES = DOMAIN + ALIAS + "/v1/home/get_recent_properties";

    /**
     * Featured projects come from the projects path while featured agents come from the home path,
     * so the two are not served by one group.
     */
    public static final String GET_FEATURED_PROJECT = DOMAIN + ALIAS + "/v1/projects/get_featured_projects";
    public static final String GET_FEATURED_AGENTS = DOMAIN + ALIAS + "/v1/home/get_featured_agents";
    // Save Viewed url
    public static final String SAVE_VIEWED = DOMAIN + ALIAS + "/v1/analytics/save_view_object";
    // Search list url
    public static final String GET_PROPERTY_LISTING = DOMAIN + ALIAS + "/v1/search/get_property_list";
    /**
     * Differs from GET_PROPERTY_LISTING only in the /v2 segment; a caller picks the version by the
     * constant it passes, and both stay reachable.
     */
    public static final String GET_PROPERTY_LISTING_V2 = DOMAIN + ALIAS + "/v2/search/get_property_list";
    public static final String GET_FILTER_FEATURED_LSIT = DOMAIN + ALIAS + "/v1/search/get_filter_featured_list";
    /**
     * Inventories are read from the home path, not from the search path above.
     */
    public static final String GET_INVENTORIES = DOMAIN + ALIAS + "/v1/home/get_inventories";

    //Search property detail url
    public static final String GET_PROPERTY_LIST_DETAILS = DOMAIN + ALIAS + "/v1/search/get_property_list_detail";
    /**
     * Same pairing as the listing: only /v1 versus /v2 separates the two detail endpoints.
     */
    public static final String GET_PROPERTY_LIST_DETAILS_V2 = DOMAIN + ALIAS + "/v2/search/get_property_list_detail";

    /**
     * Enquiry status is served from the users path, not the enquiry path used for saving
     * enquiries.
     */
    public static final String USER_PROFILE_ENQUIRY_STATUS = DOMAIN + ALIAS + "/v1/users/get_user_profile_enquiry_status";
    /**
     * Project and unit detail share the projects path, while galleries for both properties and
     * projects sit under a separate galleries path.
     */
    public static final String PROJECT_DETAILS = DOMAIN + ALIAS + "/v1/projects/get_project_detail";
    public static final String PROJECT_UNIT_DETAILS = DOMAIN + ALIAS + "/v1/projects/get_unit_detail";
    public static final String PROPERTY_GALLERY = DOMAIN + ALIAS + "/v1/galleries/get_property_gallery";
    public static final String PROJECT_GALLERY = DOMAIN + ALIAS + "/v1/galleries/get_project_gallery";
    /**
     * Single property detail lives under properties; GET_PROPERTY_LIST_DETAILS is a different
     * endpoint under search.
     */
    public static final String PROPERTY_DETAILS = DOMAIN + ALIAS + "/v1/properties/get_properties_detail";
    /**
     * The nearby-data pair uses the same endpoint name under two paths: projects for
     * GET_NEARBY_LOC_PROJ_DATA, properties for GET_NEARBY_LOC_PROP_DATA.
     */
    public static final String GET_NEARBY_LOC_PROJ_DATA = DOMAIN + ALIAS + "/v1/projects/get_nearby_loc_proj_data";
    public static final String GET_NEARBY_LOC_PROP_DATA = DOMAIN + ALIAS + "/v1/properties/get_nearby_loc_prop_data";

    //Save search
    public static final String SAVE_SEARCH = DOMAIN + ALIAS + "/v1/analytics/save_search";

    // Get PROPERTY COUNT
    public static final String GET_PROPERTY_COUNT = DOMAIN + ALIAS + "/v1/search/get_property_count";
    /**
     * Version 2 of the count; only the /v2 segment differs from GET_PROPERTY_COUNT.
     */
    public static final String GET_PROPERTY_COUNT_V2 = DOMAIN + ALIAS + "/v2/search/get_property_count";

    public static final String FILTER_OPTION = DOMAIN + ALIAS + "/v1/search/filter_options";
    /**
     * Version 2 of the filter options; FILTER_OPTION keeps the /v1 form.
     */
    public static final String FILTER_OPTION_v2 = DOMAIN + ALIAS + "/v2/search/filter_options";
    public static final String GET_FILTER_SUGGEST_LIST = DOMAIN + ALIAS + "/v1/search/get_filter_suggest_list";

    //    Login Signup Urls
    public static final String SEND_LOGING_OTP = DOMAIN + ALIAS + "/v1/auth/send_login_otp";
    /**
     * Pairs with SEND_LOGING_OTP under the same auth path; the email pair below lives under users
     * instead.
     */
    public static final String VERIFY_LOGING_OTP = DOMAIN + ALIAS + "/v1/auth/verify_login_otp";
    public static final String REGISTER_EMAIL = DOMAIN + ALIAS + "/v1/users/register_email";
    public static final String VERIFY_EMAIL_OTP = DOMAIN + ALIAS + "/v1/users/verify_email_by_otp";
    /**
     * Requirements are saved under their own requirement path rather than under users.
     */
    public static final String POST_YOUR_REQUIREMENT = DOMAIN + ALIAS + "/v1/requirement/save_requirement";


    /**
     * Report and feedback type are /v1, while SAVE_FEEDBACK further down is /v2 under the same
     * feedback path.
     */
    public static final String FEEDBACK_REPORT = DOMAIN + ALIAS + "/v1/feedback/feedback_report";

    // Seeker Shortlisted url's
    public static final String SHORT_PROPERTY = DOMAIN + ALIAS + "/v1/journey/sort_element";
    /**
     * Adding and removing a shortlisted item use the journey path's sort_element and
     * unsort_element, and the shortlisted list below reads from that journey path as well.
     */
    public static final String UNSHORT_PROPERTY = DOMAIN + ALIAS + "/v1/journey/unsort_element";
    /**
     * Enquiries and seeker-side site visit changes share the v1 enquiry path.
     */
    public static final String SAVE_ENQUIRY = DOMAIN + ALIAS + "/v1/enquiry/save_enquiry";
    public static final String RESCHEDULED_SITE_VISIT = DOMAIN + ALIAS + "/v1/enquiry/reschedule_sitevisit";
    public static final String CANCEL_SITE_VISIT = DOMAIN + ALIAS + "/v1/enquiry/cancel_site_visit";
    public static final String GET_SITEVISIT_POSTER_DETAILS = DOMAIN + ALIAS + "/v1/enquiry/get_sitevisit_poster_detail";
    public static final String GET_ENQUIRY_POSTER_DETAILS = DOMAIN + ALIAS + "/v1/enquiry/get_enquiry_poster_detail";
    /**
     * Tracking of logged-in users is posted to the users path, not to analytics.
     */
    public static final String SAVE_LOGGED_IN_TRACKING = DOMAIN + ALIAS + "/v1/users/save_logged_in_tracking";
    /**
     * Not built on DOMAIN; it ends with ?, so query parameters can be appended directly, for
     * example adding location=1,2 gives .../json?location=1,2.
     */
    public static final String NEAR_BY = "https://maps.googleapis.com/maps/place/nearbysearch/json?";
    /**
     * Unlike NEAR_BY this has no trailing ?, so a caller that appends query parameters must add
     * the ? itself.
     */
    public static final String GET_GEOCODE_ADDR = "http://maps.googleapis.com/maps/api/geocode/json";

    /* seeker interactions*/
    public static final String SEEKER_SEARCH_LIST = DOMAIN + ALIAS + "/v1/journey/searched_list";
    public static final String SEEKER_SHORTLISTED_LIST = DOMAIN + ALIAS + "/v1/journey/shortlisted_list";
    /**
     * Searched, shortlisted and viewed lists come from the journey path; contacted, completed,
     * cancelled, pending and scheduled lists come from the enquiry path.
     */
    public static final String SEEKER_CONTACTED_LIST = DOMAIN + ALIAS + "/v1/enquiry/contacted_list";
    public static final String SEEKER_COMPLETED_LIST = DOMAIN + ALIAS + "/v1/enquiry/completed_list";
    public static final String SEEKER_CANCELLED_LIST = DOMAIN + ALIAS + "/v1/enquiry/cancelled_list";
    public static final String SEEKER_VIEWED_LIST = DOMAIN + ALIAS + "/v1/journey/viewed_list";
    public static final String SEEKER_PENDING_LIST = DOMAIN + ALIAS + "/v1/enquiry/pending_list";
    public static final String SEEKER_SCHEDULED_LIST = DOMAIN + ALIAS + "/v1/enquiry/scheduled_list";


    /**
     * Footer links and menu share the v1 menu path.
     */
    public static final String GET_FOOTER_LINK = DOMAIN + ALIAS + "/v1/menu/get_footer_links";
    public static final String GET_MENU = DOMAIN + ALIAS + "/v1/menu/get_menu";
    /**
     * Agents and builders are served from the users path; GET_AGENT_LIST, GET_AGENT_LISTING and
     * GET_AGENT_DETAILS map to three distinct endpoints, get_agent_list, get_agents and
     * get_agent_detail.
     */
    public static final String GET_AGENT_LIST = DOMAIN + ALIAS + "/v1/users/get_agent_list";
    public static final String GET_AGENT_DETAILS = DOMAIN + ALIAS + "/v1/users/get_agent_detail";
    public static final String GET_AGENT_LISTING = DOMAIN + ALIAS + "/v1/users/get_agents";
    public static final String GET_BUILDER_PROPERTIES = DOMAIN + ALIAS + "/v1/users/get_builder_properties";
    public static final String GET_BUILDER_DETAILS = DOMAIN + ALIAS + "/v1/users/get_builder_detail";
    public static final String GET_BUILDER_LIST = DOMAIN + ALIAS + "/v1/users/get_builder_list";

    /**
     * All four locality constants share the v1 localities path.
     */
    public static final String GET_LOCATION_LIST = DOMAIN + ALIAS + "/v1/localities/get_localities";
    // Locality summary url
    public static final String GET_LOCALITY_SUMMARY = DOMAIN + ALIAS + "/v1/localities/get_localities_summary";
    public static final String GET_LOCALITY_DETAILS = DOMAIN + ALIAS + "/v1/localities/get_locality_detail";
    public static final String GET_NEAR_BY_LOCALITY = DOMAIN + ALIAS + "/v1/localities/get_nearby_localities";

    // Poster Project related APIs
    public static final String GET_POSTER_PROJECT_LIST = DOMAIN + ALIAS + "/v1/poster_project/projects_list";
    /**
     * Project responses and project info sit under poster_project, beside GET_POSTER_PROJECT_LIST.
     */
    public static final String GET_POSTER_PROJECT_RESPONSES = DOMAIN + ALIAS + "/v1/poster_project/property_responses";
    public static final String GET_POSTER_PROJECT_INFO_DETAILS = DOMAIN + ALIAS + "/v1/poster_project/project_info_dtl";
    // Poster Responses
    public static final String GET_POSTER_RESPONSE = DOMAIN + ALIAS + "/v1/poster_responses/get_responses_list";
    /**
     * Blocking and unblocking a lead are two separate endpoints under poster_responses, not one
     * endpoint with a flag.
     */
    public static final String GET_POSTER_SEEKER_UPDATE_LEAD_BLOCKED = DOMAIN + ALIAS + "/v1/poster_responses/update_lead_blocked";
    public static final String GET_POSTER_SEEKER_UPDATE_LEAD_UNBLOCKED = DOMAIN + ALIAS + "/v1/poster_responses/update_lead_unblocked";
    /**
     * Unlike its neighbours this export uses the poster_property path;
     * GET_POSTER_EXPORT_RESPONSE_LIST below is a different endpoint under poster_responses.
     */
    public static final String GET_POSTER_OBJECT_EXPORT_RESPONSE_LIST = DOMAIN + ALIAS + "/v1/poster_property/export_responses";
    public static final String GET_POSTER_RESPONSE_UPDATE_LEAD_STATUS = DOMAIN + ALIAS + "/v1/poster_responses/update_lead_status";
    /**
     * The accept, reschedule, report and cancel site-visit actions all use submit_ paths under
     * poster_responses, separate from the seeker-side enquiry paths above.
     */
    public static final String GET_POSTER_SITE_VIST_ACCEPT_VISIT = DOMAIN + ALIAS + "/v1/poster_responses/submit_acceptvisit";
    public static final String GET_POSTER_SITE_VIST_RESCHEDULE_VISIT = DOMAIN + ALIAS + "/v1/poster_responses/submit_reschedule";
    public static final String GET_POSTER_SITE_VIST_SUBMIT_REPORT = DOMAIN + ALIAS + "/v1/poster_responses/submit_report";
    public static final String GET_POSTER_SITE_VIST_CANCEL_VISIT = DOMAIN + ALIAS + "/v1/poster_responses/submit_cancelvisit";
    public static final String GET_POSTER_SEEKER_PROFILE_DETAILS = DOMAIN + ALIAS + "/v1/poster_responses/get_seeker_profile";
    public static final String GET_POSTER_SEEKER_VIEW_RESPONSE = DOMAIN + ALIAS + "/v1/poster_responses/get_lead_det";
    public static final String GET_POSTER_EXPORT_RESPONSE_LIST = DOMAIN + ALIAS + "/v1/poster_responses/get_export_responses_list";
    public static final String GET_POSTER_RESPONSE_FORM_FIELD = DOMAIN + ALIAS + "/v1/poster_responses/get_response_form_fields";
    public static final String GET_POSTER_UNIQUE_SEEKER = DOMAIN + ALIAS + "/v1/poster_responses/get_seekers_leads";
    /**
     * Block options for a lead come from get_block_lead_det, distinct from the lead detail at
     * get_lead_det.
     */
    public static final String GET_POSTER_SEEKER_BLOCK_USER_OPTIONS = DOMAIN + ALIAS + "/v1/poster_responses/get_block_lead_det";

//    Analytics

    //get snippet count
    public static final String SEEKER_SNIPPET_COUNT = DOMAIN + ALIAS + "/v1/analytics/get_snippet_count";

    //    Link bank card
    public static final String GET_BANK_LIST = DOMAIN + ALIAS + "/v1/bank/get_bank_list";
    /**
     * Bank list, lead saving, user home loan banks and applied leads all share the v1 bank path.
     */
    public static final String SAVE_BANK_LEAD = DOMAIN + ALIAS + "/v1/bank/save_bank_lead";
    public static final String GET_USER_HOME_LOAN_BANK_LIST = DOMAIN + ALIAS + "/v1/bank/get_user_home_loan_bank_list";
    public static final String GET_BANK_LEAD_APPLIED = DOMAIN + ALIAS + "/v1/bank/get_bank_lead_applied";
    /**
     * Shares the analytics path with SAVE_VIEWED and SAVE_SEARCH.
     */
    public static final String SYNC_PROCESS = DOMAIN + ALIAS + "/v1/analytics/sync_process";
    public static final String UPDATE_USER_TYPE_MARKED = DOMAIN + ALIAS + "/v1/users/update_user_type_marked";
    public static final String GET_APP_SETTING = DOMAIN + ALIAS + "/v1/App_settings/get_settings";
    public static final String POST_POSTER_EMAIL_TO_HO_ADMIN = DOMAIN + ALIAS + "/v1/poster_dashboard/send_email_to_ho_admin";
    /**
     * Property list, status change, price trends, plans, refresh and score use poster_property;
     * site-visit filters and active objects use poster_property_visit.
     */
    public static final String GET_POSTER_PROPERTY_LIST = DOMAIN + ALIAS + "/v1/poster_property/property_list";
    public static final String GET_POSTER_PROPERTY_CHANGE_STATUS = DOMAIN + ALIAS + "/v1/poster_property/change_status";
    public static final String GET_POSTER_FILTER_SITE_VISIT = DOMAIN + ALIAS + "/v1/poster_property_visit/filter_sitevisits";
    public static final String GET_POSTER_PROPERTY_PRICE_TRENDS = DOMAIN + ALIAS + "/v1/poster_property/get_property_price_trends";
    public static final String GET_POSTER_ACTIVE_PROPERTIES = DOMAIN + ALIAS + "/v1/poster_property_visit/active_properties";
    public static final String GET_POSTER_ACTIVE_PROJECTS = DOMAIN + ALIAS + "/v1/poster_property_visit/active_projects";

    //Get site visit
    public static final String GET_POSTER_ACTIVE_OBJECT_SITE_VISIT_LIST = DOMAIN + ALIAS + "/v1/poster_property_visit/view_site_visits";
    public static final String GET_POSTER_PROPERTY_USER_PLAN = DOMAIN + ALIAS + "/v1/poster_property/get_user_plans";

    //Raise a request
    public static final String GET_POSTER_RAISE_REQUEST_FEEDBACK = DOMAIN + ALIAS + "/v1/poster_myrequests/feedback";
    /**
     * Holds the same text as GET_POSTER_PROPERTY_CHANGE_STATUS; they are separate constants, so
     * editing one leaves the other pointing at the old path.
     */
    public static final String CHANGE_INACTIVE_PROP_STATUS = DOMAIN + ALIAS + "/v1/poster_property/change_status";
    public static final String GET_INACTIVATE_PROP_REASONS = DOMAIN + ALIAS + "/v1/Poster_property/inactivate_property_region";
    /**
     * Settings, raising a request, FAQ and content all share the poster_myrequests path with the
     * feedback constant above.
     */
    public static final String GET_POSTER_REQUEST_SETTING = DOMAIN + ALIAS + "/v1/poster_myrequests/settings";
    public static final String GET_POSTER_RAISE_REQUEST = DOMAIN + ALIAS + "/v1/poster_myrequests/raise_request";
    /**
     * Plan detail and campaign list share poster_campaign; payment list and invoice share
     * poster_payment.
     */
    public static final String GET_POSTER_PLAN_DETAILS = DOMAIN + ALIAS + "/v1/poster_campaign/plan_detail";
    public static final String GET_POSTER_CAMPAIGN_LIST = DOMAIN + ALIAS + "/v1/poster_campaign/campaign_list";
    public static final String GET_POSTER_PAYMENT_LIST = DOMAIN + ALIAS + "/v1/poster_payment/get_payment_list";
    public static final String GET_POSTER_SEND_INVOICE = DOMAIN + ALIAS + "/v1/poster_payment/send_invoice";
    /**
     * The about and popular-city data are /v2 endpoints, unlike most home calls above, which are
     * /v1.
     */
    public static final String GET_ABOUT_GARVIVIK = DOMAIN + ALIAS + "/v2/Home/get_about_garvivik";
    public static final String GET_ALL_INDIA_POPULAR_CITIES = DOMAIN + ALIAS + "/v2/Home/get_popular_cities";

    public static final String GET_DASHBOARD_RESPONSE = DOMAIN + ALIAS + "/v1/poster_dashboard/my_prop_res";
    /**
     * The verified pair uses one endpoint name pattern under two paths: properties for properties,
     * projects for projects.
     */
    public static final String GET_HSO_VERIFIED_PROPERTIES = DOMAIN + ALIAS + "/v1/properties/get_hso_verified_properties";
    public static final String GET_MICROSITE_DETAILS = DOMAIN + ALIAS + "/v1/Microsite/get_microsite_detail";
    public static final String GET_HSO_VERIFIED_PROJECTS = DOMAIN + ALIAS + "/v1/projects/get_hso_verified_projects";
    public static final String GET_BANNER = DOMAIN + ALIAS + "/v1/banner/get_banner";
    public static final String GET_POSTER_MY_REQUEST_LOAD_FAQ = DOMAIN + ALIAS + "/v1/poster_myrequests/load_faq";
    public static final String GET_POSTER_MY_REQUEST_LOAD_CONTENT = DOMAIN + ALIAS + "/v1/poster_myrequests/load_content";
    public static final String GET_POSTER_PROPERTY_FILTER_DATA = DOMAIN + ALIAS + "/v1/poster_dashboard/properties_filter_data";
    public static final String GET_POSTER_PROPERTY_REFRESH_PLAN = DOMAIN + ALIAS + "/v1/poster_property/refresh_property_plan";
    public static final String GET_POSTER_PROPERTY_SCORE = DOMAIN + ALIAS + "/v1/poster_property/get_property_score";
    /**
     * Reads user detail from poster_dashboard; ACCOUNT_USER_DETAILS below reads get_user_detail
     * from the users path instead.
     */
    public static final String GET_USER_SUBUSER_DETAILS = DOMAIN + ALIAS + "/v1/poster_dashboard/get_user_detail";
    public static final String GET_ADVERTISERS_DETAILS = DOMAIN + ALIAS + "/v1/Multiseller/get_advertisers_detail";

    public static final String GET_FEEDBACK_TYPE = DOMAIN + ALIAS + "/v1/feedback/get_feedback_type";
    public static final String SAVE_FEEDBACK = DOMAIN + ALIAS + "/v2/feedback/save_feedback";
    public static final String ACCOUNT_USER_DETAILS = DOMAIN + ALIAS + "/v1/users/get_user_detail";
    /**
     * Sending and verifying OTPs and the mobile update steps all sit under the v1 users path.
     */
    public static final String ACCOUNT_SEND_OTP_MOBILE_EMAIL = DOMAIN + ALIAS + "/v1/users/send_otp_to_mobile_email";
    public static final String ACCOUNT_VERIFY_OTP = DOMAIN + ALIAS + "/v1/users/verify_otp";
    public static final String ACCOUNT_UPDATE_NEW_PASSWORD = DOMAIN + ALIAS + "/v1/users/update_user_password";
    public static final String ACCOUNT_CHANGE_PROFILE_IMAGE = DOMAIN + ALIAS + "/v1/users/change_profile_img";
    public static final String ACCOUNT_VERIFY_MOBILE_OTP = DOMAIN + ALIAS + "/v1/users/verify_mobile_otp";
    public static final String ACCOUNT_UPDATE_MOBILE_OTP = DOMAIN + ALIAS + "/v1/users/update_mobile_otp";
    public static final String ACCOUNT_UPDATE_USER_DETAILS = DOMAIN + ALIAS + "/v1/users/update_user_detail";
    public static final String GET_USER_PROJECTS_BY_STATUS = DOMAIN + ALIAS + "/v1/users/get_user_projects_by_status";
    /**
     * Holds the same text as ACCOUNT_UPDATE_NEW_PASSWORD, so both constants reach one endpoint
     * while staying separately editable.
     */
    public static final String ACCOUNT_UPDATE_PASSWORD = DOMAIN + ALIAS + "/v1/users/update_user_password";

    //    PRIVACY POLICY
    public static final String ABOUT_US = SITE_MOBILE_DOMAIN + "/about-us";
    public static final String TNC = SITE_MOBILE_DOMAIN + "/terms-conditions";
    public static final String PRIVACY_POLICY = SITE_MOBILE_DOMAIN + "/privacy-policy";
    //    HOME LOAN URL
    public static final String HOME_LOAN_URL = DOMAIN + "/home-loan";

    //Referer url
    public static final String REFERER_URL = "com.garvivik.homeseekerpropsearch";
    /**
     * A package-style name rather than an address; REFERER_URL and APP_PACKAGE hold the same text
     * as separate constants.
     */
    public static final String APP_PACKAGE = "com.garvivik.homeseekerpropsearch";

    /**
     * Hot deal cities, project list and filter options share the v2 property_deals path.
     */
    public static final String GET_HOT_DEAL_CITIES_V2 = DOMAIN + ALIAS + "/v2/property_deals/hot_deals_cities";
    public static final String GET_PROPERTY_DEALS_PROJECT_LIST_V2 = DOMAIN + ALIAS + "/v2/property_deals/get_projects_list";
    public static final String GET_HOT_DEAL_FILTER_OPTIONS = DOMAIN + ALIAS + "/v2/property_deals/filter_options";

    //luxury homes api
    public static final String GET_LUXURY_GUILD = DOMAIN + ALIAS + "/v2/luxury/luxury_guild";
    public static final String GET_LUXURY_HOMES = DOMAIN + ALIAS + "/v2/luxury/luxury_homes";
    public static final String GET_LUXURY_CITIES = DOMAIN + ALIAS + "/v2/luxury/luxury_cities";
    public static final String GET_LUXURY_SEARCH = DOMAIN + ALIAS + "/v2/luxury/search";
    public static final String GET_LUXURY_CITY_LOC_BUDGET = DOMAIN + ALIAS + "/v2/luxury/luxury_city_loc_bud";
    public static final String GET_LUXURY_PROJECT_SHOWCASE = DOMAIN + ALIAS + "/v2/luxury/luxury_project_showcase";
    public static final String GET_LUXURY_LOCATION_INSIGHTS = DOMAIN + ALIAS + "/v2/luxury/luxury_locality_insights";

    //GET TOP ACTIVE CITIES
    public static final String ACTIVE_CITIES = DOMAIN + ALIAS + "/v1/search/active_cities";

    /**
     * Builds the edit page address with objectType before entityId, the reverse of the parameter
     * order; for example ("42", "property") gives a path ending /edit/property/42. The host is
     * written out here rather than read from DOMAIN, and arguments are joined as given with no
     * encoding, a null becoming the text null.
     */
    public static String getEditPYPUrl(String entityId, String objectType) {
        return "https://www.propertyportal.example/dbho/pyp_app/edit/" + objectType + "/" + entityId;
    }

    /**
     * Appends buildEntityType after /add/ on the same written-out host as getEditPYPUrl, so a
     * change to DOMAIN does not reach it.
     */
    public static String getAddPYPUrl(String buildEntityType) {
        return "https://www.propertyportal.example/dbho/pyp_app/add/" + buildEntityType;
    }
}
