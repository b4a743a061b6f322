/* Backend stand-in: the listing endpoints (search results, bundles, saved searches, agents, localities, advertisers). */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Searches run over the shared "projects" and "properties" (item_type project | property) with the
 * filters the app sends (those of matches, and collection_key), sorted by sort_by ("featured|popular|price|date/orderby/asc|desc")
 * and paged by offset/limit. Saved searches go to "searches", read back by the saved-search list.
 */
public class ListingPart implements Part {

    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        s.on("/apis/v2/search/get_property_list", this::propertyList);
        s.on("/apis/v2/search/get_property_list_detail", this::propertyListDetail);
        s.on("/apis/v1/projects/get_featured_projects", this::featuredProjects);
        s.on("/apis/v1/collections/get_search_collections_list", this::collections);
        s.on("/apis/v1/analytics/save_search", this::saveSearch);
        s.on("/apis/v1/localities/get_localities", this::localities);
        s.on("/apis/v1/localities/get_localities_summary", this::localitySummary);
        s.on("/apis/v1/localities/get_nearby_localities", this::nearbyLocalities);
        s.on("/apis/v1/users/get_agents", this::agents);
        s.on("/apis/v1/users/get_agent_list", this::agentSearch);
        s.on("/apis/v1/Multiseller/get_advertisers_detail", this::advertisers);
    }

    /** The signed-in caller, null for a guest; a token that is sent but unknown is answered with 453. */
    static JSONObject caller(Exchange ex) {
        return ex.header("authorization").isEmpty() ? null : ex.requireUser();
    }

    // ---- search results

    private Object propertyList(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        List<JSONObject> found = search(store, ex.params(), user);
        List<JSONObject> page = page(found, ex.param("offset"), ex.param("limit"), 20);
        JSONArray ids = new JSONArray();
        JSONArray firstCards = new JSONArray();
        for (JSONObject card : page) {
            ids.put(id(card));
            // the first five of a page come as cards, the app asks the detail call for the rest
            if (firstCards.length() < 5) {
                firstCards.put(card);
            }
        }
        String batch = ex.param("batch_id").isEmpty() ? "b" + Integer.toHexString(ex.params().toString().hashCode()) : ex.param("batch_id");
        return Answers.ok(new JSONObject().put("batch_id", batch).put("count", String.valueOf(found.size()))
                .put("prop_ids", ids).put("property_list", firstCards));
    }

    private Object propertyListDetail(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        JSONArray ids = new JSONArray(ex.param("prop_ids").isEmpty() ? "[]" : ex.param("prop_ids"));
        JSONObject post = new JSONObject(ex.param("post_params").isEmpty() ? "{}" : ex.param("post_params"));
        boolean project = "project".equalsIgnoreCase(post.optString("item_type", "property"));
        JSONArray cards = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject entity = project ? store.find("projects", "projectID", ids.getString(i))
                    : store.find("properties", "propertyID", ids.getString(i));
            if (entity != null) {
                cards.put(card(store, entity, user));
            }
        }
        return Answers.ok(new JSONObject().put("property_list", cards));
    }

    /** Listings of item_type matching every filter sent, sorted as asked. */
    static List<JSONObject> search(Store store, Map<String, String> params, JSONObject user) throws JSONException {
        Map<String, String> filters = new java.util.HashMap<>(params);
        JSONObject collection = store.find("listing_collections", "strCollectionUrl", params.get("collection_key"));
        if (collection != null) {
            JSONObject extra = collection.getJSONObject("filters");
            for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                filters.put(key, extra.getString(key));
            }
        }
        boolean project = "project".equalsIgnoreCase(or(filters.get("item_type"), "property"));
        JSONArray all = store.list(project ? "projects" : "properties");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entity = all.getJSONObject(i);
            if (matches(store, entity, filters, project)) {
                out.add(entity);
            }
        }
        // sorted on the stored prices, before the cards format them
        sort(out, filters.get("sort_by"));
        for (int i = 0; i < out.size(); i++) {
            out.set(i, card(store, out.get(i), user));
        }
        return out;
    }

    /**
     * The one matcher of the searches, the counts and the recommendations: city_id, page_type,
     * property_purpose (properties), region, property_type_id, bedroom ("1~" then the ids),
     * possession (its label), posted_by (properties; "0" is any), min/max_price, and
     * search_type=current_location with cur_lat, cur_lng and radius (km) around the locality.
     */
    static boolean matches(Store store, JSONObject e, Map<String, String> f, boolean project) {
        String city = or(f.get("city_id"), "all");
        if (!city.equalsIgnoreCase("all") && !city.equals(e.optString("cityID"))) {
            return false;
        }
        String pageType = or(f.get("page_type"), "");
        if (!pageType.isEmpty() && !pageType.equalsIgnoreCase(e.optString("parentPropertyType"))) {
            return false;
        }
        String purpose = or(f.get("property_purpose"), "");
        if (!project && !purpose.isEmpty() && !purpose.equalsIgnoreCase(e.optString("propertyPurpose"))) {
            return false;
        }
        Set<String> regions = set(f.get("region"));
        if (!regions.isEmpty() && !inRegion(e, regions, project)) {
            return false;
        }
        Set<String> types = set(f.get("property_type_id"));
        if (!types.isEmpty() && !intersects(types, set(project ? e.optString("unitTypeIDs") : e.optString("propertyTypeID")))) {
            return false;
        }
        String bedroom = or(f.get("bedroom"), "");
        if (!bedroom.isEmpty() && !anyBedroom(e, project, set(bedroom.substring(bedroom.indexOf('~') + 1)))) {
            return false;
        }
        String possession = or(f.get("possession"), "");
        if (!possession.isEmpty() && !possession.equalsIgnoreCase("any")) {
            String status = project ? e.optString("projectCurrentStatus") : e.optString("propertyCurrentStatus");
            if (!status.replace(' ', '_').equalsIgnoreCase(possession.replace(' ', '_'))) {
                return false;
            }
        }
        Set<String> postedBy = set(f.get("posted_by"));
        if (!project && !postedBy.isEmpty() && !postedBy.contains("0") && !postedBy.contains(e.optString("userTypeID"))) {
            return false;
        }
        if ("current_location".equals(f.get("search_type"))) {
            JSONArray at = store.object("locality_coordinates").optJSONArray(e.optString("cityLocID"));
            if (at == null || distanceKm(Double.parseDouble(f.get("cur_lat")), Double.parseDouble(f.get("cur_lng")),
                    at.optDouble(0), at.optDouble(1)) > Double.parseDouble(or(f.get("radius"), "2"))) {
                return false;
            }
        }
        long[] range = priceRange(e, project);
        long min = number(f.get("min_price"), 0);
        long max = number(f.get("max_price"), Long.MAX_VALUE);
        return range[1] >= min && range[0] <= max;
    }

    /** Bedroom ids 1-5 stand for themselves, 6-10 for "5+"; a project has those of its units. */
    static boolean anyBedroom(JSONObject e, boolean project, Set<String> wanted) {
        JSONArray units = project ? e.optJSONArray("units") : new JSONArray().put(e);
        for (int i = 0; units != null && i < units.length(); i++) {
            long beds = number(units.optJSONObject(i).optString("bedroom"), 0);
            if (wanted.contains(String.valueOf(beds)) || (beds >= 5 && wanted.contains("6"))) {
                return true;
            }
        }
        return false;
    }

    /** The lowest and highest price of a property (its price) or project (its units). */
    static long[] priceRange(JSONObject e, boolean project) {
        if (!project) {
            long price = number(e.optString("propertyPrice"), 0);
            return new long[]{price, price};
        }
        long low = Long.MAX_VALUE, high = 0;
        JSONArray units = e.optJSONArray("units");
        for (int i = 0; units != null && i < units.length(); i++) {
            long price = number(units.optJSONObject(i).optString("unitPrice"), 0);
            low = Math.min(low, price);
            high = Math.max(high, price);
        }
        return low == Long.MAX_VALUE ? new long[]{0, 0} : new long[]{low, high};
    }

    /** sort_by "field/orderby/dir": featured keeps the data's order, popular by views, price, date. */
    static void sort(List<JSONObject> cards, String sortBy) {
        String[] parts = or(sortBy, "featured/orderby/desc").split("/");
        String field = parts[0];
        boolean asc = parts.length > 2 && parts[2].equalsIgnoreCase("asc");
        Comparator<JSONObject> by;
        if (field.equals("price")) {
            by = Comparator.comparingLong(c -> priceRange(c, c.optString("type").equalsIgnoreCase("project"))[0]);
        } else if (field.equals("date")) {
            by = Comparator.comparing(c -> c.optString("postedDate"));
        } else if (field.equals("popular")) {
            by = Comparator.comparingLong(c -> number(c.optString("viewedCount"), 0));
        } else {
            return;
        }
        cards.sort(asc ? by : by.reversed());
    }

    /** A listing as the cards read it, with the caller's own flags. */
    static JSONObject card(Store store, JSONObject entity, JSONObject user) throws JSONException {
        JSONObject card = new JSONObject(entity.toString());
        boolean project = card.optString("type").equalsIgnoreCase("project");
        String id = project ? card.optString("projectID") : card.optString("propertyID");
        DetailsPart.markUser(store, card, user, id, "");
        card.put("purpose", project ? "Sell" : card.optString("propertyPurpose"));
        if (project) {
            card.put("isPromotedProject", promoted(store, entity));
        }
        inSqft(card);
        asOnItsPage(store, card);
        if (!project && !card.optString("projectID").isEmpty()) {
            inProject(store, card);
        }
        return card;
    }

    /** A copy of a locality or a poster with the sale and rent properties the search finds in it or by them. */
    static JSONObject counted(Store store, JSONObject item) throws JSONException {
        Map<String, String> f = new java.util.HashMap<>();
        f.put("region", item.has("cityLocID") ? item.optString("cityLocID") : "bldr-" + item.optString("userID"));
        f.put("property_purpose", "Sell");
        String sell = String.valueOf(search(store, f, null).size());
        f.put("property_purpose", "Rent");
        return new JSONObject(item.toString()).put("sellCount", sell).put("rentCount", String.valueOf(search(store, f, null).size()));
    }

    /** "1" when others than the builder advertise listings in the project (its advertiser page has more to show). */
    static String promoted(Store store, JSONObject project) {
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject p = props.optJSONObject(i);
            if (p != null && project.optString("projectID").equals(p.optString("projectID"))
                    && !project.optString("builderUserID").equals(p.optString("userID"))) {
                return "1";
            }
        }
        return "0";
    }

    /** A bare built-up area gets the " sq. ft" that the app's cards convert from. */
    static void inSqft(JSONObject card) throws JSONException {
        if (card.optString("builtUpArea").matches("[0-9.]+")) {
            card.put("builtUpArea", card.optString("builtUpArea") + " sq. ft");
        }
    }

    /**
     * What a card shares with the listing's page: the verified flag of its poster (builder or agent, by userUrlKey),
     * "yes" or "no" as the card adapters read it, and a property's price as the page shows it ("39 L").
     */
    static void asOnItsPage(Store store, JSONObject card) throws JSONException {
        JSONObject poster = DetailsPart.poster(store, card.optString("userUrlKey"));
        card.put("userVerified", poster != null && poster.optString("userVerified").equals("1") ? "yes" : "no");
        if (card.has("propertyPrice")) {
            card.put("propertyPrice", DetailsPart.formatPrice(card.optString("propertyPrice")));
        }
    }

    /** A property listed in a project names the project and its builder as the project has them. */
    static void inProject(Store store, JSONObject card) throws JSONException {
        JSONObject parent = store.find("projects", "projectID", card.optString("projectID"));
        if (parent != null) {
            card.put("projectName", parent.optString("projectName"));
            card.put("projectBuilderName", parent.optString("projectBuilderName"));
        }
    }

    static String id(JSONObject card) {
        return card.optString("type").equalsIgnoreCase("project") ? card.optString("projectID") : card.optString("propertyID");
    }

    private Object featuredProjects(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        JSONArray featured = store.list("listing_featured");
        JSONArray out = new JSONArray();
        int limit = (int) number(ex.param("limit"), 10);
        for (int i = 0; i < featured.length() && out.length() < limit; i++) {
            JSONObject f = featured.getJSONObject(i);
            JSONObject project = store.find("projects", "projectID", f.optString("projectID"));
            if (project != null && f.optString("position").equalsIgnoreCase(or(ex.param("position"), "RHS"))
                    && (ex.param("city_id").equals("all") || project.optString("cityID").equals(ex.param("city_id")))) {
                out.put(card(store, project, user));
            }
        }
        return Answers.ok(out);
    }

    /** The bundles of a city for a purpose; strEntiryFilters carries the bundle's filters as JSON text. */
    private Object collections(Exchange ex) throws Exception {
        caller(ex);
        JSONArray all = store.list("listing_collections");
        JSONArray out = new JSONArray();
        int limit = (int) number(ex.param("limit"), 10);
        for (int i = 0; i < all.length() && out.length() < limit; i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optString("cityID").equals(ex.param("city_id"))
                    && c.optString("purpose").equalsIgnoreCase(or(ex.param("purpose"), "Sell"))) {
                out.put(new JSONObject().put("collectionName", c.getString("collectionName"))
                        .put("strCollectionUrl", c.getString("strCollectionUrl"))
                        .put("strEntiryFilters", c.getJSONObject("filters").toString()));
            }
        }
        return Answers.ok(out);
    }

    /** Keeps a search (its filters at the top level) for the caller or, for a guest, the client. */
    private Object saveSearch(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        if (ex.param("search_params").isEmpty()) {
            return Answers.fail("400", "search_params is required");
        }
        JSONObject record = new JSONObject(ex.param("search_params"));
        record.put("client_id", ex.param("client_id"))
                .put("search_count", ex.param("search_count"))
                .put("property_data", ex.param("property_data"))
                .put("city_id", or(record.optString("city_id", null), ex.param("city_id")))
                .put("dated", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()));
        if (user != null) {
            record.put("userID", user.optString("userID"));
        }
        store.list("searches").put(record);
        return Answers.ok(null);
    }

    // ---- localities

    private List<JSONObject> cityLocalities(String cityID) throws JSONException {
        JSONArray all = store.list("localities");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject l = all.getJSONObject(i);
            if (cityID.equals("all") || l.optString("cityID").equals(cityID)) {
                out.add(localityRow(l));
            }
        }
        return out;
    }

    /** A locality with its project count and average sale price per sq. ft, taken from the listings. */
    private JSONObject localityRow(JSONObject l) throws JSONException {
        JSONObject row = counted(store, l);
        String id = l.optString("cityLocID");
        int projects = 0;
        JSONArray all = store.list("projects");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("cityLocID"))) {
                projects++;
            }
        }
        long price = 0, area = 0;
        all = store.list("properties");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (id.equals(p.optString("cityLocID")) && p.optString("propertyPurpose").equalsIgnoreCase("Sell")) {
                price += number(p.optString("propertyPrice"), 0);
                area += number(p.optString("builtUpArea"), 0);
            }
        }
        return row.put("projectCount", String.valueOf(projects)).put("psfSell", area == 0 ? "" : String.valueOf(price / area));
    }

    private Object localities(Exchange ex) throws Exception {
        caller(ex);
        List<JSONObject> all = cityLocalities(ex.param("city_id"));
        return Answers.ok(new JSONArray(page(all, ex.param("offset"), ex.param("limit"), 50)))
                .put("total_count", String.valueOf(all.size()));
    }

    private Object localitySummary(Exchange ex) throws Exception {
        caller(ex);
        String prefix = ex.param("search_locality").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : cityLocalities(ex.param("city_id"))) {
            if (l.optString("cityLocName").toLowerCase(Locale.ROOT).startsWith(prefix)) {
                out.add(l);
            }
        }
        return Answers.ok(new JSONArray(page(out, "0", ex.param("limit"), 1000)));
    }

    /** The other localities of the city by distance from the given point. */
    private Object nearbyLocalities(Exchange ex) throws Exception {
        caller(ex);
        double lat = Double.parseDouble(or(ex.param("location_latitude"), "0"));
        double lng = Double.parseDouble(or(ex.param("location_longitude"), "0"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : cityLocalities(ex.param("city_id"))) {
            if (l.optString("cityLocID").equals(ex.param("loc_id_to_exclude"))) {
                continue;
            }
            double km = distanceKm(lat, lng, l.optDouble("cityLocLat", 0), l.optDouble("cityLocLng", 0));
            out.add(new JSONObject().put("locID", l.optString("cityLocID")).put("regionID", l.optString("regionID"))
                    .put("cityLocUrlKey", l.optString("cityLocUrlKey")).put("googleLocName", l.optString("cityLocName"))
                    .put("distance", String.format(Locale.ROOT, "%.1f", km)).put("sellCount", l.optString("sellCount"))
                    .put("rentCount", l.optString("rentCount")));
        }
        out.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.optString("distance"))));
        return Answers.ok(new JSONArray(page(out, ex.param("offset"), ex.param("limit"), 10)));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- agents

    private List<JSONObject> cityAgents(String cityID) throws JSONException {
        JSONArray all = store.list("agents");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (cityID.equals("all") || a.optString("cityID").equals(cityID)) {
                out.add(agentRow(a));
            }
        }
        return out;
    }

    /** An agent with the counts the list rows and the search rows read. */
    private JSONObject agentRow(JSONObject a) throws JSONException {
        int projects = 0;
        JSONArray props = store.list("properties");
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < props.length(); i++) {
            JSONObject p = props.getJSONObject(i);
            if (a.optString("userID").equals(p.optString("userID")) && !p.optString("projectID").isEmpty()
                    && seen.add(p.optString("projectID"))) {
                projects++;
            }
        }
        JSONObject row = counted(store, a);
        row.put("userLastName", a.optString("userLastName", ""))
                .put("userProfilePicturePath", a.optString("userProfilePicture"))
                .put("propertyCountSell", row.optString("sellCount")).put("propertyCountRent", row.optString("rentCount"))
                .put("projectCount", String.valueOf(projects)).put("projects", String.valueOf(projects))
                .put("properties", new JSONObject().put("sell", row.optString("sellCount")).put("rent", row.optString("rentCount")))
                .put("userVerified", a.optString("userVerified").equals("1") ? "yes" : "no");
        return row;
    }

    private Object agents(Exchange ex) throws Exception {
        caller(ex);
        List<JSONObject> all = cityAgents(ex.param("city_id"));
        return Answers.ok(new JSONArray(page(all, ex.param("offset"), ex.param("limit"), 20)))
                .put("total_count", String.valueOf(all.size()));
    }

    /** Agents of the city whose company name starts with char (the app narrows further itself). */
    private Object agentSearch(Exchange ex) throws Exception {
        caller(ex);
        String prefix = ex.param("char").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : cityAgents(ex.param("city_id"))) {
            if (a.optString("userCompanyName").toLowerCase(Locale.ROOT).startsWith(prefix)) {
                out.add(a);
            }
        }
        return Answers.ok(new JSONArray(page(out, ex.param("offset"), ex.param("limit"), 100000)));
    }

    // ---- advertisers of a project

    /**
     * Who advertises a project: its builder for each of its units, and every poster of a property
     * listed in the project. Answered both as one "all" list and per property type and bedroom count.
     */
    private Object advertisers(Exchange ex) throws Exception {
        JSONObject user = caller(ex);
        JSONObject project = store.find("projects", "projectID", ex.param("project_id"));
        if (project == null) {
            return Answers.ok(new JSONArray());
        }
        JSONObject builder = store.find("builders", "userID", project.optString("builderUserID"));
        List<JSONObject[]> rows = new ArrayList<>(); // {advertiser, typeID, typeName, bedrooms}
        JSONArray units = project.optJSONArray("units");
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            JSONObject adv = advertiser(user, builder == null ? project.optString("projectBuilderName") : builder.optString("userFirstName"),
                    project.optString("projectBuilderName"), builder == null ? "" : builder.optString("userCompanyLogo"),
                    u.optString("unitPrice"), u.optString("unitArea"), project.optString("projectOfferContent"),
                    builder != null && builder.optString("userVerified").equals("1"), "project", project.optString("projectKey"),
                    project.optString("userTypeName"));
            rows.add(offer(adv, new JSONObject().put("id", DetailsPart.unitTypeID(project, u))
                    .put("name", DetailsPart.unitTypeName(store, project, u)).put("bedroom", u.optString("bedroom")), project.optString("projectName"), "Sell", project));
        }
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject p = props.getJSONObject(i);
            if (!project.optString("projectID").equals(p.optString("projectID"))) {
                continue;
            }
            JSONObject agent = store.find("agents", "userID", p.optString("userID"));
            JSONObject adv = advertiser(user, agent == null ? "" : agent.optString("userFirstName"),
                    agent == null ? "" : agent.optString("userCompanyName"), agent == null ? "" : agent.optString("userProfilePicture"),
                    p.optString("propertyPrice"), p.optString("builtUpArea"), "", agent != null && agent.optString("userVerified").equals("1"),
                    "property", p.optString("propertyKey"), p.optString("userTypeName"));
            rows.add(offer(adv.put("propertyKey", p.optString("propertyKey")), new JSONObject().put("id", p.optString("propertyTypeID"))
                    .put("name", p.optString("propertyTypeName")).put("bedroom", p.optString("bedroom")), p.optString("propertyName"),
                    p.optString("propertyPurpose"), p));
        }
        JSONArray all = new JSONArray();
        JSONArray types = new JSONArray();
        for (JSONObject[] row : rows) {
            all.put(row[0]);
            JSONObject type = null;
            for (int t = 0; t < types.length(); t++) {
                if (types.getJSONObject(t).getString("propertyTypeID").equals(row[1].getString("id"))) {
                    type = types.getJSONObject(t);
                }
            }
            if (type == null) {
                type = new JSONObject().put("propertyTypeID", row[1].getString("id")).put("propertyTypeName", row[1].getString("name"))
                        .put("unitDetails", new JSONArray());
                types.put(type);
            }
            JSONArray details = type.getJSONArray("unitDetails");
            JSONObject unit = null;
            for (int d = 0; d < details.length(); d++) {
                if (details.getJSONObject(d).getString("bedroomCount").equals(row[1].getString("bedroom"))) {
                    unit = details.getJSONObject(d);
                }
            }
            if (unit == null) {
                unit = new JSONObject().put("bedroomCount", row[1].getString("bedroom")).put("advertisers", new JSONArray());
                details.put(unit);
            }
            unit.getJSONArray("advertisers").put(row[0]);
        }
        JSONArray data = new JSONArray();
        if (all.length() > 0) {
            data.put(new JSONObject().put("all_advertiser", all));
        }
        for (int t = 0; t < types.length(); t++) {
            data.put(types.get(t));
        }
        return Answers.ok(data);
    }

    /** A row with what the contact form reads of it (the listing, its purpose, the unit type and bedrooms offered), and its type. */
    private static JSONObject[] offer(JSONObject adv, JSONObject type, String name, String purpose, JSONObject listing) throws JSONException {
        adv.put("objName", name).put("purpose", purpose).put("parentPropertyType", listing.optString("parentPropertyType"))
                .put("objTypeId", type.getString("id")).put("propertyUnitTypeNames", type.getString("name"))
                .put("bhk", type.getString("bedroom")).put("unitsAvailable", type.getString("bedroom"));
        return new JSONObject[]{adv, type};
    }

    private JSONObject advertiser(JSONObject user, String name, String company, String profile, String price, String area,
                                  String offer, boolean verified, String type, String objKey, String userTypeName) throws JSONException {
        StringBuilder initials = new StringBuilder();
        for (String word : (name.isEmpty() ? company : name).split(" ")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(word.charAt(0));
            }
        }
        return new JSONObject().put("userName", name).put("objCompanyName", company).put("profile", profile)
                .put("formattedPrice", formatPrice(number(price, 0))).put("propertySqrFeet", area.isEmpty() ? "" : area + " sq. ft")
                .put("offer", offer).put("userVerified", verified ? "yes" : "no").put("initials", initials.toString())
                .put("is_contacted", contacted(user, objKey) ? "1" : "0").put("type", type).put("objKey", objKey)
                .put("userTypeName", userTypeName);
    }

    /** Whether the caller has an enquiry on record for this listing key. */
    private boolean contacted(JSONObject user, String objKey) {
        if (user == null) {
            return false;
        }
        JSONArray enquiries = store.list("enquiries");
        for (int i = 0; i < enquiries.length(); i++) {
            JSONObject e = enquiries.optJSONObject(i);
            if (e != null && objKey.equals(e.optString("obj_key"))
                    && (user.optString("userID").equals(e.optString("userID", e.optString("user_id")))
                    || user.optString("mobile").equals(e.optString("seeker_mobile")))) {
                return true;
            }
        }
        return false;
    }

    /** 4200000 gives "42 Lac", 12500000 gives "1.25 Cr". */
    static String formatPrice(long rupees) {
        if (rupees >= 10000000) {
            return String.valueOf(rupees / 100000 / 100.0).replaceAll("\\.?0+$", "") + " Cr";
        }
        if (rupees >= 100000) {
            return String.valueOf(rupees / 1000 / 100.0).replaceAll("\\.?0+$", "") + " Lac";
        }
        return String.valueOf(rupees);
    }

    // ---- small helpers

    static List<JSONObject> page(List<JSONObject> all, String offset, String limit, int defaultLimit) {
        int from = (int) Math.max(0, number(offset, 0));
        int size = (int) number(limit, defaultLimit);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static long number(String text, long otherwise) {
        try {
            return text == null || text.trim().isEmpty() ? otherwise : (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String or(String value, String otherwise) {
        return value == null || value.trim().isEmpty() ? otherwise : value.trim();
    }

    static Set<String> set(String csv) {
        Set<String> out = new HashSet<>();
        for (String s : or(csv, "").split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** Region ids: "proj-<projectID>", "bldr-<builder userID>" (a property's poster), else a locality ("11-1": locality 11). */
    static boolean inRegion(JSONObject e, Set<String> regions, boolean project) {
        for (String region : regions) {
            if (region.startsWith("proj-") ? region.substring(5).equals(e.optString("projectID"))
                    : region.startsWith("bldr-") ? region.substring(5).equals(e.optString(project ? "builderUserID" : "userID"))
                    : region.split("-")[0].equals(e.optString("cityLocID"))) {
                return true;
            }
        }
        return false;
    }

    static boolean intersects(Set<String> a, Set<String> b) {
        for (String s : a) {
            if (b.contains(s)) {
                return true;
            }
        }
        return false;
    }
}
