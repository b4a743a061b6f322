/* Backend stand-in: the city home page's endpoints (menus, banners, home lists, shortlist, account sync and counts). */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Answers the home page of a city from the shared entities (projects, properties, localities, agents,
 * builders, users) and the home data (home.json: menus, footer links, banners, inventories, deals,
 * microsites, the about text of each city). Shortlists are kept in "shortlists", one record per
 * listing (or unit) and owner: a signed-in user (userID) or a guest (client_id); sync_process hands a guest's
 * records to the user who signs in on that client. Every listing sent carries the caller's own
 * isShortListed / isViewed / isContacted / isSiteVisited flags.
 */
public class HomePart implements Part {

    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        s.on("/apis/v1/menu/get_menu", ex -> {
            caller(ex);
            return Answers.ok(store.list("home_menus"));
        });
        s.on("/apis/v1/menu/get_footer_links", ex -> {
            caller(ex);
            return Answers.ok(store.list("home_footer_links"));
        });
        s.on("/apis/v1/Microsite/get_microsite_detail", this::microsite);
        s.on("/apis/v1/banner/get_banner", this::banners);
        s.on("/apis/v1/home/get_curated_collection", this::curated);
        s.on("/apis/v1/home/get_inventories", this::inventories);
        s.on("/apis/v1/home/get_property_deals", this::deals);
        s.on("/apis/v1/home/get_recent_projects", this::recentProjects);
        s.on("/apis/v1/home/get_recent_properties", this::recentProperties);
        s.on("/apis/v1/home/get_trending_localities", ex -> ranked(ex, "localities", "sellCount", "rentCount"));
        s.on("/apis/v1/home/get_featured_agents", ex -> ranked(ex, "agents", "sellCount", "rentCount"));
        s.on("/apis/v1/home/get_popular_builders", ex -> ranked(ex, "builders", "ongoingProjectCount", "completedProjectCount"));
        s.on("/apis/v1/recommendations/rec_intpt_home", this::recommendations);
        s.on("/apis/v1/users/get_user_detail", this::userDetail);
        s.on("/apis/v1/analytics/sync_process", this::sync);
        s.on("/apis/v1/analytics/get_snippet_count", this::counts);
        s.on("/apis/v1/journey/sort_element", ex -> shortlist(ex, true));
        s.on("/apis/v1/journey/unsort_element", ex -> shortlist(ex, false));
    }

    /** The signed-in caller, null for a guest; a token that is sent but unknown is answered with 453. */
    private static JSONObject caller(Exchange ex) {
        return ex.header("authorization").isEmpty() ? null : ex.requireUser();
    }

    // ---- menus, microsites, banners

    private Object microsite(Exchange ex) throws Exception {
        caller(ex);
        JSONObject site = store.find("home_microsites", "projectKey", ex.param("project_key"));
        return Answers.ok(null).put("microsite", site == null ? "" : site.optString("microsite"));
    }

    /**
     * The banners of a page for the city and for every city ("0"), from the home data and from the
     * banners other parts keep ("banners"); image paths made absolute on this host.
     */
    private Object banners(Exchange ex) throws Exception {
        caller(ex);
        JSONArray out = new JSONArray();
        List<JSONObject> all = items("home_banners");
        all.addAll(items("banners"));
        for (JSONObject banner : all) {
            String city = banner.optString("cityID");
            if (banner.optString("page").equals(ex.param("page")) && (city.equals("0") || city.equals(ex.param("city_id")))) {
                JSONObject copy = new JSONObject(banner.toString());
                String image = copy.optString("imagePath");
                if (image.startsWith("/")) {
                    copy.put("imagePath", "http://" + ex.header("Host") + image);
                }
                out.put(copy);
            }
        }
        return Answers.ok(out);
    }

    // ---- the home lists

    private static boolean inCity(JSONObject item, String cityID) {
        return cityID.equals("all") || cityID.equals(item.optString("cityID"));
    }

    /** page_type residential / commercial against the listing's parentPropertyType; no page_type takes all. */
    private static boolean ofPage(JSONObject item, String pageType) {
        return pageType.isEmpty() || pageType.equalsIgnoreCase(item.optString("parentPropertyType"));
    }

    private Object curated(Exchange ex) throws Exception {
        caller(ex);
        String cityID = ex.param("city_id");
        String pageType = ex.param("page_type");
        int sale = 0;
        int rent = 0;
        int lease = 0;
        int projects = 0;
        for (JSONObject property : items("properties")) {
            if (inCity(property, cityID) && ofPage(property, pageType)) {
                String purpose = property.optString("propertyPurpose");
                if (purpose.equalsIgnoreCase("Sell")) {
                    sale++;
                } else if (purpose.equalsIgnoreCase("Rent")) {
                    rent++;
                } else if (purpose.equalsIgnoreCase("Lease")) {
                    lease++;
                }
            }
        }
        for (JSONObject project : items("projects")) {
            if (inCity(project, cityID) && ofPage(project, pageType)) {
                projects++;
            }
        }
        JSONObject city = store.find("cities", "id", cityID);
        JSONObject about = store.find("home_city_about", "cityID", cityID);
        JSONObject data = new JSONObject()
                .put("cityID", cityID)
                .put("cityName", city == null ? "All India" : city.optString("name"))
                .put("sale", String.valueOf(sale))
                .put("project", String.valueOf(projects))
                .put("about", about == null ? "" : about.optString("about"));
        if (pageType.equalsIgnoreCase("commercial")) {
            data.put("lease", String.valueOf(rent + lease));
        } else {
            data.put("rent", String.valueOf(rent));
        }
        return Answers.ok(data);
    }

    private Object inventories(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject inventory : items("home_inventories")) {
            if (inventory.optString("inventoryID").equals(ex.param("inventory_id"))
                    && inventory.optString("cityID").equals(ex.param("city_id"))) {
                JSONArray ids = inventory.getJSONArray("projectIDs");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject project = store.find("projects", "projectID", ids.getString(i));
                    if (project != null) {
                        out.add(listing(project, user));
                    }
                }
            }
        }
        return Answers.ok(page(ex, out, 50));
    }

    private Object deals(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject deal : items("home_property_deals")) {
            JSONObject project = store.find("projects", "projectID", deal.optString("projectID"));
            if (project != null && inCity(deal, ex.param("city_id"))) {
                out.add(listing(project, user).put("projectOfferContent", deal.optString("projectOfferContent")));
            }
        }
        return Answers.ok(page(ex, out, out.size()));
    }

    /** The city's projects of the page type posted by builders (userTypeID "2"), newest first. */
    private Object recentProjects(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject project : items("projects")) {
            if (inCity(project, ex.param("city_id")) && ofPage(project, ex.param("page_type"))
                    && project.optString("userTypeID").equals("2")) {
                out.add(listing(project, user));
            }
        }
        out.sort(Comparator.comparing((JSONObject p) -> Integer.parseInt(p.optString("projectID", "0"))).reversed());
        return Answers.ok(page(ex, out, 10));
    }

    /** The city's properties of the page type for sale or rent posted by one kind of poster (user_type_id), newest first. */
    private Object recentProperties(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject property : items("properties")) {
            if (inCity(property, ex.param("city_id")) && ofPage(property, ex.param("page_type"))
                    && property.optString("propertyPurpose").equalsIgnoreCase(ex.param("purpose"))
                    && property.optString("userTypeID").equals(ex.param("user_type_id"))
                    && !property.optString("propertyStatus").equalsIgnoreCase("inactive")) {
                out.add(listing(property, user));
            }
        }
        out.sort(Comparator.comparing((JSONObject p) -> p.optString("postedDate")).reversed());
        return Answers.ok(page(ex, out, 10));
    }

    /**
     * The city's entries of a shared list, the ones with the most listings first (counted from the listings);
     * a builder or agent with its verified flag as the cards read it.
     */
    private Object ranked(Exchange ex, String key, String count1, String count2) throws Exception {
        caller(ex);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items(key)) {
            if (inCity(item, ex.param("city_id"))) {
                JSONObject row = count1.equals("sellCount") ? ListingPart.counted(store, item) : projectsCounted(item);
                if (!key.equals("localities")) {
                    ListingPart.asOnItsPage(store, row);
                }
                out.add(row);
            }
        }
        out.sort(Comparator.comparing((JSONObject i) -> number(i.optString(count1), 0) + number(i.optString(count2), 0)).reversed());
        return Answers.ok(page(ex, out, 10));
    }

    /** A copy of a builder with its projects counted: ready to move ones completed, the others ongoing. */
    private JSONObject projectsCounted(JSONObject builder) throws Exception {
        int ongoing = 0;
        int completed = 0;
        for (JSONObject project : items("projects")) {
            if (project.optString("builderUserID").equals(builder.optString("userID"))) {
                if (DetailsPart.isPast(project)) {
                    completed++;
                } else {
                    ongoing++;
                }
            }
        }
        return new JSONObject(builder.toString()).put("ongoingProjectCount", String.valueOf(ongoing))
                .put("completedProjectCount", String.valueOf(completed));
    }

    /**
     * Listings of the city and page type in the localities of what the user shortlisted or viewed, that
     * the user has not shortlisted yet; 117 while the user has done nothing to go by.
     */
    private Object recommendations(Exchange ex) throws Exception {
        JSONObject user = ex.requireUser();
        List<String> localities = new ArrayList<>();
        for (String key : new String[]{"shortlists", "views"}) {
            for (JSONObject record : mine(user, key)) {
                JSONObject listing = listingOf(record);
                if (listing != null) {
                    localities.add(listing.optString("cityLocID"));
                }
            }
        }
        if (localities.isEmpty()) {
            return Answers.fail("117", "No recommendations yet");
        }
        List<JSONObject> result = new ArrayList<>();
        for (String key : new String[]{"projects", "properties"}) {
            for (JSONObject item : items(key)) {
                JSONObject row = listing(item, user);
                if (inCity(item, ex.param("city_id")) && ofPage(item, ex.param("page_type"))
                        && localities.contains(item.optString("cityLocID")) && !row.optString("isShortListed").equals("1")) {
                    result.add(row);
                }
            }
        }
        return Answers.ok(new JSONObject().put("result", page(ex, result, 10)));
    }

    // ---- the account


    private Object userDetail(Exchange ex) throws Exception {
        JSONObject user = ex.requireUser();
        return Answers.ok(new JSONObject()
                .put("full_name", user.optString("userName"))
                .put("mobile", user.optString("mobile"))
                .put("email_id", user.optString("email"))
                .put("profile_pic", user.optString("profileImgUrl")));
    }

    /** Hands what a guest did on this client (shortlists, views, searches) to the user now signed in. */
    private Object sync(Exchange ex) throws Exception {
        JSONObject user = ex.requireUser();
        String clientID = ex.param("client_id");
        for (String key : new String[]{"shortlists", "views", "searches"}) {
            for (JSONObject record : items(key)) {
                if (!clientID.isEmpty() && !record.has("userID") && clientID.equals(record.optString("client_id"))) {
                    record.put("userID", user.optString("userID"));
                }
            }
        }
        return Answers.ok(new JSONObject().put("client_id", clientID));
    }

    private Object counts(Exchange ex) throws Exception {
        JSONObject user = ex.requireUser();
        int siteVisits = 0;
        for (JSONObject enquiry : mine(user, "enquiries")) {
            if (enquiry.optString("site_visit").equals("1")) {
                siteVisits++;
            }
        }
        // viewed, shortlisted and contacted: one per listing, as their lists keep them
        JSONObject counts = new JSONObject()
                .put("viewed", String.valueOf(MyListsPart.rows(store, user, "views").size()))
                .put("searched", String.valueOf(mine(user, "searches").size()))
                .put("shortlisted", String.valueOf(MyListsPart.rows(store, user, "shortlists").size()))
                .put("contacted", String.valueOf(MyListsPart.contacted(store, user).size()))
                .put("site_visit", String.valueOf(siteVisits));
        return Answers.ok(new JSONObject().put("counts", counts));
    }

    // ---- shortlist

    /** Adds (once) or removes the caller's shortlist record of a listing; a guest's is kept under its client_id. */
    private Object shortlist(Exchange ex, boolean add) throws Exception {
        JSONObject user = caller(ex);
        String objID = ex.param("obj_id");
        String clientID = ex.param("client_id");
        if (objID.isEmpty() || (user == null && clientID.isEmpty())) {
            return Answers.fail("400", "obj_id and a user or client_id are required");
        }
        JSONArray all = store.list("shortlists");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject record = all.getJSONObject(i);
            if (objID.equals(record.optString("obj_id")) && ex.param("unit_details").equals(record.optString("unit_details"))
                    && owns(user, clientID, record)) {
                if (add) {
                    return Answers.ok(record);
                }
                all.remove(i);
            }
        }
        if (!add) {
            return Answers.ok(new JSONObject().put("obj_id", objID));
        }
        JSONObject record = new JSONObject()
                .put("obj_id", objID)
                .put("object_type", ex.param("object_type"))
                .put("unit_details", ex.param("unit_details"))
                .put("title", ex.param("title"))
                .put("url", ex.param("url"))
                .put("dated", ex.param("dated"))
                .put("client_id", clientID)
                .put("shortlist_status", ex.param("shortlist_status"));
        if (user != null) {
            record.put("userID", user.optString("userID"));
        }
        all.put(record);
        return Answers.ok(record);
    }

    private static boolean owns(JSONObject user, String clientID, JSONObject record) {
        if (user != null) {
            return user.optString("userID").equals(record.optString("userID"));
        }
        return !record.has("userID") && clientID.equals(record.optString("client_id"));
    }

    // ---- helpers

    private List<JSONObject> items(String key) {
        JSONArray all = store.list(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.optJSONObject(i);
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    /** The records of a store list that belong to the user (by userID, else by the mobile they were sent with). */
    private List<JSONObject> mine(JSONObject user, String key) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : items(key)) {
            boolean byId = record.has("userID") || record.has("user_id");
            if (byId ? user.optString("userID").equals(record.optString("userID", record.optString("user_id")))
                    : !user.optString("mobile").isEmpty() && user.optString("mobile").equals(record.optString("seeker_mobile"))) {
                out.add(record);
            }
        }
        return out;
    }

    /** The project or property a record names. */
    private JSONObject listingOf(JSONObject record) {
        for (String field : new String[]{"obj_id", "obj_key", "projectID", "propertyID", "projectKey", "propertyKey"}) {
            String value = record.optString(field);
            if (!value.isEmpty()) {
                for (String key : new String[]{"projects", "properties"}) {
                    for (String id : new String[]{"projectID", "propertyID", "projectKey", "propertyKey"}) {
                        JSONObject listing = store.find(key, id, value);
                        if (listing != null) {
                            return listing;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A copy of a project or property as the home cards read it, with the caller's own flags. */
    private JSONObject listing(JSONObject item, JSONObject user) throws Exception {
        JSONObject row = new JSONObject(item.toString());
        row.remove("units");
        String userType = item.optString("userTypeName").toLowerCase();
        if (!row.has("userTypeID")) {
            row.put("userTypeID", userType.equals("builder") ? "2" : userType.equals("agent") ? "4" : "1");
        }
        if (item.optString("type").equals("property")) {
            JSONObject project = store.find("projects", "projectID", item.optString("projectID"));
            row.put("projectName", project == null ? "" : project.optString("projectName"));
            row.put("projectBuilderName", project == null ? "" : project.optString("projectBuilderName"));
            row.put("propertyLatitude", project == null ? "" : project.optString("projectLatitude"));
            row.put("propertyLongitude", project == null ? "" : project.optString("projectLongitude"));
        }
        ListingPart.asOnItsPage(store, row);
        DetailsPart.markUser(store, row, user, ListingPart.id(item), "");
        return row;
    }

    /** The slice of a list that limit and offset ask for (limit empty: the given default). */
    private static JSONArray page(Exchange ex, List<JSONObject> all, int defaultLimit) {
        int offset = number(ex.param("offset"), 0);
        int limit = number(ex.param("limit"), defaultLimit);
        JSONArray out = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.size() && out.length() < limit; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
