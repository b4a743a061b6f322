/* Backend stand-in: the "my lists" endpoints (saved searches, viewed, shortlisted, contacted, site visits). */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Answers from what the signed-in user did, kept in the store by the parts that record it:
 * "searches" (search filters), "views" (detail pages opened), "shortlists" (journey/sort_element),
 * "enquiries" (enquiry/save_enquiry; site_visit "1" marks a site-visit request, its siteVisitStatus is
 * scheduled, pending, completed or cancelled).
 * A record belongs to the user whose userID (or user_id; without one, seeker_mobile) it carries, and names its
 * listing by obj_key / obj_id / projectKey / propertyKey / projectID / propertyID.
 */
public class MyListsPart implements Part {

    static final String[] TABS = {"scheduled", "pending", "completed", "cancelled"};

    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        s.on("/apis/v1/journey/searched_list", ex -> page(ex, searched(store, ex.requireUser())));
        s.on("/apis/v1/journey/viewed_list", ex -> page(ex, rows(store, ex.requireUser(), "views")));
        s.on("/apis/v1/journey/shortlisted_list", ex -> page(ex, rows(store, ex.requireUser(), "shortlists")));
        s.on("/apis/v1/enquiry/contacted_list", ex -> page(ex, contacted(store, ex.requireUser())));
        for (String tab : TABS) {
            s.on("/apis/v1/enquiry/" + tab + "_list", ex -> visits(ex, tab));
        }
        s.on("/apis/v1/enquiry/reschedule_sitevisit", this::reschedule);
        s.on("/apis/v1/enquiry/cancel_site_visit", this::cancel);
    }

    // ---- the lists

    private static Object page(Exchange ex, List<JSONObject> all) throws Exception {
        return Answers.ok(new JSONObject().put("list", slice(ex, all)));
    }

    private static JSONArray slice(Exchange ex, List<JSONObject> all) {
        int offset = number(ex.param("offset"), 0);
        int limit = number(ex.param("limit"), 10);
        JSONArray list = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.size() && list.length() < limit; i++) {
            list.put(all.get(i));
        }
        return list;
    }

    /** The user's saved searches, newest first, each with its filters and the search_tags the list shows. */
    private static List<JSONObject> searched(Store store, JSONObject user) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject search : mine(store, user, "searches")) {
            JSONObject row = new JSONObject(search.toString());
            for (String bookkeeping : new String[]{"userID", "user_id", "client_id", "search_count", "property_data", "dated"}) {
                row.remove(bookkeeping);
            }
            // kept as sent ("1~2,3"); the app reads the ids alone and puts "1~" before them itself
            String bedroom = row.optString("bedroom");
            row.put("bedroom", bedroom.substring(bedroom.indexOf('~') + 1));
            if (row.optJSONObject("search_tags") == null) {
                row.put("search_tags", tags(store, row));
            }
            out.add(row);
        }
        return out;
    }

    private static JSONObject tags(Store store, JSONObject search) throws Exception {
        String bedroom = search.optString("bedroom");
        String min = search.optString("min_price");
        String max = search.optString("max_price");
        return new JSONObject()
                .put("purpose", or(search.optString("property_purpose"), "Sell"))
                .put("location", location(store, search))
                .put("bhk", or(bedroom, "Any"))
                .put("property_type", or(search.optString("property_type_name"), "Any"))
                .put("budget", min.isEmpty() && max.isEmpty() ? "Any" : or(min, "0") + " - " + or(max, "+"))
                .put("object", or(search.optString("item_type"), "Property"));
    }

    /** The names of the searched localities (region ids), else the city's name. */
    private static String location(Store store, JSONObject search) {
        StringBuilder names = new StringBuilder();
        for (String id : search.optString("region").split(",")) {
            JSONObject locality = store.find("localities", "regionID", id.trim());
            if (locality == null) {
                locality = store.find("localities", "cityLocID", id.trim());
            }
            if (locality != null) {
                names.append(names.length() > 0 ? ", " : "").append(locality.optString("cityLocName"));
            }
        }
        if (names.length() > 0) {
            return names.toString();
        }
        JSONObject city = store.find("cities", "id", search.optString("city_id"));
        return city == null ? "" : city.optString("name");
    }

    /** The listings of the user's records in the store lists, newest first, one row per listing (a unit's apart from its project's). */
    static List<JSONObject> rows(Store store, JSONObject user, String... keys) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<JSONObject> records = new ArrayList<>();
        for (String key : keys) {
            records.addAll(mine(store, user, key));
        }
        for (JSONObject record : records) {
            JSONObject row = row(store, user, record);
            String id = row == null ? null : row.optString("type") + row.optString("projectID") + row.optString("propertyID")
                    + row.optString("unitTypeIDs") + row.optString("unitBedRooms") + row.optString("is_unit_detail");
            if (row != null && !seen.contains(id)) {
                seen.add(id);
                out.add(row);
            }
        }
        return out;
    }

    /** Enquiries that are not site-visit requests, each with its enquiry date and the units asked about. */
    static List<JSONObject> contacted(Store store, JSONObject user) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject enquiry : mine(store, user, "enquiries")) {
            if ("1".equals(enquiry.optString("site_visit"))) {
                continue;
            }
            JSONObject row = row(store, user, enquiry);
            if (row != null && !seen.contains(row.optString("type") + row.optString("projectID") + row.optString("propertyID"))) {
                seen.add(row.optString("type") + row.optString("projectID") + row.optString("propertyID"));
                out.add(row.put("enq", enq(row, enquiry)));
            }
        }
        return out;
    }

    private Object visits(Exchange ex, String tab) throws Exception {
        JSONObject user = ex.requireUser();
        JSONObject data = new JSONObject();
        List<JSONObject> shown = new ArrayList<>();
        for (String t : TABS) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject visit : siteVisits(store, user)) {
                JSONObject row = status(visit).equals(t) ? row(store, user, visit) : null;
                if (row != null) {
                    rows.add(row.put("enq", enq(row, visit)
                            .put("enquiryID", visit.optString("enquiryID"))
                            .put("siteVisitDate", visit.optString("site_visit_date"))
                            .put("siteVisitTime", visit.optString("site_visit_time"))
                            .put("status", t)));
                }
            }
            data.put(t + "_count", String.valueOf(rows.size()));
            if (t.equals(tab)) {
                shown = rows;
            }
        }
        return Answers.ok(data.put("list", slice(ex, shown)));
    }

    /** cancelled and pending as stored; a scheduled visit whose day has passed is completed. */
    static String status(JSONObject visit) {
        String status = visit.optString("siteVisitStatus", visit.optString("status")).toLowerCase(Locale.ROOT);
        if (status.equals("cancelled") || status.equals("pending") || status.equals("completed")) {
            return status;
        }
        Date day = day(visit.optString("site_visit_date"));
        return day != null && day.before(day(new SimpleDateFormat("d/MM/yyyy").format(new Date()))) ? "completed" : "scheduled";
    }

    // ---- moving a visit between the lists

    private Object reschedule(Exchange ex) throws Exception {
        JSONObject visit = visit(ex, ex.requireUser());
        if (visit == null) {
            return Answers.fail("404", "No such site visit");
        }
        if (day(ex.param("site_visit_date")) == null || ex.param("site_visit_time").isEmpty()) {
            return Answers.fail("400", "Select a valid date and time");
        }
        if ("cancelled".equals(status(visit)) || "completed".equals(status(visit))) {
            return Answers.fail("409", "This site visit can no longer be rescheduled");
        }
        visit.put("site_visit_date", ex.param("site_visit_date"))
                .put("site_visit_time", ex.param("site_visit_time"))
                .put("siteVisitOn", new SimpleDateFormat("d MMM,yyyy", Locale.ENGLISH).format(day(ex.param("site_visit_date")))
                        + "-" + ex.param("site_visit_time"))
                .put("siteVisitStatus", "scheduled")
                .remove("status");
        return Answers.ok(new JSONObject().put("enquiryID", visit.optString("enquiryID")));
    }

    private Object cancel(Exchange ex) throws Exception {
        JSONObject visit = visit(ex, ex.requireUser());
        if (visit == null) {
            return Answers.fail("404", "No such site visit");
        }
        if ("cancelled".equals(status(visit))) {
            return Answers.fail("125", "This site visit was already cancelled");
        }
        visit.remove("status");
        visit.put("siteVisitStatus", "cancelled")
                .put("cancelled_by", ex.param("user_type"))
                .put("cancel_message", ex.param("message"));
        return Answers.ok(new JSONObject().put("enquiryID", visit.optString("enquiryID")));
    }

    private JSONObject visit(Exchange ex, JSONObject user) {
        for (JSONObject visit : siteVisits(store, user)) {
            if (visit.optString("enquiryID").equals(ex.param("enquiry_id"))) {
                return visit;
            }
        }
        return null;
    }

    // ---- records and listings

    /** The user's site-visit requests: the enquiries sent with site_visit "1". */
    private static List<JSONObject> siteVisits(Store store, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject enquiry : mine(store, user, "enquiries")) {
            if ("1".equals(enquiry.optString("site_visit"))) {
                out.add(enquiry);
            }
        }
        return out;
    }

    /** The user's records in a store list, newest (last added) first. */
    static List<JSONObject> mine(Store store, JSONObject user, String key) {
        JSONArray all = store.list(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject record = all.optJSONObject(i);
            if (record != null && belongs(record, user)) {
                out.add(record);
            }
        }
        return out;
    }

    private static boolean belongs(JSONObject record, JSONObject user) {
        String id = record.optString("userID", record.optString("user_id"));
        if (!id.isEmpty()) {
            return id.equals(user.optString("userID"));
        }
        return !user.optString("mobile").isEmpty() && user.optString("mobile").equals(record.optString("seeker_mobile"));
    }

    /** The listing a record names, as a list row with the user's flags; a unit record gives a unit row. */
    private static JSONObject row(Store store, JSONObject user, JSONObject record) throws Exception {
        JSONObject listing = null;
        for (String field : new String[]{"obj_key", "obj_id", "projectKey", "propertyKey", "projectID", "propertyID"}) {
            String value = record.optString(field);
            if (!value.isEmpty() && listing == null) {
                listing = listing(store, record, value);
            }
        }
        if (listing == null) {
            return null;
        }
        JSONObject row = card(store, new JSONObject(listing.toString()));
        boolean project = "project".equalsIgnoreCase(row.optString("type"));
        String unit = record.optString("unit_details");
        if (project && ("Unit".equalsIgnoreCase(record.optString("object_type")) || !unit.isEmpty()) && unit.contains("-")) {
            String typeId = unit.substring(0, unit.indexOf('-'));
            String bhk = unit.substring(unit.indexOf('-') + 1);
            JSONObject u = DetailsPart.unit(row, typeId, bhk);
            row.put("is_unit_detail", "true")
                    .put("unitTypeIDs", typeId)
                    .put("unitBedRooms", bhk)
                    .put("unit_data", new JSONObject().put("unit_name", u == null ? bhk + " BHK" : u.optString("unitName")).put("unit_url", row.optString("link")));
            if (u != null) {
                // the unit's own price and area, as its page shows them, not its project's ranges
                row.put("unitPriceRange", DetailsPart.formatPrice(u.optString("unitPrice"))).put("unitSqftRange", u.optString("unitArea") + " sq. ft");
            }
        }
        row.put("isShortListed", flag(has(store, user, "shortlists", row)))
                .put("isViewed", flag(has(store, user, "views", row)))
                .put("isContacted", flag(enquired(store, user, row, false)))
                .put("isSiteVisited", flag(enquired(store, user, row, true)));
        return row;
    }

    /** The card fields the list rows read that a shared.json entry may lack, taken from what it has, its project and its poster. */
    private static JSONObject card(Store store, JSONObject row) throws Exception {
        if ("project".equalsIgnoreCase(row.optString("type"))) {
            List<String> bedrooms = new ArrayList<>();
            int min = Integer.MAX_VALUE, max = 0;
            JSONArray units = row.optJSONArray("units");
            for (int i = 0; units != null && i < units.length(); i++) {
                JSONObject unit = units.getJSONObject(i);
                if (!bedrooms.contains(unit.optString("bedroom"))) {
                    bedrooms.add(unit.optString("bedroom"));
                }
                min = Math.min(min, number(unit.optString("unitArea"), min));
                max = Math.max(max, number(unit.optString("unitArea"), max));
            }
            absent(row, "userTypeID", "3");
            absent(row, "unitTypeIDs", "");
            absent(row, "unitBedRooms", String.join(", ", bedrooms));
            absent(row, "possessionDate", "");
            absent(row, "unitSqftRange", max == 0 ? "" : min + " - " + max + " sq. ft");
        } else {
            absent(row, "purpose", "rent".equalsIgnoreCase(row.optString("propertyPurpose")) ? "rent" : "sale");
            if (row.optString("priceOnReq").matches("[01]")) {
                row.put("priceOnReq", row.optString("priceOnReq").equals("1") ? "yes" : "no");
            }
            absent(row, "propertyTypeID", "");
            ListingPart.inProject(store, row);
            absent(row, "projectName", "");
            absent(row, "projectBuilderName", "");
            absent(row, "carpetArea", "");
            absent(row, "propertyCurrentStatus", "Ready to Move");
            absent(row, "isNegotiable", "no");
            absent(row, "possessionDate", "");
            absent(row, "propertyLatitude", "");
            absent(row, "propertyLongitude", "");
        }
        ListingPart.inSqft(row);
        ListingPart.asOnItsPage(store, row);
        return row;
    }

    private static void absent(JSONObject row, String field, String value) throws Exception {
        if (!row.has(field)) {
            row.put(field, value);
        }
    }

    private static JSONObject listing(Store store, JSONObject record, String value) {
        String hint = (record.optString("object_type") + record.optString("obj_type") + record.optString("object") + record.optString("type")).toLowerCase(Locale.ROOT);
        boolean property = hint.startsWith("prop");
        boolean project = hint.startsWith("proj") || hint.startsWith("unit");
        JSONObject found = null;
        if (!property) {
            found = DetailsPart.project(store, value);
        }
        if (found == null && !project) {
            found = first(store.find("properties", "propertyKey", value), store.find("properties", "propertyID", value));
        }
        return found;
    }

    private static boolean has(Store store, JSONObject user, String key, JSONObject row) {
        for (JSONObject record : mine(store, user, key)) {
            JSONObject other = rowOf(store, record);
            if (other != null && same(other, row)) {
                return true;
            }
        }
        return false;
    }

    private static boolean enquired(Store store, JSONObject user, JSONObject row, boolean siteVisit) {
        for (JSONObject enquiry : siteVisit ? siteVisits(store, user) : mine(store, user, "enquiries")) {
            boolean isVisit = siteVisit || "1".equals(enquiry.optString("site_visit"));
            JSONObject other = rowOf(store, enquiry);
            if (isVisit == siteVisit && other != null && same(other, row) && !"cancelled".equals(status(enquiry))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject rowOf(Store store, JSONObject record) {
        for (String field : new String[]{"obj_key", "obj_id", "projectKey", "propertyKey", "projectID", "propertyID"}) {
            String value = record.optString(field);
            JSONObject listing = value.isEmpty() ? null : listing(store, record, value);
            if (listing != null) {
                return listing;
            }
        }
        return null;
    }

    private static boolean same(JSONObject a, JSONObject b) {
        return a.optString("type").equalsIgnoreCase(b.optString("type"))
                && a.optString("projectID").equals(b.optString("projectID"))
                && a.optString("propertyID").equals(b.optString("propertyID"));
    }

    /** The enq object of a contacted or visit row: the day it was sent and the project units asked about. */
    private static JSONObject enq(JSONObject row, JSONObject enquiry) throws Exception {
        JSONArray unitData = new JSONArray();
        String bhks = enquiry.optString("obj_bhk").replaceAll("[\\[\\] ]", "");
        JSONArray units = row.optJSONArray("units");
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            for (String bhk : bhks.split(",")) {
                if (!bhk.isEmpty() && bhk.equals(unit.optString("bedroom"))) {
                    unitData.put(new JSONObject().put("unit_title", unit.optString("unitName"))
                            .put("unit_url", row.optString("link"))
                            .put("property_type_id", or(enquiry.optString("obj_type_id"), row.optString("propertyTypeID")))
                            .put("bhk", bhk));
                }
            }
        }
        return new JSONObject().put("unitData", unitData)
                .put("enqdate", or(enquiry.optString("enqdate"), enquiry.optString("dated")));
    }

    // ---- small helpers

    private static Date day(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("d/MM/yyyy");
            format.setLenient(false);
            return text == null || text.isEmpty() ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static JSONObject first(JSONObject a, JSONObject b) {
        return a != null ? a : b;
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String or(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
