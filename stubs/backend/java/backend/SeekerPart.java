/* Backend stand-in: the seeker screens' endpoints (all-India home, recommendations, journey, feedback, filter search; see BackendServer). */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SeekerPart implements Part {

    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        // all-India home
        s.on("/apis/v2/Home/get_popular_cities", this::popularCities);
        s.on("/apis/v2/Home/get_about_garvivik", ex -> Answers.ok(store.object("about_portal")));
        // recommendations
        s.on("/apis/v1/recommendations/user_interpretations", this::interpretations);
        s.on("/apis/v1/recommendations/rec_intpt_prop", this::interpretationListings);
        s.on("/apis/v1/recommendations/rec_user_may_interested", this::mayBeInterested);
        s.on("/apis/v1/recommendations/get_recomm_by_requirements_prop_tags", ex -> tags(ex, requirementTags(ex.requireUser())));
        s.on("/apis/v1/recommendations/get_recomm_by_requirements_prop", ex -> tagListings(ex, requirementTags(ex.requireUser())));
        s.on("/apis/v1/recommendations/get_rec_shortlisted_prop_tags", ex -> tags(ex, shortlistTags(ex.requireUser())));
        s.on("/apis/v1/recommendations/get_rec_shortlisted_prop", ex -> tagListings(ex, shortlistTags(ex.requireUser())));
        s.on("/apis/v1/recommendations/get_why_recommendations_data", this::whyRecommended);
        s.on("/apis/v1/recommendations/rec_update_activities", this::updateActivities);
        // feedback
        s.on("/apis/v2/feedback/save_feedback", this::saveFeedback);
        // filter search
        s.on("/apis/v2/search/get_property_count", ex -> Answers.ok(new JSONObject().put("count", String.valueOf(search(ex.params()).length()))));
        s.on("/apis/v1/search/get_filter_featured_list", ex -> regionLists(ex, "featured_", null));
        s.on("/apis/v1/search/get_filter_suggest_list", ex -> regionLists(ex, "suggest_", ex.param("keyword").trim().toLowerCase()));
        s.on("/maps/api/geocode/json", this::geocode);
    }

    // ---- all-India home ----



    private String countOf(String city, String pageType, String purpose, String itemType) throws JSONException {
        JSONObject f = new JSONObject().put("city_id", city).put("page_type", pageType)
                .put("property_purpose", purpose).put("item_type", itemType);
        return String.valueOf(search(toMap(f)).length());
    }


    private Object popularCities(Exchange ex) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray cities = store.list("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            if ("true".equals(c.optString("isPopular"))) {
                out.put(new JSONObject().put("cityID", c.getString("id")).put("cityName", c.getString("name"))
                        .put("googleCityName", c.getString("name"))
                        .put("isExplore", "true".equals(c.optString("isExplore")) ? "yes" : "no")
                        .put("prop_sell_count", countOf(c.getString("id"), "residential", "Sell", "property"))
                        .put("prop_rent_count", countOf(c.getString("id"), "residential", "Rent", "property")));
            }
        }
        return Answers.ok(new JSONObject().put("popular_cities", out));
    }

    // ---- recommendations ----

    private JSONArray userItems(String list, JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.list(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("userID").equals(user.getString("userID"))) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    private JSONObject interpretation(JSONObject user, String id) throws JSONException {
        JSONArray mine = userItems("interpretations", user);
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getString("ip_id").equals(id)) {
                return mine.getJSONObject(i);
            }
        }
        return null;
    }

    private Object interpretations(Exchange ex) throws JSONException {
        JSONArray mine = userItems("interpretations", ex.requireUser());
        if (mine.length() == 0) {
            return Answers.fail("117", "No Interpretations for you yet.");
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < mine.length(); i++) {
            result.put(new JSONObject().put("value", mine.getJSONObject(i).getString("ip_id"))
                    .put("text", mine.getJSONObject(i).getString("text")));
        }
        return Answers.ok(new JSONObject().put("result", result));
    }

    /** Listings matching the interpretation's filters, a page of them. */
    private Object interpretationListings(Exchange ex) throws JSONException {
        JSONObject user = ex.requireUser();
        JSONObject ip = interpretation(user, ex.param("ip_id"));
        JSONArray found = ip == null ? new JSONArray() : page(search(toMap(ip.getJSONObject("filters"))), ex, user);
        if (found.length() == 0) {
            return Answers.fail("117", "No Recommendations for you yet.");
        }
        return Answers.ok(new JSONObject().put("result", found));
    }

    /** Listings of the interpretation's city that its filters leave out. */
    private Object mayBeInterested(Exchange ex) throws JSONException {
        JSONObject user = ex.requireUser();
        JSONObject ip = interpretation(user, ex.param("ip_id"));
        JSONArray out = new JSONArray();
        if (ip != null) {
            JSONObject filters = ip.getJSONObject("filters");
            Set<String> matched = keys(search(toMap(filters)));
            String itemType = filters.optString("item_type", "property");
            JSONObject cityOnly = new JSONObject().put("city_id", filters.optString("city_id", "all"))
                    .put("item_type", itemType.equals("project") ? "property" : "project");
            JSONArray others = search(toMap(cityOnly));
            for (int i = 0; i < others.length() && out.length() < intParam(ex, "limit", 10); i++) {
                if (!matched.contains(key(others.getJSONObject(i)))) {
                    out.put(card(others.getJSONObject(i), user));
                }
            }
        }
        return Answers.ok(new JSONObject().put("result", new JSONObject().put("objDetail", out)));
    }

    /** The user's requirements as tags: value, text and the filters they stand for. */
    private JSONArray requirementTags(JSONObject user) throws JSONException {
        return userItems("seeker_requirements", user);
    }

    /** One tag per locality of the user's shortlisted listings: the other listings there. */
    private JSONArray shortlistTags(JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray shortlisted = userItems("shortlists", user);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < shortlisted.length(); i++) {
            JSONObject s = shortlisted.getJSONObject(i);
            boolean project = s.optString("object_type").equalsIgnoreCase("Proj");
            JSONObject item = project ? store.find("projects", "projectID", s.getString("obj_id"))
                    : store.find("properties", "propertyID", s.getString("obj_id"));
            if (item != null && seen.add(item.getString("cityLocID"))) {
                out.put(new JSONObject().put("value", "loc-" + item.getString("cityLocID"))
                        .put("text", "Near " + item.getString("googleLocName"))
                        .put("filters", new JSONObject().put("city_id", item.getString("cityID"))
                                .put("region", item.getString("cityLocID"))
                                .put("item_type", project ? "project" : "property")));
            }
        }
        return out;
    }

    private Object tags(Exchange ex, JSONArray tags) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < tags.length(); i++) {
            out.put(new JSONObject().put("value", tags.getJSONObject(i).getString("value"))
                    .put("text", tags.getJSONObject(i).getString("text")));
        }
        return Answers.ok(out);
    }

    private Object tagListings(Exchange ex, JSONArray tags) throws JSONException {
        JSONObject user = ex.requireUser();
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getJSONObject(i).getString("value").equals(ex.param("params"))) {
                JSONArray found = page(search(toMap(tags.getJSONObject(i).getJSONObject("filters"))), ex, user);
                if (found.length() > 0) {
                    return Answers.ok(new JSONObject().put("result", found));
                }
            }
        }
        return Answers.fail("117", "No Recommendations for you yet.");
    }

    private Object whyRecommended(Exchange ex) throws JSONException {
        JSONObject ip = interpretation(ex.requireUser(), ex.param("intpt_id"));
        JSONArray out = new JSONArray();
        JSONArray activities = ip == null ? new JSONArray() : ip.getJSONArray("activities");
        for (int i = 0; i < activities.length(); i++) {
            out.put(new JSONObject(activities.getJSONObject(i).toString()).put("intpt_id", ip.getString("ip_id")));
        }
        return Answers.ok(out);
    }

    /** Sets each named activity on ("1") or off ("0"); the ids come as "[a, b]". */
    private Object updateActivities(Exchange ex) throws JSONException {
        JSONObject ip = interpretation(ex.requireUser(), ex.param("intpt_id"));
        if (ip == null) {
            return Answers.fail("117", "No recommendations to update.");
        }
        Set<String> on = idList(ex.param("activity_active_ids"));
        Set<String> off = idList(ex.param("activity_inactive_ids"));
        JSONArray activities = ip.getJSONArray("activities");
        for (int i = 0; i < activities.length(); i++) {
            JSONObject a = activities.getJSONObject(i);
            if (on.contains(a.getString("activity_id"))) {
                a.put("activity_process_status", "1");
            } else if (off.contains(a.getString("activity_id"))) {
                a.put("activity_process_status", "0");
            }
        }
        return Answers.ok("Your recommendations have been updated.");
    }

    private static Set<String> idList(String list) {
        Set<String> ids = new HashSet<>();
        for (String id : list.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    // ---- feedback ----

    private Object saveFeedback(Exchange ex) throws JSONException {
        if (!ex.header("authorization").isEmpty()) {
            ex.requireUser();
        }
        store.list("feedback").put(new JSONObject().put("requirement", ex.param("requirement"))
                .put("experience", ex.param("experience")).put("comments", ex.param("comments"))
                .put("seeker_mobile", ex.param("seeker_mobile")).put("user_id", ex.param("user_id"))
                .put("google_client_id", ex.param("google_client_id")));
        return Answers.ok("Thank you for your feedback");
    }

    // ---- filter search ----

    /** Localities, projects and builders of the city; with a keyword only those whose name holds it. */
    private Object regionLists(Exchange ex, String prefix, String keyword) throws JSONException {
        String city = ex.param("city_id");
        int limit = intParam(ex, "limit", 5);
        JSONArray locations = new JSONArray();
        JSONArray localities = store.list("localities");
        for (int i = 0; i < localities.length() && locations.length() < limit; i++) {
            JSONObject l = localities.getJSONObject(i);
            if (l.getString("cityID").equals(city) && named(l.getString("cityLocName"), keyword)) {
                JSONObject f = new JSONObject().put("city_id", city).put("region", l.getString("regionID"));
                locations.put(new JSONObject().put("regionID", l.getString("regionID")).put("regionName", l.getString("cityLocName"))
                        .put("type", "location")
                        .put("projectCount", String.valueOf(search(toMap(f.put("item_type", "project"))).length()))
                        .put("sellCount", String.valueOf(search(toMap(f.put("item_type", "property").put("property_purpose", "Sell"))).length())));
            }
        }
        JSONArray projects = new JSONArray();
        Set<String> builderIds = new HashSet<>();
        JSONArray all = store.list("projects");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("cityID").equals(city)) {
                builderIds.add(p.getString("builderUserID"));
                if (named(p.getString("projectName"), keyword) && projects.length() < limit) {
                    projects.put(new JSONObject().put("regionID", "proj-" + p.getString("projectID"))
                            .put("regionName", p.getString("projectName")).put("type", "Project"));
                }
            }
        }
        JSONArray builders = new JSONArray();
        JSONArray allBuilders = store.list("builders");
        for (int i = 0; i < allBuilders.length() && builders.length() < limit; i++) {
            JSONObject b = allBuilders.getJSONObject(i);
            if (builderIds.contains(b.getString("userID")) && named(b.getString("userCompanyName"), keyword)) {
                builders.put(new JSONObject().put("regionID", "bldr-" + b.getString("userID"))
                        .put("regionName", b.getString("userCompanyName")).put("type", "builder"));
            }
        }
        return Answers.ok(new JSONObject().put(prefix + "locations", locations)
                .put(prefix + "projects", projects).put(prefix + "builders", builders));
    }

    private static boolean named(String name, String keyword) {
        return keyword == null || name.toLowerCase().contains(keyword);
    }

    /** The nearest locality to latlng=LAT,LNG, as a Geocoding answer (sub-locality, then city). */
    private Object geocode(Exchange ex) throws JSONException {
        // This stub reads only latlng and answers without the key that the Google Geocoding API
        // requires; the real service returns status REQUEST_DENIED when no valid key is sent.
        String[] latLng = ex.param("latlng").split(",");
        double lat = Double.parseDouble(latLng[0]);
        double lng = Double.parseDouble(latLng[1]);
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        JSONArray localities = store.list("localities");
        for (int i = 0; i < localities.length(); i++) {
            JSONObject l = localities.getJSONObject(i);
            JSONArray at = store.object("locality_coordinates").optJSONArray(l.getString("cityLocID"));
            if (at != null && ListingPart.distanceKm(lat, lng, at.getDouble(0), at.getDouble(1)) < best) {
                best = ListingPart.distanceKm(lat, lng, at.getDouble(0), at.getDouble(1));
                nearest = l;
            }
        }
        JSONArray results = new JSONArray();
        if (nearest != null) {
            JSONObject city = store.find("cities", "id", nearest.getString("cityID"));
            // At most one result is built here, and its address components carry only short_name
            // and types. The Google Geocoding API can return several results, gives a long_name
            // with every component, and also adds formatted_address, geometry, place_id and types
            // to each result.
            results.put(new JSONObject().put("address_components", new JSONArray()
                    .put(new JSONObject().put("short_name", nearest.getString("cityLocName"))
                            .put("types", new JSONArray().put("sublocality_level_1").put("sublocality").put("political")))
                    .put(new JSONObject().put("short_name", city.getString("name"))
                            .put("types", new JSONArray().put("locality").put("political")))));
        }
        return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    // ---- the search that the counts and the recommendation lists share ----

    /** Listings (item_type property, the default, or project) that match the filters, as the search results list them. */
    JSONArray search(java.util.Map<String, String> f) throws JSONException {
        return new JSONArray(ListingPart.search(store, f, null));
    }

    /** The filter option id of a property type name. */
    private String typeId(String name) throws JSONException {
        JSONArray types = store.object("filter_options").getJSONArray("property_type");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("propertyTypeName").equalsIgnoreCase(name)) {
                return types.getJSONObject(i).getString("propertyTypeID");
            }
        }
        return "";
    }

    private JSONArray page(JSONArray found, Exchange ex, JSONObject user) throws JSONException {
        int offset = intParam(ex, "offset", 0);
        int limit = intParam(ex, "limit", Integer.MAX_VALUE);
        JSONArray out = new JSONArray();
        for (int i = offset; i < found.length() && out.length() < limit; i++) {
            out.put(card(found.getJSONObject(i), user));
        }
        return out;
    }

    /** A listing as the card adapters read it (every field they get, the user's shortlist state). */
    private JSONObject card(JSONObject item, JSONObject user) throws JSONException {
        JSONObject c = new JSONObject(item.toString());
        c.remove("units");
        boolean project = "project".equals(item.optString("type"));
        String[] blank = {"propertyID", "propertyKey", "propertyName", "propertyPrice", "propertyCoverImage", "propertyTypeID",
                "projectID", "projectKey", "projectName", "projectCoverImage", "projectBuilderName", "projectSubStatus",
                "unitPriceRange", "unitTypeNames", "builtUpArea", "carpetArea", "possessionDate", "priceOnReq",
                "reraRegistrationNo", "userTypeID", "projectOfferContent", "defaultImage", "userTypeName", "userUrlKey",
                "isNegotiable", "userVerified", "propertyCurrentStatus", "propertyLatitude", "propertyLongitude",
                "projectLatitude", "projectLongitude", "projectCurrentStatus"};
        for (String k : blank) {
            // a card with a propertyKey is drawn as a property, so a project has none
            if (!c.has(k) && !(project && k.equals("propertyKey"))) {
                c.put(k, "");
            }
        }
        c.put("isPromotedProject", c.optString("isPromotedProject", "0"))
                .put("purpose", project ? "Sell" : item.optString("propertyPurpose"));
        if (!project) {
            c.put("propertyTypeID", typeId(item.optString("propertyTypeName")));
        } else if (c.optString("userTypeID").isEmpty()) {
            c.put("userTypeID", "2");
        }
        DetailsPart.markUser(store, c, user, item.optString(project ? "projectID" : "propertyID"), "");
        return c;
    }

    private static String key(JSONObject item) {
        return item.optString("type") + ":" + item.optString("projectID") + ":" + item.optString("propertyID");
    }

    private static Set<String> keys(JSONArray items) throws JSONException {
        Set<String> out = new HashSet<>();
        for (int i = 0; i < items.length(); i++) {
            out.add(key(items.getJSONObject(i)));
        }
        return out;
    }

    private static java.util.Map<String, String> toMap(JSONObject o) throws JSONException {
        java.util.Map<String, String> m = new java.util.HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.getString(k));
        }
        return m;
    }

    private static int intParam(Exchange ex, String name, int fallback) {
        try {
            return Integer.parseInt(ex.param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
