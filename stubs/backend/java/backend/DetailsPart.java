/*
 * Backend stand-in: the details part's endpoints (project / property / unit details, galleries,
 * builder and agent profiles with their listings and searches, localities, nearby places, error
 * reports, views). Answers are built from the shared entities
 * (shared.json) and the details data (details.json); records sent here are kept in the store.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetailsPart implements Part {

    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        s.on("/apis/v1/projects/get_project_detail", ex -> projectAnswer(ex, null));
        s.on("/apis/v1/projects/get_unit_detail", ex -> projectAnswer(ex, ex.param("bedroom")));
        s.on("/apis/v1/properties/get_properties_detail", this::propertyDetail);
        s.on("/apis/v1/galleries/get_project_gallery", ex -> projectGallery(ex.param("project_key")));
        s.on("/apis/v1/galleries/get_property_gallery", ex -> propertyGallery(ex.param("property_key")));
        s.on("/apis/v1/projects/get_hso_verified_projects", ex -> verifiedProjects(ex.param("project_key")));
        s.on("/apis/v1/properties/get_hso_verified_properties", ex -> verifiedProperties(ex.param("property_key")));
        s.on("/apis/v1/projects/get_nearby_loc_proj_data", ex -> nearbyLocalities(project(store, ex.param("project_key")), "project"));
        s.on("/apis/v1/properties/get_nearby_loc_prop_data", ex -> nearbyLocalities(property(ex.param("property_key")), "property"));
        s.on("/apis/v1/users/get_builder_detail", ex -> userDetail(ex.param("builder_key"), "builders"));
        s.on("/apis/v1/users/get_agent_detail", ex -> userDetail(ex.param("agent_key"), "agents"));
        s.on("/apis/v1/users/get_user_projects_by_status", this::userProjects);
        s.on("/apis/v1/users/get_builder_properties", this::userProperties);
        s.on("/apis/v1/users/get_builder_list", ex -> userList(ex, "builders"));
        s.on("/apis/v1/localities/get_locality_detail", this::localityDetail);
        s.on("/maps/place/nearbysearch/json", this::nearbyPlaces);
        s.on("/apis/v1/analytics/save_view_object", this::saveView);
        s.on("/apis/v1/feedback/get_feedback_type", ex -> Answers.ok(store.list("feedback_types")));
        s.on("/apis/v1/feedback/feedback_report", this::feedbackReport);
    }

    // ---- lookups ----

    /** A project of the shared list or of the luxury homes, by key or id. */
    static JSONObject project(Store store, String key) {
        for (String list : new String[]{"projects", "luxury_projects"}) {
            JSONObject p = store.find(list, "projectKey", key);
            if (p != null || (p = store.find(list, "projectID", key)) != null) {
                return p;
            }
        }
        return null;
    }

    private JSONObject property(String key) {
        JSONObject p = store.find("properties", "propertyKey", key);
        return p != null ? p : store.find("properties", "propertyID", key);
    }

    /** The builder or agent whose userUrlKey is key. */
    static JSONObject poster(Store store, String key) {
        JSONObject u = store.find("builders", "userUrlKey", key);
        return u != null ? u : store.find("agents", "userUrlKey", key);
    }

    private JSONObject extra(String map, String key) {
        JSONObject e = store.object(map).optJSONObject(key);
        return e != null ? e : new JSONObject();
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> k = from.keys(); k.hasNext(); ) {
            String key = k.next();
            into.put(key, from.get(key));
        }
    }

    private static void putIfAbsent(JSONObject o, String key, Object value) throws JSONException {
        if (!o.has(key)) {
            o.put(key, value);
        }
    }

    private static int intParam(Exchange ex, String name, int def) {
        try {
            return Integer.parseInt(ex.param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JSONArray page(List<JSONObject> items, int offset, int limit) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, offset); i < items.size() && out.length() < limit; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    static String cityName(Store store, String cityId) {
        JSONObject city = store.find("cities", "id", cityId);
        return city == null ? "" : city.optString("name");
    }

    private String cityKey(String cityId) {
        JSONObject city = store.find("cities", "id", cityId);
        return city == null ? "" : city.optString("key");
    }

    /** "42 L", "1.2 Cr" or "9,000" (the screens put the rupee sign before it). */
    static String formatPrice(String raw) {
        double v;
        try {
            v = Double.parseDouble(raw);
        } catch (NumberFormatException e) {
            return raw;
        }
        if (v >= 1e7) {
            return trim(v / 1e7) + " Cr";
        }
        if (v >= 1e5) {
            return trim(v / 1e5) + " L";
        }
        return String.format(Locale.ENGLISH, "%,d", (long) v);
    }

    private static String trim(double v) {
        String s = String.format(Locale.ENGLISH, "%.2f", v);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    static boolean isPast(JSONObject project) {
        return project.optString("projectCurrentStatus").equalsIgnoreCase("Ready to Move");
    }

    private static boolean isRent(JSONObject property) {
        return property.optString("propertyPurpose").equalsIgnoreCase("rent");
    }

    // ---- listing cards (the fields the listing rows read) ----

    private JSONObject projectCard(JSONObject p, JSONObject user) throws JSONException {
        JSONObject c = copy(p);
        JSONArray units = p.optJSONArray("units");
        StringBuilder beds = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        double minArea = Double.MAX_VALUE;
        double maxArea = 0;
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            beds.append(i > 0 ? "," : "").append(u.optString("bedroom"));
            ids.append(i > 0 ? "," : "").append(unitTypeID(p, u));
            double a = Double.parseDouble(u.optString("unitArea", "0"));
            minArea = Math.min(minArea, a);
            maxArea = Math.max(maxArea, a);
        }
        putIfAbsent(c, "userTypeID", "2");
        putIfAbsent(c, "unitBedRooms", beds.toString());
        putIfAbsent(c, "unitTypeIDs", ids.toString());
        putIfAbsent(c, "unitSqftRange", units == null || units.length() == 0 ? "" : trim(minArea) + " - " + trim(maxArea) + " sq. ft");
        putIfAbsent(c, "possessionDate", extra("project_details", p.optString("projectKey")).optString("possessionDate", "12/31/2027"));
        c.remove("units");
        ListingPart.asOnItsPage(store, c);
        markUser(store, c, user, p.optString("projectID"), "");
        return c;
    }

    private JSONObject propertyCard(JSONObject p, JSONObject user) throws JSONException {
        JSONObject c = copy(p);
        JSONObject e = extra("property_details", p.optString("propertyKey"));
        JSONObject loc = store.find("localities", "cityLocID", p.optString("cityLocID"));
        putIfAbsent(c, "purpose", p.optString("propertyPurpose"));
        ListingPart.asOnItsPage(store, c);
        ListingPart.inSqft(c);
        putIfAbsent(c, "propertyTypeID", e.optString("propertyTypeID", "57"));
        putIfAbsent(c, "projectName", e.optString("projectName", ""));
        JSONObject owner = poster(store, p.optString("userUrlKey"));
        putIfAbsent(c, "projectBuilderName", owner == null ? "" : owner.optString("userCompanyName"));
        putIfAbsent(c, "carpetArea", e.optString("carpetArea", ""));
        putIfAbsent(c, "propertyCurrentStatus", e.optString("propertyCurrentStatus", "Ready to Move"));
        putIfAbsent(c, "isNegotiable", e.optString("isNegotiable", "0"));
        putIfAbsent(c, "possessionDate", e.optString("possessionDate", ""));
        putIfAbsent(c, "propertyLatitude", e.optString("propertyLatitude", loc == null ? "" : loc.optString("latitude")));
        putIfAbsent(c, "propertyLongitude", e.optString("propertyLongitude", loc == null ? "" : loc.optString("longitude")));
        markUser(store, c, user, p.optString("propertyID"), "");
        return c;
    }

    /**
     * isShortListed / isViewed / isContacted / isSiteVisited / isWhatsApp / isVideoCall as the caller left them
     * ("0" for a guest): a unit's shortlist (unit "<typeId>-<bhk>") is not its project's, a cancelled visit does not count.
     */
    static void markUser(Store store, JSONObject c, JSONObject user, String objId, String unit) throws JSONException {
        String uid = user == null ? "" : user.optString("userID");
        c.put("isShortListed", has(store, "shortlists", uid, objId, unit) ? "1" : "0");
        c.put("isViewed", has(store, "views", uid, objId, null) ? "1" : "0");
        c.put("isContacted", "0").put("isSiteVisited", "0").put("isWhatsApp", "0").put("isVideoCall", "0");
        JSONArray enquiries = store.list("enquiries");
        for (int i = 0; i < enquiries.length(); i++) {
            JSONObject e = enquiries.optJSONObject(i);
            if (e != null && !uid.isEmpty() && uid.equals(e.optString("userID")) && objId.equals(e.optString("objectID"))
                    && !"cancelled".equals(MyListsPart.status(e))) {
                c.put("1".equals(e.optString("site_visit")) ? "isSiteVisited" : "isContacted", "1");
                for (String[] flag : new String[][]{{"whatsapp", "isWhatsApp"}, {"video_call", "isVideoCall"}}) {
                    if ("1".equals(e.optString(flag[0]))) {
                        c.put(flag[1], "1");
                    }
                }
            }
        }
    }

    private static boolean has(Store store, String list, String uid, String objId, String unit) {
        JSONArray items = store.list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject r = items.optJSONObject(i);
            if (r != null && !uid.isEmpty() && uid.equals(r.optString("userID")) && objId.equals(r.optString("obj_id", r.optString("objectID")))
                    && (unit == null || unit.equals(r.optString("unit_details")))) {
                return true;
            }
        }
        return false;
    }

    // ---- project / unit ----

    private Object projectAnswer(Exchange ex, String bedroom) throws JSONException {
        JSONObject p = project(store, ex.param("project_key"));
        if (p == null) {
            return Answers.fail("101", "No project found");
        }
        JSONObject d = projectDetail(p, ex.user());
        if (bedroom != null) {
            String typeId = ex.param("property_type_id");
            JSONObject unit = unit(p, typeId, bedroom);
            if (unit == null) {
                return Answers.fail("101", "No unit found");
            }
            String typeName = unitTypeName(store, p, unit);
            String typeKey = unit.optString("propertyTypeKey", typeKey(typeName));
            JSONObject units_details = new JSONObject()
                    .put("propertyUnitTypeNames", typeName)
                    .put("propertyUnitBedRooms", bedroom)
                    .put("propertyTypeKey", typeKey)
                    .put("propertyUnitTypeIDs", typeId)
                    .put("propertyUnitPriceRange", formatPrice(unit.optString("unitPrice")))
                    .put("propertyUnitSqftRange", unit.optString("unitArea"));
            d.put("units_details", units_details);
            markUser(store, d, ex.user(), p.optString("projectID"), typeId + "-" + bedroom);
            // the contact forms offer this unit only
            d.put("units_availability", new JSONArray().put(copy(units_details).put("priceOnReq", unit.optString("priceOnReq", "no"))));
            d.put("propertyPurpose", "sell");
            d.put("unit_title", unit.optString("unitName"));
            JSONObject only = new JSONObject().put(bedroom + "-BHK", new JSONArray().put(unitRow(unit, typeName)));
            d.put("project_detail_units", new JSONObject().put(typeKey, only));
        }
        return Answers.ok(d);
    }

    private JSONObject unitRow(JSONObject u, String typeName) throws JSONException {
        return new JSONObject()
                .put("propertyTypeName", typeName)
                .put("priceOnReq", u.optString("priceOnReq", "no"))
                .put("price", formatPrice(u.optString("unitPrice")))
                .put("builtUpArea", u.optString("unitArea") + " sq. ft")
                .put("2D", u.optString("floorPlan2D", ""))
                .put("3D", u.optString("floorPlan3D", ""));
    }

    /** The project's (last) unit of that type and bedrooms, or null. */
    static JSONObject unit(JSONObject p, String typeId, String bedroom) {
        JSONObject unit = null;
        JSONArray units = p.optJSONArray("units");
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject u = units.optJSONObject(i);
            if (u.optString("bedroom").equals(bedroom) && unitTypeID(p, u).equals(typeId)) {
                unit = u;
            }
        }
        return unit;
    }

    /** A unit's property type: its own, else its project's first (a flat's if the project names none). */
    static String unitTypeID(JSONObject p, JSONObject u) {
        String first = p.optString("unitTypeIDs").split(",")[0].trim();
        return u.optString("propertyTypeID", first.isEmpty() ? "57" : first);
    }

    /** The name of that type: its own, else as the data's property type list names it (a flat's if it lists none). */
    static String unitTypeName(Store store, JSONObject p, JSONObject u) {
        JSONArray types = store.object("deal_filter_options").optJSONArray("property_type");
        String id = unitTypeID(p, u);
        for (int i = 0; types != null && i < types.length(); i++) {
            if (types.optJSONObject(i).optString("propertyTypeID").equals(id)) {
                return u.optString("propertyTypeName", types.optJSONObject(i).optString("propertyTypeName"));
            }
        }
        return u.optString("propertyTypeName", "Flat");
    }

    private JSONObject projectDetail(JSONObject p, JSONObject user) throws JSONException {
        JSONObject d = projectCard(p, user);
        String key = p.optString("projectKey");
        JSONObject builder = poster(store, p.optString("userUrlKey"));
        JSONObject builderExtra = extra("user_profiles", p.optString("userUrlKey"));
        d.put("projCoverImage", p.optString("projectCoverImage"));
        d.put("cityKeyID", cityKey(p.optString("cityID")));
        d.put("userCompanyName", builder == null ? p.optString("projectBuilderName") : builder.optString("userCompanyName"));
        d.put("userAboutMe", builderExtra.optString("userAboutMe", ""));
        d.put("user_profile_image", builder == null ? "" : builder.optString("userCompanyLogo"));
        d.put("projectAddress1", p.optString("projectAddress1"));
        d.put("projectAddress2", p.optString("projectAddress2"));
        d.put("brochurePdfPath", "");
        d.put("sampleFlatReady", "0");
        d.put("isPromotedProject", ListingPart.promoted(store, p));
        d.put("propertyPurpose", "Sell");
        d.put("showVideoCallOption", "0");
        d.put("projectDescription", "");
        d.put("project_attributes", new JSONArray());
        d.put("amenities", new JSONArray());
        d.put("approval_banks", new JSONArray());
        // price range and units from the project's units
        JSONArray units = p.optJSONArray("units");
        double min = Double.MAX_VALUE;
        double max = 0;
        JSONArray availability = new JSONArray();
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        Map<String, JSONObject> byType = new LinkedHashMap<>();
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject u = units.getJSONObject(i);
            double price = Double.parseDouble(u.optString("unitPrice", "0"));
            min = Math.min(min, price);
            max = Math.max(max, price);
            // one availability row per unit type, as the contact forms read it: its bedrooms joined by "," (the
            // Overview drops every ", " of its list, so "2, 3" read "23 BHK"), price range, price on request
            String typeId = unitTypeID(p, u);
            String typeName = unitTypeName(store, p, u);
            JSONObject row = rows.get(typeId);
            if (row == null) {
                row = new JSONObject().put("propertyUnitBedRooms", "").put("min", price).put("max", price)
                        .put("propertyUnitTypeNames", typeName)
                        .put("propertyUnitTypeIDs", typeId)
                        .put("priceOnReq", u.optString("priceOnReq", "no"));
                rows.put(typeId, row);
            }
            String beds = row.getString("propertyUnitBedRooms");
            row.put("propertyUnitBedRooms", beds.isEmpty() ? u.optString("bedroom") : beds + "," + u.optString("bedroom"))
                    .put("min", Math.min(row.getDouble("min"), price)).put("max", Math.max(row.getDouble("max"), price));
            String typeKey = u.optString("propertyTypeKey", typeKey(typeName));
            JSONObject bhk = byType.computeIfAbsent(typeKey, k -> new JSONObject());
            String bhkKey = u.optString("bedroom") + "-BHK";
            if (!bhk.has(bhkKey)) {
                bhk.put(bhkKey, new JSONArray());
            }
            bhk.getJSONArray(bhkKey).put(unitRow(u, typeName));
        }
        d.put("minPriceFormated", units == null || units.length() == 0 ? "" : formatPrice(trim(min)));
        d.put("maxPriceFormated", units == null || units.length() == 0 ? "" : formatPrice(trim(max)));
        for (JSONObject row : rows.values()) {
            String low = formatPrice(trim(row.getDouble("min")));
            String high = formatPrice(trim(row.getDouble("max")));
            row.remove("min");
            row.remove("max");
            availability.put(row.put("propertyUnitPriceRange", low.equals(high) ? low : low + " - " + high));
        }
        d.put("units_availability", availability);
        JSONObject detailUnits = new JSONObject();
        for (Map.Entry<String, JSONObject> e : byType.entrySet()) {
            detailUnits.put(e.getKey(), e.getValue());
        }
        d.put("project_detail_units", detailUnits);
        d.put("units_details", new JSONObject().put("propertyUnitPriceRange", p.optString("unitPriceRange"))
                .put("priceOnReq", "no").put("propertyUnitSqftRange", d.optString("unitSqftRange").replace(" sq. ft", "")));
        // other projects of the builder, projects nearby (same locality first, then the city)
        JSONArray others = new JSONArray();
        JSONArray near = new JSONArray();
        JSONArray projects = store.list("projects");
        for (int i = 0; i < projects.length(); i++) {
            JSONObject o = projects.getJSONObject(i);
            if (o.optString("projectKey").equals(key)) {
                continue;
            }
            if (o.optString("userUrlKey").equals(p.optString("userUrlKey"))) {
                others.put(new JSONObject().put("projectKey", o.optString("projectKey"))
                        .put("projectName", o.optString("projectName"))
                        .put("projectCoverImage", o.optString("projectCoverImage"))
                        .put("unitPriceRange", o.optString("unitPriceRange"))
                        .put("googleLocName", o.optString("googleLocName")));
            }
            if (o.optString("cityID").equals(p.optString("cityID"))) {
                near.put(projectCard(o, user));
            }
        }
        d.put("builder_other_projects", others);
        d.put("near_by_projects", near);
        d.put("locality_data", localityData(p.optString("cityLocID")));
        merge(d, extra("project_details", key));
        return d;
    }

    /** Average price per sq. ft of sale listings and average rent per bedroom count in a locality. */
    private JSONObject localityData(String cityLocId) throws JSONException {
        double psfSum = 0;
        int psfCount = 0;
        Map<String, double[]> rent = new LinkedHashMap<>();
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject o = props.getJSONObject(i);
            if (!o.optString("cityLocID").equals(cityLocId)) {
                continue;
            }
            double price = Double.parseDouble(o.optString("propertyPrice", "0"));
            double area = Double.parseDouble(o.optString("builtUpArea", "0"));
            if (isRent(o)) {
                double[] acc = rent.computeIfAbsent(o.optString("bedroom"), k -> new double[2]);
                acc[0] += price;
                acc[1]++;
            } else if (area > 0) {
                psfSum += price / area;
                psfCount++;
            }
        }
        JSONArray avgRent = new JSONArray();
        for (Map.Entry<String, double[]> e : rent.entrySet()) {
            avgRent.put(new JSONObject().put("room", e.getKey())
                    .put("price", String.valueOf(Math.round(e.getValue()[0] / e.getValue()[1])))
                    .put("is_studio_apartment", "0"));
        }
        return new JSONObject().put("avgPSF", psfCount == 0 ? "" : String.valueOf(Math.round(psfSum / psfCount)))
                .put("avgRent", avgRent);
    }

    // ---- property ----

    private Object propertyDetail(Exchange ex) throws JSONException {
        JSONObject p = property(ex.param("property_key"));
        if (p == null) {
            return Answers.fail("101", "No property found");
        }
        JSONObject user = ex.user();
        JSONObject d = propertyCard(p, user);
        String key = p.optString("propertyKey");
        JSONObject owner = poster(store, p.optString("userUrlKey"));
        d.put("formattedPrice", formatPrice(p.optString("propertyPrice")));
        putIfAbsent(d, "propertyTypeKey", typeKey(p.optString("propertyTypeName")));
        d.put("cityKeyId", cityKey(p.optString("cityID")));
        d.put("userCompanyName", owner == null ? "" : owner.optString("userCompanyName"));
        d.put("propertyAddress1", p.optString("propertyAddress1"));
        d.put("propertyAddress2", p.optString("propertyAddress2"));
        d.put("propertyDescription", "");
        d.put("link", p.optString("propertyURL"));
        JSONArray overview = new JSONArray()
                .put(attr("Bedrooms", p.optString("bedroom"), "1"))
                .put(attr("Built up area", d.optString("builtUpArea"), "2"))
                .put(attr("Price", "\u20B9 " + formatPrice(p.optString("propertyPrice")), "3"));
        JSONArray details = new JSONArray()
                .put(attr("Property type", p.optString("propertyTypeName"), "4"))
                .put(attr("Purpose", isRent(p) ? "Rent" : "Sale", "5"))
                .put(attr("Status", d.optString("propertyCurrentStatus"), "6"));
        d.put("property_attributes", new JSONArray()
                .put(new JSONObject().put("attrGroupName", "overview").put("attrList", overview))
                .put(new JSONObject().put("attrGroupName", "details").put("attrList", details)));
        JSONArray otherUnits = new JSONArray();
        JSONArray nearby = new JSONArray();
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject o = props.getJSONObject(i);
            if (o.optString("propertyKey").equals(key)) {
                continue;
            }
            if (!p.optString("projectID").isEmpty() && o.optString("projectID").equals(p.optString("projectID"))) {
                otherUnits.put(new JSONObject().put("propertyKey", o.optString("propertyKey"))
                        .put("propertyName", o.optString("propertyName"))
                        .put("propertyPrice", formatPrice(o.optString("propertyPrice")))
                        .put("priceOnReq", o.optString("priceOnReq"))
                        .put("builtUpArea", o.optString("builtUpArea") + " sq. ft")
                        .put("propertyCoverImage", o.optString("propertyCoverImage")));
            }
            if (o.optString("cityLocID").equals(p.optString("cityLocID"))) {
                nearby.put(propertyCard(o, user));
            }
        }
        d.put("other_units", otherUnits);
        d.put("nearby_properties", nearby);
        d.put("amenities", new JSONArray());
        d.put("furnishings", new JSONArray());
        d.put("locality_data", localityData(p.optString("cityLocID")));
        merge(d, extra("property_details", key));
        return Answers.ok(d);
    }

    /** "Flat" -> "apartment" (the units' key), "Plot" -> "residential_plot", else e.g. "independent_house". */
    private static String typeKey(String typeName) {
        String key = typeName.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        return key.equals("flat") ? "apartment" : key.equals("plot") ? "residential_plot" : key;
    }

    private static JSONObject attr(String name, String value, String id) throws JSONException {
        return new JSONObject().put("attrName", name).put("attrDetValue", value).put("attributeID", id);
    }

    // ---- galleries ----

    private Object projectGallery(String key) throws JSONException {
        JSONObject p = project(store, key);
        if (p == null) {
            return Answers.fail("101", "No project found");
        }
        JSONObject g = copy(extra("galleries", p.optString("projectKey")));
        for (String k : new String[]{"elevation", "interior", "exterior", "master", "2D", "3D", "video"}) {
            putIfAbsent(g, k, new JSONArray());
        }
        return Answers.ok(g);
    }

    private Object propertyGallery(String key) throws JSONException {
        JSONObject p = property(key);
        if (p == null) {
            return Answers.fail("101", "No property found");
        }
        JSONObject g = copy(extra("galleries", p.optString("propertyKey")));
        putIfAbsent(g, "property_images", new JSONArray());
        return Answers.ok(g);
    }

    // ---- strips on the detail pages ----

    private Object verifiedProjects(String key) throws JSONException {
        JSONObject p = project(store, key);
        if (p == null) {
            return Answers.fail("101", "No project found");
        }
        JSONArray out = new JSONArray();
        JSONArray projects = store.list("projects");
        for (int i = 0; i < projects.length(); i++) {
            JSONObject o = projects.getJSONObject(i);
            JSONObject b = poster(store, o.optString("userUrlKey"));
            if (!o.optString("projectKey").equals(p.optString("projectKey")) && o.optString("cityID").equals(p.optString("cityID"))
                    && b != null && "1".equals(b.optString("userVerified"))) {
                out.put(projectCard(o, null));
            }
        }
        return Answers.ok(out);
    }

    private Object verifiedProperties(String key) throws JSONException {
        JSONObject p = property(key);
        if (p == null) {
            return Answers.fail("101", "No property found");
        }
        JSONArray out = new JSONArray();
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject o = props.getJSONObject(i);
            JSONObject b = poster(store, o.optString("userUrlKey"));
            if (!o.optString("propertyKey").equals(p.optString("propertyKey")) && o.optString("cityID").equals(p.optString("cityID"))
                    && b != null && "1".equals(b.optString("userVerified"))) {
                out.put(propertyCard(o, null));
            }
        }
        return Answers.ok(out);
    }

    /** The other localities of the listing's city with their counts of this kind of listing. */
    private Object nearbyLocalities(JSONObject item, String itemType) throws JSONException {
        if (item == null) {
            return Answers.fail("101", "No " + itemType + " found");
        }
        JSONArray out = new JSONArray();
        JSONArray locs = store.list("localities");
        for (int i = 0; i < locs.length(); i++) {
            JSONObject l = locs.getJSONObject(i);
            if (!l.optString("cityID").equals(item.optString("cityID")) || l.optString("cityLocID").equals(item.optString("cityLocID"))) {
                continue;
            }
            String purpose = itemType.equals("project") ? "sale" : (isRent(item) ? "rent" : "sale");
            int count = 0;
            JSONArray list = store.list(itemType.equals("project") ? "projects" : "properties");
            for (int j = 0; j < list.length(); j++) {
                JSONObject o = list.getJSONObject(j);
                if (o.optString("cityLocID").equals(l.optString("cityLocID"))
                        && (itemType.equals("project") || isRent(o) == isRent(item))) {
                    count++;
                }
            }
            out.put(new JSONObject().put("loc_name", l.optString("cityLocName"))
                    .put("object_count", count + (itemType.equals("project") ? " Projects" : " Properties"))
                    .put("title", itemType.equals("project") ? "Projects" : ("rent".equals(purpose) ? "For rent" : "For sale"))
                    .put("region", l.optString("regionID"))
                    .put("page_type", "search")
                    .put("item_type", itemType)
                    .put("city_id", l.optString("cityID"))
                    .put("purpose", purpose));
        }
        return Answers.ok(new JSONObject().put("nearby_object_data", out));
    }



    // ---- builders and agents ----

    private Object userDetail(String key, String list) throws JSONException {
        JSONObject u = store.find(list, "userUrlKey", key);
        if (u == null) {
            return Answers.fail("101", "No profile found");
        }
        JSONObject d = copy(u);
        JSONObject e = extra("user_profiles", key);
        d.put("projectBuilderName", u.optString("userCompanyName"));
        d.put("cityName", cityName(store, u.optString("cityID")));
        d.put("stateName", e.optString("stateName", ""));
        d.put("countryName", "India");
        putIfAbsent(d, "userLastName", "");
        putIfAbsent(d, "userAddress1", "");
        putIfAbsent(d, "userProfilePicture", "");
        for (String k : new String[]{"userAddress2", "userZip", "userAboutMe", "userPhone", "userEmail", "userCompanyLogo"}) {
            putIfAbsent(d, k, e.optString(k, ""));
        }
        int[] c = counts(key);
        d.put("propertyCount", new JSONObject().put("sell", String.valueOf(c[0])).put("rent", String.valueOf(c[1]))
                .put("total", String.valueOf(c[0] + c[1])));
        d.put("projectCount", new JSONObject().put("ongoing", String.valueOf(c[2])).put("past", String.valueOf(c[3])));
        merge(d, e);
        ListingPart.asOnItsPage(store, d);
        return Answers.ok(d);
    }

    /** {sell, rent, ongoing, past} listings of a poster. */
    private int[] counts(String userKey) {
        int[] c = new int[4];
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject o = props.optJSONObject(i);
            if (o.optString("userUrlKey").equals(userKey)) {
                c[isRent(o) ? 1 : 0]++;
            }
        }
        JSONArray projects = store.list("projects");
        for (int i = 0; i < projects.length(); i++) {
            JSONObject o = projects.optJSONObject(i);
            if (o.optString("userUrlKey").equals(userKey)) {
                c[isPast(o) ? 3 : 2]++;
            }
        }
        return c;
    }

    private Object userProjects(Exchange ex) throws JSONException {
        String status = ex.param("current_status");
        List<JSONObject> items = new ArrayList<>();
        JSONArray projects = store.list("projects");
        for (int i = 0; i < projects.length(); i++) {
            JSONObject o = projects.getJSONObject(i);
            if (o.optString("userUrlKey").equals(ex.param("user_key")) && isPast(o) == status.equals("past")) {
                items.add(projectCard(o, ex.user()));
            }
        }
        return Answers.ok(new JSONObject().put(status, page(items, intParam(ex, "offset", 0), intParam(ex, "limit", 20))));
    }

    private Object userProperties(Exchange ex) throws JSONException {
        String purpose = ex.param("prop_purpose");
        List<JSONObject> items = new ArrayList<>();
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject o = props.getJSONObject(i);
            if (o.optString("userUrlKey").equals(ex.param("builder_key")) && isRent(o) == purpose.equals("rent")) {
                items.add(propertyCard(o, ex.user()));
            }
        }
        return Answers.ok(new JSONObject().put(purpose, page(items, intParam(ex, "offset", 0), intParam(ex, "limit", 20))));
    }

    /** Builders or agents of the city whose company name starts with the typed characters. */
    private Object userList(Exchange ex, String list) throws JSONException {
        String prefix = ex.param("char").toLowerCase(Locale.ROOT);
        List<JSONObject> items = new ArrayList<>();
        JSONArray users = store.list(list);
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.optString("cityID").equals(ex.param("city_id")) && u.optString("userCompanyName").toLowerCase(Locale.ROOT).startsWith(prefix)) {
                int[] c = counts(u.optString("userUrlKey"));
                JSONObject row = new JSONObject().put("userUrlKey", u.optString("userUrlKey"))
                        .put("userCompanyName", u.optString("userCompanyName"))
                        .put("projectBuilderName", u.optString("userCompanyName"))
                        .put("userFirstName", u.optString("userFirstName"))
                        .put("userLastName", u.optString("userLastName"))
                        .put("userProfilePicture", u.optString("userProfilePicture"))
                        .put("userVerified", u.optString("userVerified"))
                        .put("userGoldPartner", u.optString("userGoldPartner", "0"))
                        .put("projects", String.valueOf(c[2] + c[3]))
                        .put("properties", new JSONObject().put("sell", String.valueOf(c[0])).put("rent", String.valueOf(c[1])));
                items.add(row);
            }
        }
        return Answers.ok(page(items, intParam(ex, "offset", 0), intParam(ex, "limit", 10000)));
    }

    // ---- localities ----

    private Object localityDetail(Exchange ex) throws JSONException {
        JSONObject l = store.find("localities", "cityLocID", ex.param("location_id"));
        if (l == null) {
            return Answers.fail("101", "No locality found");
        }
        String type = ex.param("type");
        int offset = intParam(ex, "offset", 0);
        int limit = intParam(ex, "limit", 20);
        List<JSONObject> sell = new ArrayList<>();
        List<JSONObject> rent = new ArrayList<>();
        List<JSONObject> ongoing = new ArrayList<>();
        List<JSONObject> past = new ArrayList<>();
        JSONArray props = store.list("properties");
        for (int i = 0; i < props.length(); i++) {
            JSONObject o = props.getJSONObject(i);
            if (o.optString("cityLocID").equals(l.optString("cityLocID"))) {
                (isRent(o) ? rent : sell).add(propertyCard(o, ex.user()));
            }
        }
        JSONArray projects = store.list("projects");
        for (int i = 0; i < projects.length(); i++) {
            JSONObject o = projects.getJSONObject(i);
            if (o.optString("cityLocID").equals(l.optString("cityLocID"))) {
                (isPast(o) ? past : ongoing).add(projectCard(o, ex.user()));
            }
        }
        JSONObject d = copy(l);
        d.put("property_counts", new JSONObject().put("sell", String.valueOf(sell.size())).put("rent", String.valueOf(rent.size())));
        d.put("project_counts", new JSONObject().put("ongoing", String.valueOf(ongoing.size())).put("past", String.valueOf(past.size())));
        boolean props_ = !type.equals("project");
        boolean projs = !type.equals("property");
        d.put("properties", new JSONObject().put("sell", props_ ? page(sell, offset, limit) : new JSONArray())
                .put("rent", props_ ? page(rent, offset, limit) : new JSONArray()));
        d.put("projects", new JSONObject().put("ongoing", projs ? page(ongoing, offset, limit) : new JSONArray())
                .put("past", projs ? page(past, offset, limit) : new JSONArray()));
        return Answers.ok(d);
    }


    /** The places nearby search: places of the asked type within the radius (metres) of location. */
    private Object nearbyPlaces(Exchange ex) throws JSONException {
        // Google's Places Nearby Search rejects a request without a valid API key with status
        // REQUEST_DENIED, but this stub never reads a key parameter and answers every request.
        String[] at = ex.param("location").split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        // A missing radius falls back to 2000 metres here. The real Nearby Search needs a radius
        // unless rankby=distance is set, and answers INVALID_REQUEST without one.
        double radius = Double.parseDouble(ex.param("radius").isEmpty() ? "2000" : ex.param("radius"));
        JSONArray results = new JSONArray();
        JSONArray places = store.list("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            double plat = p.getDouble("lat");
            double plng = p.getDouble("lng");
            // Every place within the radius whose single stored type equals the type parameter is
            // returned, with no ranking. The real service ranks results and returns at most 20 per
            // page.
            if (p.optString("type").equals(ex.param("type")) && distance(lat, lng, plat, plng) <= radius) {
                // Each result carries only name, geometry.location and types. Real Nearby Search
                // results also include fields such as place_id and vicinity, so code that reads
                // those gets nothing from this stub.
                results.put(new JSONObject().put("name", p.optString("name"))
                        .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", plat).put("lng", plng)))
                        .put("types", new JSONArray().put(p.optString("type"))));
            }
        }
        // No next_page_token is ever returned, so a caller that pages through the real service's
        // results always sees a single page here.
        return new JSONObject().put("results", results).put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- records the app sends ----

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** A view of a listing, kept once per user (or device client id) and object. */
    private Object saveView(Exchange ex) throws JSONException {
        JSONObject user = ex.user();
        String uid = user == null ? "" : user.optString("userID");
        JSONArray views = store.list("views");
        for (int i = 0; i < views.length(); i++) {
            JSONObject v = views.getJSONObject(i);
            if (v.optString("obj_id").equals(ex.param("obj_id")) && v.optString("unit_details").equals(ex.param("unit_details"))
                    && v.optString("userID").equals(uid) && (user != null || v.optString("client_id").equals(ex.param("client_id")))) {
                v.put("dated", today());
                return Answers.fail("107", "Already viewed");
            }
        }
        JSONObject v = new JSONObject();
        for (String k : new String[]{"obj_id", "obj_type", "obj_url", "obj_title", "client_id", "city_id", "unit_details"}) {
            v.put(k, ex.param(k));
        }
        if (user != null) {
            v.put("userID", uid);
        }
        views.put(v.put("dated", today()));
        return Answers.ok(new JSONObject());
    }


    private Object feedbackReport(Exchange ex) throws JSONException {
        JSONObject type = store.find("feedback_types", "reportID", ex.param("report_id"));
        if (type == null) {
            return Answers.fail("101", "Please select what is wrong");
        }
        if (ex.param("object_key").isEmpty()) {
            return Answers.fail("101", "Nothing to report on");
        }
        JSONObject user = ex.user();
        JSONObject r = new JSONObject();
        for (String k : new String[]{"report_id", "object_type", "object_key", "name", "email", "comment", "unique_request_id"}) {
            r.put(k, ex.param(k));
        }
        r.put("userID", user == null ? "" : user.optString("userID")).put("dated", today());
        store.list("error_reports").put(r);
        return Answers.ok(new JSONObject().put("title", "Thank you")
                .put("message", "Your report about " + type.optString("reportTitle").toLowerCase(Locale.ROOT) + " has been received"));
    }

}
