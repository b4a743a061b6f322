/*
 * Backend stand-in: the poster dashboard's endpoints (see BackendServer), over stubs/backend/data/poster.json.
 * Responses, site visits and unique seekers are the seeded "poster_responses" / "poster_leads" plus the seekers'
 * enquiries that AccountPart keeps in "enquiries" (mirrored once per enquiry; a visit's status, day and time stay
 * on the enquiry, where the seeker's lists read them too). An unknown token is answered 453 "token invalid",
 * the message the poster screens send to login on.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PosterPart implements Part {

    private static final String V1 = "/apis/v1/";
    private static final int PAGE = 10;

    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        // dashboard home
        s.on(V1 + "poster_dashboard/get_user_detail", this::userDetail);
        s.on(V1 + "poster_dashboard/my_prop_res", this::myPropRes);
        s.on(V1 + "poster_dashboard/properties_filter_data", this::filterData);
        s.on(V1 + "Poster_property/inactivate_property_region", ex -> {
            signedIn(ex);
            return Answers.ok(store.list("poster_inactivate_reasons"));
        });
        s.on(V1 + "poster_dashboard/send_email_to_ho_admin", this::mailAdmin);
        // properties
        s.on(V1 + "poster_property/property_list", this::propertyList);
        s.on(V1 + "poster_property/get_user_plans", this::userPlans);
        s.on(V1 + "poster_property/refresh_property_plan", this::refreshPlan);
        s.on(V1 + "poster_property/change_status", this::changeStatus);
        s.on(V1 + "poster_property/get_property_score", this::propertyScore);
        s.on(V1 + "poster_property/get_property_price_trends", this::priceTrends);
        s.on(V1 + "poster_property/export_responses", ex -> exportFile(ex, ex.param("object").toLowerCase(Locale.ENGLISH) + "-" + ex.param("objectID") + "-" + ex.param("optionSlctd")));
        // projects
        s.on(V1 + "poster_project/projects_list", this::projectList);
        s.on(V1 + "poster_project/project_info_dtl", this::projectInfo);
        s.on(V1 + "poster_project/property_responses", this::objectResponses);
        // responses and seekers
        s.on(V1 + "poster_responses/get_responses_list", this::responsesList);
        s.on(V1 + "poster_responses/get_response_form_fields", this::formFields);
        s.on(V1 + "poster_responses/get_block_lead_det", this::blockLeadDet);
        s.on(V1 + "poster_responses/update_lead_status", this::updateLeadStatus);
        s.on(V1 + "poster_responses/update_lead_blocked", ex -> setBlocked(ex, true));
        s.on(V1 + "poster_responses/update_lead_unblocked", ex -> setBlocked(ex, false));
        s.on(V1 + "poster_responses/get_export_responses_list", ex -> exportFile(ex, "last-" + ex.param("Records_of_days") + "-days"));
        s.on(V1 + "poster_responses/get_seekers_leads", this::seekersLeads);
        s.on(V1 + "poster_responses/get_seeker_profile", this::seekerProfile);
        s.on(V1 + "poster_responses/get_lead_det", this::leadDet);
        // site visits
        s.on(V1 + "poster_responses/submit_acceptvisit", ex -> visitAction(ex, "scheduled", null));
        s.on(V1 + "poster_responses/submit_cancelvisit", ex -> visitAction(ex, "cancelled", null));
        s.on(V1 + "poster_responses/submit_reschedule", ex -> visitAction(ex, "scheduled", "reschedule"));
        s.on(V1 + "poster_responses/submit_report", ex -> visitAction(ex, null, "report"));
        s.on(V1 + "poster_property_visit/filter_sitevisits", this::filterSiteVisits);
        s.on(V1 + "poster_property_visit/view_site_visits", this::viewSiteVisits);
        s.on(V1 + "poster_property_visit/active_properties", ex -> activeObjects(ex, "property"));
        s.on(V1 + "poster_property_visit/active_projects", ex -> activeObjects(ex, "project"));
        // support requests
        s.on(V1 + "poster_myrequests/settings", ex -> {
            signedIn(ex);
            return Answers.ok(store.object("poster_request_settings"));
        });
        s.on(V1 + "poster_myrequests/load_faq", this::loadFaq);
        s.on(V1 + "poster_myrequests/raise_request", this::raiseRequest);
        s.on(V1 + "poster_myrequests/load_content", this::loadRequests);
        s.on(V1 + "poster_myrequests/feedback", this::requestFeedback);
        // campaigns and payments
        s.on(V1 + "poster_campaign/campaign_list", this::campaignList);
        s.on(V1 + "poster_campaign/plan_detail", this::campaignDetail);
        s.on(V1 + "poster_payment/get_payment_list", ex -> Answers.ok(new JSONObject().put("payments", arr(mine(ex, "poster_payments")))));
        s.on(V1 + "poster_payment/send_invoice", this::sendInvoice);
        s.on("/exports/responses.csv", this::exportCsv);
    }

    // ---------- helpers ----------

    /** The signed-in poster; the seekers' enquiries are brought into the poster lists first. */
    private JSONObject signedIn(Exchange ex) throws JSONException {
        JSONObject user = ex.user();
        if (user == null) {
            throw new Answers.Unauthorized("token invalid");
        }
        syncEnquiries();
        return user;
    }

    private String uid(Exchange ex) throws JSONException {
        return signedIn(ex).getString("userID");
    }

    /** The entries of a poster.json list that belong to the signed-in poster. */
    private List<JSONObject> mine(Exchange ex, String list) throws JSONException {
        String userID = uid(ex);
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = store.list(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (userID.equals(o.optString("userID", o.optString("ownerID")))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONArray arr(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            a.put(o);
        }
        return a;
    }

    private static List<JSONObject> page(List<JSONObject> list, int from) {
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(Math.max(from, 0), Math.min(list.size(), from + PAGE)));
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    private static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    /** Parses d-MM-yyyy (the app's pickers) or yyyy-MM-dd; null when blank or unreadable. */
    private static Date parseDate(String s) {
        for (String p : new String[] {"d-MM-yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
                f.setLenient(false);
                return f.parse(s.trim());
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** Days since a response came: from its "dated" (yyyy-MM-dd) when it has one, else the seeded daysAgo. */
    private static int daysAgo(JSONObject r) {
        return r.has("dated") ? (int) ChronoUnit.DAYS.between(LocalDate.parse(r.optString("dated")), LocalDate.now()) : r.optInt("daysAgo");
    }

    /** Days until a visit: from its "visitDate" (yyyy-MM-dd) when it has one, else the seeded visitInDays. */
    private static int visitInDays(JSONObject r) {
        return r.has("visitDate") ? (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(r.optString("visitDate"))) : r.optInt("visitInDays");
    }

    private static boolean sameDayOrAfter(Date a, Date b) {
        return fmt(a, "yyyyMMdd").compareTo(fmt(b, "yyyyMMdd")) >= 0;
    }

    private static String rupees(long price) {
        if (price >= 10000000) {
            return trim(price / 1e7) + " Cr";
        } else if (price >= 100000) {
            return trim(price / 1e5) + " L";
        } else if (price >= 1000) {
            return trim(price / 1e3) + " K";
        }
        return String.valueOf(price);
    }

    private static String trim(double d) {
        String s = String.format(Locale.ENGLISH, "%.2f", d);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private static boolean subUserMatches(JSONObject o, String subUserID) {
        String by = o.optString("postedBy");
        return subUserID.isEmpty() || (subUserID.equalsIgnoreCase("self") ? by.isEmpty() : subUserID.equals(by));
    }

    // ---------- dashboard home ----------

    private JSONObject profile(Exchange ex) throws JSONException {
        JSONObject p = store.find("poster_profiles", "userID", uid(ex));
        return p == null ? new JSONObject() : p;
    }

    private Object userDetail(Exchange ex) throws JSONException {
        JSONObject user = signedIn(ex);
        JSONObject p = profile(ex);
        return Answers.ok(new JSONObject()
                .put("user_type_name", p.optString("user_type_name", user.optString("userType")))
                .put("pyp_webview_id", user.optString("pyp_webview_id"))
                .put("sub_users_list", p.optJSONArray("sub_users") == null ? new JSONArray() : p.getJSONArray("sub_users")));
    }

    private int countProps(List<JSONObject> props, String status) {
        int n = 0;
        for (JSONObject o : props) {
            if (status.equals(o.optString("status"))) {
                n++;
            }
        }
        return n;
    }

    private Object myPropRes(Exchange ex) throws JSONException {
        List<JSONObject> props = mine(ex, "poster_properties");
        List<JSONObject> projects = mine(ex, "poster_projects");
        List<JSONObject> responses = responsesOf(ex);
        JSONArray recent = new JSONArray();
        JSONArray visits = new JSONArray();
        int siteCount = 0;
        for (JSONObject r : responses) {
            JSONObject row = responseRow(r);
            if (recent.length() < 5) {
                recent.put(row);
            }
            if (r.has("visitStatus")) {
                siteCount++;
                String st = r.optString("visitStatus");
                if ((st.equals("scheduled") || st.equals("pending")) && visitInDays(r) >= 0) {
                    visits.put(row);
                }
            }
        }
        int newProj = 0;
        int pastProj = 0;
        int promoted = 0;
        for (JSONObject p : projects) {
            String st = p.optString("status");
            newProj += st.equals("New") ? 1 : 0;
            pastProj += st.equals("Archival") ? 1 : 0;
            promoted += st.equals("Promoted") ? 1 : 0;
        }
        JSONObject data = new JSONObject()
                .put("total_proj_count", String.valueOf(projects.size()))
                .put("total_prop_count", String.valueOf(props.size()))
                .put("total_count", String.valueOf(responses.size()))
                .put("site_count", String.valueOf(siteCount))
                .put("show_proj", profile(ex).optString("show_proj", "false"))
                .put("new_proj_count", String.valueOf(newProj))
                .put("past_proj_count", String.valueOf(pastProj))
                .put("promoted_proj_count", String.valueOf(promoted))
                .put("active_prop_count", String.valueOf(countProps(props, "active")))
                .put("inact_prop_count", String.valueOf(countProps(props, "inactive")))
                .put("draft_prop_count", String.valueOf(countProps(props, "draft")))
                .put("request_prop_count", String.valueOf(countProps(props, "request")))
                .put("expired_prop_count", String.valueOf(countProps(props, "expiry")))
                .put("recent_response", recent)
                .put("seekers_visit_data", visits);
        return Answers.ok(data);
    }

    private Object filterData(Exchange ex) throws JSONException {
        JSONArray locs = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject p : mine(ex, "poster_properties")) {
            String id = p.optString("cityLocID");
            if (!seen.contains(id)) {
                seen.add(id);
                JSONObject loc = store.find("localities", "cityLocID", id);
                locs.put(new JSONObject().put("cityLocID", id)
                        .put("cityLocName", loc != null ? loc.optString("cityLocName") : p.optString("googleLocName")));
            }
        }
        return Answers.ok(new JSONObject().put("property_types", store.list("poster_property_types"))
                .put("user_properties_localities", locs));
    }

    private Object mailAdmin(Exchange ex) throws JSONException {
        signedIn(ex);
        if (ex.param("mail_message").trim().isEmpty()) {
            return Answers.fail("400", "Please enter a message");
        }
        store.list("poster_admin_mails").put(new JSONObject().put("userID", uid(ex))
                .put("mail_subject", ex.param("mail_subject")).put("mail_message", ex.param("mail_message"))
                .put("obj_name", ex.param("obj_name")).put("obj_key", ex.param("obj_key")));
        return Answers.ok(new JSONObject().put("message", "e-mail sent successfully"));
    }

    // ---------- properties ----------

    private JSONObject propertyRow(JSONObject p) throws JSONException {
        String st = p.getString("status");
        long price = p.optLong("price");
        JSONObject row = new JSONObject(p.toString());
        row.put("formattedPrice", rupees(price) + (p.optString("propertyPurpose").equals("Rent") ? " / month" : ""))
                .put("propCoverImage", "")
                .put("formattedAddedDate", fmt(daysFromNow(-p.optInt("addedDaysAgo")), "dd MMM yyyy"))
                .put("formattedUpdateDate", fmt(daysFromNow(-p.optInt("updatedDaysAgo")), "dd MMM yyyy"))
                .put("formattedPropertyExpiryDate", p.optInt("validDays") == 0 ? ""
                        : fmt(daysFromNow(p.optInt("validDays") - p.optInt("addedDaysAgo")), "dd MMM yyyy"))
                .put("propertyStatusActive", String.valueOf(st.equals("active")))
                .put("propertyStatusInactive", String.valueOf(st.equals("inactive")))
                .put("propertyStatusExpiry", String.valueOf(st.equals("expiry")))
                .put("view_action", String.valueOf(st.equals("active")))
                .put("edit_action", String.valueOf(!st.equals("request")))
                .put("refresh_action", String.valueOf(st.equals("active") || st.equals("expiry")))
                .put("inactive_action", String.valueOf(st.equals("active")))
                .put("request_to_reactive", String.valueOf(st.equals("inactive") || st.equals("expiry")))
                .put("active_action", String.valueOf(st.equals("inactive") || st.equals("expiry")))
                .put("property_can_evaluate", String.valueOf(p.optBoolean("property_can_evaluate")))
                .put("inactive_reschedules", "false")
                .put("is_expiry_processed", "false")
                .put("disable_flag", String.valueOf(p.optBoolean("disable_flag")))
                .put("sold_rent_flag", String.valueOf(p.optBoolean("sold_rent_flag")))
                .put("propertyPurposeStatus", p.optString("propertyPurpose").equals("Rent") ? "rented" : "sold");
        return row;
    }

    /** Whether a property passes the list's filters, given by their request names; a filter left out passes every property. */
    private static boolean matches(JSONObject p, Map<String, String> f) {
        String purpose = f.getOrDefault("purpose_filter", "");
        String city = f.getOrDefault("city_filter", "");
        String types = f.getOrDefault("property_type_filter", "");
        String beds = f.getOrDefault("bedroom_filter", "");
        String min = f.getOrDefault("budget_min_price_filter", "").trim();
        String max = f.getOrDefault("budget_max_price_filter", "").trim();
        Date posted = parseDate(f.getOrDefault("date_posted_filter", ""));
        Date updated = parseDate(f.getOrDefault("date_updated_filter", ""));
        String id = f.getOrDefault("search_by_id_filter", "").trim();
        return (purpose.isEmpty() || purpose.equalsIgnoreCase(p.optString("propertyPurpose")))
                && (city.isEmpty() || city.equals(p.optString("cityLocID")))
                && (types.isEmpty() || Arrays.asList(types.split(",")).contains(p.optString("propertyTypeID")))
                && (beds.isEmpty() || Arrays.asList(beds.split(",")).contains(p.optString("bedroom")))
                && (min.isEmpty() || p.optLong("price") >= Long.parseLong(min)) && (max.isEmpty() || p.optLong("price") <= Long.parseLong(max))
                && (posted == null || sameDayOrAfter(daysFromNow(-p.optInt("addedDaysAgo")), posted))
                && (updated == null || sameDayOrAfter(daysFromNow(-p.optInt("updatedDaysAgo")), updated))
                && (id.isEmpty() || id.equals(p.optString("propertyID")));
    }

    private Object propertyList(Exchange ex) throws JSONException {
        List<JSONObject> all = mine(ex, "poster_properties");
        String status = ex.param("status_filter").trim().toLowerCase(Locale.ENGLISH);
        String subUser = ex.param("subUserID");
        JSONArray counts = new JSONArray();
        List<JSONObject> rows = new ArrayList<>();
        int[] n = new int[5];
        String[] statuses = {"active", "inactive", "draft", "request", "expiry"};
        for (JSONObject p : all) {
            if (!subUserMatches(p, subUser)) {
                continue;
            }
            if (!matches(p, ex.params())) {
                continue;
            }
            n[Arrays.asList(statuses).indexOf(p.optString("status"))]++;
            if (status.equals(p.optString("status"))) {
                rows.add(p);
            }
        }
        for (int i = 0; i < statuses.length; i++) {
            counts.put(new JSONObject().put("propertyStatus", statuses[i]).put("count", String.valueOf(n[i])));
        }
        String sort = ex.param("sort_by_dd");
        Comparator<JSONObject> c = Comparator.comparingInt(o -> o.optInt("addedDaysAgo"));
        if (sort.equals("date_asc")) {
            c = c.reversed();
        } else if (sort.equals("price_desc")) {
            c = Comparator.comparingLong((JSONObject o) -> o.optLong("price")).reversed();
        } else if (sort.equals("price_asc")) {
            c = Comparator.comparingLong(o -> o.optLong("price"));
        }
        rows.sort(c);
        JSONArray data = new JSONArray();
        for (JSONObject p : page(rows, num(ex.param("offset"), 0))) {
            data.put(propertyRow(p));
        }
        return Answers.ok(data).put("properties_count", counts);
    }

    private JSONObject myProperty(Exchange ex, String propertyID) throws JSONException {
        for (JSONObject p : mine(ex, "poster_properties")) {
            if (p.optString("propertyID").equals(propertyID.trim())) {
                return p;
            }
        }
        return null;
    }

    private Object userPlans(Exchange ex) throws JSONException {
        return Answers.ok(new JSONObject().put("plans", arr(mine(ex, "poster_plans"))));
    }

    private Object refreshPlan(Exchange ex) throws JSONException {
        signedIn(ex);
        if (store.find("poster_plans", "planID", ex.param("plan")) == null) {
            return Answers.fail("400", "Please select a plan");
        }
        for (String id : ex.param("propertyID").split(",")) {
            JSONObject p = myProperty(ex, id);
            if (p != null) {
                setStatus(p, "active");
                p.put("addedDaysAgo", 0).put("updatedDaysAgo", 0).put("disable_flag", false);
                store.list("poster_plan_refreshes").put(new JSONObject().put("propertyID", id.trim()).put("planID", ex.param("plan")));
            }
        }
        return Answers.ok(new JSONObject().put("status", "success"));
    }

    private void setStatus(JSONObject p, String status) throws JSONException {
        p.put("status", status);
        JSONObject shared = store.find("properties", "propertyID", p.optString("propertyID"));
        if (shared != null) {
            shared.put("propertyStatus", status);
        }
    }

    private Object changeStatus(Exchange ex) throws JSONException {
        JSONObject p = myProperty(ex, ex.param("propertyID"));
        if (p == null) {
            return Answers.fail("400", "Invalid Request");
        }
        String status = ex.param("status");
        if (status.equalsIgnoreCase("Inactive")) {
            if (!p.optString("status").equals("active") || ex.param("reason_id").isEmpty()) {
                return Answers.ok(new JSONObject().put("status", "failed"));
            }
            setStatus(p, "inactive");
            p.put("inactiveReasonID", ex.param("reason_id")).put("inactiveReason", ex.param("other_reason"));
        } else if (status.equalsIgnoreCase("Request")) {
            setStatus(p, "request");
        } else {
            return Answers.fail("400", "Invalid Request");
        }
        return Answers.ok(new JSONObject().put("status", "success"));
    }

    private Object propertyScore(Exchange ex) throws JSONException {
        JSONObject p = myProperty(ex, ex.param("propertyID"));
        if (p == null) {
            return Answers.fail("400", "Invalid Request");
        }
        int images = p.optInt("images");
        boolean additional = p.optBoolean("additional");
        int score = 60 + (images >= 5 ? 30 : images > 0 ? 15 : 0) + (additional ? 10 : 0);
        return Answers.ok(new JSONObject().put("listCountScore", score)
                .put("show_improve_section", String.valueOf(score < 100))
                .put("show_additional_dtl", String.valueOf(!additional))
                .put("additional_score", additional ? "0" : "10")
                .put("images_count_zero", String.valueOf(images == 0))
                .put("images_count_less_five", String.valueOf(images > 0 && images < 5)));
    }

    private Object priceTrends(Exchange ex) throws JSONException {
        JSONObject p = myProperty(ex, ex.param("propertyID"));
        if (p == null) {
            return Answers.fail("400", "Invalid Request");
        }
        // min and max price per bedroom count among the listings of the same locality and purpose
        List<JSONObject> peers = new ArrayList<>();
        JSONArray shared = store.list("properties");
        for (int i = 0; i < shared.length(); i++) {
            JSONObject s = shared.getJSONObject(i);
            peers.add(new JSONObject().put("cityLocID", s.optString("cityLocID")).put("purpose", s.optString("propertyPurpose"))
                    .put("bedroom", s.optString("bedroom")).put("price", s.optLong("propertyPrice")));
        }
        for (JSONObject o : mine(ex, "poster_properties")) {
            peers.add(new JSONObject().put("cityLocID", o.optString("cityLocID")).put("purpose", o.optString("propertyPurpose"))
                    .put("bedroom", o.optString("bedroom")).put("price", o.optLong("price")));
        }
        JSONArray trends = new JSONArray();
        int same = 0;
        for (String bhk : new String[] {"1", "2", "3", "4"}) {
            long lo = Long.MAX_VALUE;
            long hi = 0;
            for (JSONObject o : peers) {
                if (o.optString("cityLocID").equals(p.optString("cityLocID")) && o.optString("purpose").equals(p.optString("propertyPurpose"))
                        && o.optString("bedroom").equals(bhk)) {
                    lo = Math.min(lo, o.optLong("price"));
                    hi = Math.max(hi, o.optLong("price"));
                    same++;
                }
            }
            if (hi > 0) {
                trends.put(new JSONObject().put("name", bhk + " BHK").put("min_price", rupees(lo)).put("max_price", rupees(hi)));
            }
        }
        boolean rent = p.optString("propertyPurpose").equals("Rent");
        int perc = seekersLookingTo(p);
        return Answers.ok(new JSONObject().put("show_graph_trends", String.valueOf(trends.length() > 0)).put("show_trends", "true")
                .put("looking_to_buy_rent_perc", perc)
                .put("looking_to_buy_rent", perc + "%")
                .put("looking_to_buy_rent_text", "of seekers in " + p.optString("googleLocName") + " are looking to " + (rent ? "rent" : "buy"))
                .put("looking_to_sell_rent", same + " listings")
                .put("looking_to_sell_rent_text", "are " + (rent ? "for rent" : "for sale") + " around " + p.optString("googleLocName"))
                .put("price_trends", trends));
    }

    /**
     * The share (%) of the seekers whose requirements, interpretations or searches take in the property's locality (one naming
     * no locality takes in its whole city) who look for the property's purpose (none named: Sell).
     */
    private int seekersLookingTo(JSONObject p) throws JSONException {
        JSONObject loc = store.find("localities", "cityLocID", p.optString("cityLocID"));
        List<String[]> wants = new ArrayList<>();
        for (String list : new String[] {"seeker_requirements", "requirements", "interpretations", "searches"}) {
            JSONArray all = store.list(list);
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                JSONObject f = o.optJSONObject("filters") == null ? o : o.getJSONObject("filters");
                wants.add(new String[] {o.optString("userID", o.optString("client_id")), f.optString("city_id"),
                        f.optString("region", f.optString("city_loc_id")), f.optString("property_purpose", f.optString("obj_purpose"))});
            }
        }
        JSONArray leads = store.list("poster_leads");
        for (int i = 0; i < leads.length(); i++) {
            JSONArray rq = leads.getJSONObject(i).optJSONArray("requirements");
            for (int j = 0; rq != null && j < rq.length(); j++) {
                JSONObject q = rq.getJSONObject(j);
                wants.add(new String[] {leads.getJSONObject(i).optString("seekerID"), q.optString("city_id"), q.optString("localities_id"), q.optString("purpose")});
            }
        }
        Set<String> seekers = new HashSet<>();
        Set<String> looking = new HashSet<>();
        for (String[] w : wants) {
            Set<String> regions = ListingPart.set(w[2]);
            if (regions.isEmpty() ? loc != null && loc.optString("cityID").equals(w[1]) : ListingPart.inRegion(p, regions, false)) {
                seekers.add(w[0]);
                if (ListingPart.or(w[3], "Sell").equalsIgnoreCase(p.optString("propertyPurpose"))) {
                    looking.add(w[0]);
                }
            }
        }
        return seekers.isEmpty() ? 0 : Math.round(100f * looking.size() / seekers.size());
    }

    private Object exportFile(Exchange ex, String what) throws JSONException {
        String host = ex.header("Host");
        return Answers.ok(new JSONObject().put("file_path", "http://" + host + "/exports/responses.csv?poster=" + uid(ex) + "&of=" + what));
    }

    /** The file an export names: its poster's responses of the last N days ("last-N-days") or on one listing's tab ("property-ID-TAB", "project-ID-TAB"). */
    private Object exportCsv(Exchange ex) throws JSONException {
        syncEnquiries();
        String of = ex.param("of");
        StringBuilder csv = new StringBuilder("name,email,phone,type,listing,date\n");
        for (JSONObject r : responsesOf(ex.param("poster"))) {
            String listing = r.optString("objectType") + "-" + r.optString("objectID") + "-";
            if (of.startsWith("last-") ? daysAgo(r) < num(of.replaceAll("\\D", ""), 0) : of.startsWith(listing) && onTab(r, of.substring(listing.length()))) {
                JSONObject row = responseRow(r);
                List<String> cells = new ArrayList<>();
                for (String f : new String[] {"enq_name", "enq_mail", "enq_phone", "responseType", "prop_proj_name", "enq_posted_date"}) {
                    cells.add('"' + row.optString(f).replace("\"", "\"\"") + '"');
                }
                csv.append(String.join(",", cells)).append('\n');
            }
        }
        return csv;
    }

    // ---------- projects ----------

    private Object projectList(Exchange ex) throws JSONException {
        String status = ex.param("status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : mine(ex, "poster_projects")) {
            if (p.optString("status").equalsIgnoreCase(status) && subUserMatches(p, ex.param("subUserID"))) {
                rows.add(p);
            }
        }
        String sort = ex.param("sort_by_dd");
        Comparator<JSONObject> c = Comparator.comparingInt(o -> o.optInt("addedDaysAgo"));
        if (sort.equals("date_asc")) {
            c = c.reversed();
        } else if (sort.equals("updated_desc")) {
            c = Comparator.comparingInt(o -> o.optInt("updatedDaysAgo"));
        }
        rows.sort(c);
        JSONArray data = new JSONArray();
        for (JSONObject p : page(rows, num(ex.param("offset"), 0))) {
            boolean isNew = p.optString("status").equals("New");
            data.put(new JSONObject(p.toString())
                    .put("price", new JSONObject().put("output_price", p.optString("output_price")))
                    .put("area", new JSONObject().put("min_area", p.optString("min_area")).put("max_area", p.optString("max_area")))
                    .put("proj_cov_img", "")
                    .put("projectAddedDate", fmt(daysFromNow(-p.optInt("addedDaysAgo")), "dd MMM yyyy"))
                    .put("projectUpdateDate", fmt(daysFromNow(-p.optInt("updatedDaysAgo")), "dd MMM yyyy"))
                    .put("view_action", String.valueOf(isNew))
                    .put("req_upd_action", String.valueOf(isNew))
                    .put("req_active_action", String.valueOf(!isNew)));
        }
        return Answers.ok(data).put("ttl_count", String.valueOf(rows.size()));
    }

    private JSONObject myProject(Exchange ex, String projectID) throws JSONException {
        for (JSONObject p : mine(ex, "poster_projects")) {
            if (p.optString("projectID").equals(projectID)) {
                return p;
            }
        }
        return null;
    }

    private Object projectInfo(Exchange ex) throws JSONException {
        JSONObject p = myProject(ex, ex.param("objectID"));
        if (p == null) {
            return Answers.fail("400", "Invalid Request");
        }
        JSONObject user = signedIn(ex);
        JSONArray units = new JSONArray();
        JSONObject shared = store.find("projects", "projectID", p.optString("projectID"));
        JSONArray su = shared == null ? null : shared.optJSONArray("units");
        for (int i = 0; su != null && i < su.length(); i++) {
            JSONObject u = su.getJSONObject(i);
            units.put(new JSONObject().put("bedroom", u.optString("bedroom")).put("propertyTypeName", u.optString("unitName"))
                    .put("priceOnReq", "no").put("price", "\u20B9 " + rupees(Long.parseLong(u.optString("unitPrice", "0"))))
                    .put("builtUpArea", u.optString("unitArea")));
        }
        return Answers.ok(new JSONObject().put("projectName", p.optString("projectName")).put("projectKey", p.optString("projectKey"))
                .put("construction_status", p.optString("construction_status")).put("pricing_details", p.optString("pricing_details"))
                .put("gallery", p.optString("gallery")).put("brochure", p.optString("brochure")).put("units", units)
                .put("contact_info", new JSONObject().put("ownerEmail", user.optString("email")).put("ownerPhone", user.optString("mobile"))
                        .put("emailVerifiedStatus", String.valueOf("1".equals(user.optString("isEmailVerified"))))));
    }

    /** Responses on one property or project, by option (all / viewed contact / showed interest / site visits). */
    private Object objectResponses(Exchange ex) throws JSONException {
        String type = ex.param("object").toLowerCase(Locale.ENGLISH);
        String option = ex.param("optionSlctd");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : responsesOf(ex)) {
            if (!r.optString("objectType").equals(type) || !r.optString("objectID").equals(ex.param("objectID")) || !onTab(r, option)) {
                continue;
            }
            rows.add(responseRow(r));
        }
        return Answers.ok(arr(page(rows, num(ex.param("offset"), 0))));
    }

    /** Whether a response shows on a listing's tab (all_responses, viewed_contact, showed_interest, site_visit_requests). */
    private static boolean onTab(JSONObject r, String option) {
        String t = r.optString("type");
        return !(option.equals("viewed_contact") && !t.equals("viewed_contact") || option.equals("showed_interest") && !t.equals("showed_interest")
                || option.equals("site_visit_requests") && !t.equals("site_visit"));
    }

    // ---------- responses ----------

    private List<JSONObject> responsesOf(Exchange ex) throws JSONException {
        return responsesOf(uid(ex));
    }

    private List<JSONObject> responsesOf(String userID) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = store.list("poster_responses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            JSONObject lead = store.find("poster_leads", "leadID", r.optString("leadID"));
            if (lead != null && userID.equals(lead.optString("ownerID"))) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingInt(PosterPart::daysAgo));
        return out;
    }

    private String flagName(String id) throws JSONException {
        JSONObject f = store.find("poster_flags", "id", id);
        return f == null ? "New" : f.getString("name");
    }

    private static JSONObject link(String label, String from) throws JSONException {
        return new JSONObject().put("label", label).put("call_from", from);
    }

    /** One response in the shape every poster list reads (responses, site visits, stats, dashboard). */
    private JSONObject responseRow(JSONObject r) throws JSONException {
        JSONObject lead = store.find("poster_leads", "leadID", r.optString("leadID"));
        boolean project = r.optString("objectType").equals("project");
        JSONObject obj = listingOf(r, project);
        String name = obj == null ? "" : obj.optString(project ? "projectName" : "propertyName");
        String key = obj == null ? "" : obj.optString(project ? "projectKey" : "propertyKey");
        String loc = obj == null ? "" : obj.optString("googleLocName");
        // the listing's city, by its locality (a poster's project names none: its shared.json entry does)
        JSONObject at = obj != null && !obj.has("cityLocID") ? store.find("projects", "projectKey", key) : obj;
        JSONObject locality = at == null ? null : store.find("localities", "cityLocID", at.optString("cityLocID"));
        Date posted = daysFromNow(-daysAgo(r));
        String type = r.optString("type");
        boolean visit = type.equals("site_visit");
        String visitStatus = r.optString("visitStatus");
        String visitDate = visit ? fmt(daysFromNow(visitInDays(r)), "dd MMM yyyy") : "";
        boolean blocked = lead != null && lead.optBoolean("blocked");
        String flagID = r.optString("flagID", "1");
        String typeText = visit ? "Site Visit Request" : type.equals("viewed_contact") ? "viewed contact"
                : type.equals("showed_interest") ? "showed interest" : "potential seeker";
        JSONObject links = new JSONObject();
        if (visit && visitStatus.equals("pending")) {
            links.put("accept", link("Accept", "owner_accept")).put("cancel", link("Cancel", "owner_cancel"))
                    .put("reschedule", link("Reschedule", "owner_reschedule"));
        } else if (visit && visitStatus.equals("scheduled")) {
            links.put("cancel", link("Cancel", "owner_cancel")).put("reschedule", link("Reschedule", "owner_reschedule"))
                    .put("report", link("Report an issue", "owner_report").put("whose", "Report an issue with " + (lead == null ? "" : lead.optString("name"))));
        } else if (visit && visitStatus.equals("completed")) {
            links.put("feedback", link("Share feedback", "owner_feedback"));
        }
        JSONObject det = new JSONObject().put("lead_flag_status_name", flagName(flagID)).put("lead_flag_status_id", flagID)
                .put("object_id", r.optString("objectID")).put("object_type", project ? "Project" : "Property")
                .put("lead_id", r.optString("leadID")).put("prop_proj_type", project ? "project" : "property")
                .put("prop_proj_key", key).put("prop_proj_name", name)
                .put("lead_status_" + flagID, "true");
        String visitText = visit ? "Visit on " + visitDate + " at " + r.optString("visitTime") + " (" + visitStatus + ")" : "";
        String phone = lead == null ? "" : lead.optString("mobile");
        String email = lead == null ? "" : lead.optString("email");
        String seeker = lead == null ? "" : lead.optString("name");
        return new JSONObject()
                .put("encrypt_enq_id", r.optString("enqID")).put("encrypt_lead_id", r.optString("leadID"))
                .put("encrypt_object_id", r.optString("objectID")).put("encrypt_object_type", project ? "Project" : "Property")
                .put("key", key).put("propProjKey", key).put("enq_type", project ? "project" : "property")
                .put("object_type", project ? "Project" : "Property")
                .put("enq_posted_date", fmt(posted, "dd MMM yyyy")).put("enq_posted_time", r.optString("time"))
                .put("enq_name", seeker).put("enq_mail", email).put("enq_phone", phone).put("show_send_mail", "true")
                .put("blocked_status", String.valueOf(blocked))
                .put("reason_name", blocked ? reasonLabel(lead.optString("reasonID")) : "")
                .put("blocked_reason_id", blocked ? lead.optString("reasonID") : "")
                .put("visit_display", String.valueOf(visit))
                .put("visit_date", visitDate).put("site_visit_date", visitDate).put("visit_time", r.optString("visitTime"))
                .put("visit_status_txt", visitStatus).put("visit_status_str", visitStatus)
                .put("usr_screen_str", r.optString("usrScreen"))
                .put("prop_proj_name", name).put("prop_proj_loc_name", loc).put("prop_proj_city_name", locality == null ? "" : DetailsPart.cityName(store, locality.optString("cityID")))
                .put("prop_project_name", obj == null ? "" : obj.optString("projectName")).put("area", obj == null ? "" : obj.optString("prop_area").replace(" sq.ft", ""))
                .put("prop_proj_url", key).put("proj_text", r.optString("message"))
                .put("potential_text", type.equals("potential") ? "Potential seeker" : "")
                .put("prop_proj_det", det)
                .put("links", links)
                .put("log_det", new JSONObject().put(r.optBoolean("reported") ? "yes_report" : "no_report", "1"))
                .put("postedDate", fmt(posted, "dd MMM yyyy")).put("postedTime", r.optString("time"))
                .put("userName", seeker).put("userEmail", email).put("userPhone", phone).put("userPhoneHide", "false")
                .put("responseType", typeText)
                .put("enquiryName", seeker).put("enquiryPhone", phone).put("isLeadShareFlagYes", "yes")
                .put("visit_type", String.valueOf(visit))
                .put("owner_detail", new JSONObject().put("ownerFName", seeker))
                .put("visit_text", visitText);
    }

    private String reasonLabel(String reasonID) throws JSONException {
        JSONObject r = store.find("poster_block_reasons", "reason_id", reasonID);
        return r == null ? "Blocked" : r.getString("label");
    }

    private Object responsesList(Exchange ex) throws JSONException {
        Date from = parseDate(ex.param("from_date_filter"));
        Date to = parseDate(ex.param("to_date_filter"));
        String flag = ex.param("by_flags_filter");
        String type = ex.param("by_response_type_filter");
        String seekers = ex.param("active_seekers_filter");
        String subUser = ex.param("subUserID");
        List<JSONObject> all = responsesOf(ex);
        int today = 0;
        int seven = 0;
        int thirty = 0;
        int ninety = 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : all) {
            int d = daysAgo(r);
            today += d == 0 ? 1 : 0;
            seven += d < 7 ? 1 : 0;
            thirty += d < 30 ? 1 : 0;
            ninety += d < 90 ? 1 : 0;
            JSONObject lead = store.find("poster_leads", "leadID", r.optString("leadID"));
            Date posted = daysFromNow(-d);
            String t = r.optString("type");
            boolean ok = (from == null || sameDayOrAfter(posted, from)) && (to == null || sameDayOrAfter(to, posted))
                    && (flag.isEmpty() || flag.equals(r.optString("flagID")))
                    && (type.isEmpty() || type.equals(t))
                    && (seekers.isEmpty() || seekers.equals("blocked") == lead.optBoolean("blocked"))
                    && subUserMatches(lead, subUser);
            if (ok) {
                rows.add(responseRow(r));
            }
        }
        return Answers.ok(new JSONObject().put("total_count", String.valueOf(rows.size())).put("today_count", String.valueOf(today))
                .put("seven_day_count", String.valueOf(seven)).put("thirty_day_count", String.valueOf(thirty))
                .put("ninety_day_count", String.valueOf(ninety))
                .put("enquiries", arr(page(rows, num(ex.param("limit_from"), 0)))));
    }

    private Object formFields(Exchange ex) throws JSONException {
        signedIn(ex);
        JSONObject flags = new JSONObject();
        JSONArray all = store.list("poster_flags");
        for (int i = 0; i < all.length(); i++) {
            flags.put(all.getJSONObject(i).getString("name"), all.getJSONObject(i).getString("id"));
        }
        return Answers.ok(new JSONObject().put("user_flags", flags)
                .put("response_type", new JSONObject().put("viewed_contact", "viewed contact").put("site_visit", "site visit request")
                        .put("potential", "potential seeker").put("showed_interest", "showed interest"))
                .put("seekers_status", new JSONObject().put("active", "active seekers").put("blocked", "blocked seekers")));
    }

    private JSONObject myLead(Exchange ex, String leadID) throws JSONException {
        JSONObject lead = store.find("poster_leads", "leadID", leadID);
        return lead != null && uid(ex).equals(lead.optString("ownerID")) ? lead : null;
    }

    private Object blockLeadDet(Exchange ex) throws JSONException {
        signedIn(ex);
        JSONObject details = new JSONObject().put("blocked_reasons", store.list("poster_block_reasons"));
        JSONObject lead = myLead(ex, ex.param("lead_id"));
        if (lead != null) {
            details.put("lead_id", lead.optString("leadID")).put("name", lead.optString("name")).put("mobileNumber", lead.optString("mobile"));
        }
        return Answers.ok(new JSONObject().put("details", details));
    }

    private Object updateLeadStatus(Exchange ex) throws JSONException {
        signedIn(ex);
        if (store.find("poster_flags", "id", ex.param("status")) == null) {
            return Answers.fail("400", "Invalid Request");
        }
        int n = 0;
        for (JSONObject r : responsesOf(ex)) {
            if (r.optString("leadID").equals(ex.param("lead_id")) && r.optString("objectID").equals(ex.param("object_id"))
                    && r.optString("objectType").equalsIgnoreCase(ex.param("object_type"))) {
                r.put("flagID", ex.param("status"));
                n++;
            }
        }
        return n == 0 ? Answers.fail("400", "Invalid Request") : Answers.ok(new JSONObject().put("status", "success"));
    }

    private Object setBlocked(Exchange ex, boolean blocked) throws JSONException {
        JSONObject lead = myLead(ex, ex.param("lead_id"));
        if (lead == null) {
            return Answers.fail("400", "Invalid Request");
        }
        lead.put("blocked", blocked).put("reasonID", blocked ? ex.param("reason_id") : "");
        return Answers.ok(new JSONObject().put("status", "success"));
    }

    private Object seekersLeads(Exchange ex) throws JSONException {
        String status = ex.param("status");
        int total = 0;
        int active = 0;
        int inactive = 0;
        int blockedCount = 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : mine(ex, "poster_leads")) {
            if (!subUserMatches(l, ex.param("subUserID"))) {
                continue;
            }
            boolean blocked = l.optBoolean("blocked");
            boolean act = l.optBoolean("active");
            total++;
            blockedCount += blocked ? 1 : 0;
            active += !blocked && act ? 1 : 0;
            inactive += !blocked && !act ? 1 : 0;
            boolean ok = status.equalsIgnoreCase("Total") || status.isEmpty() || status.equalsIgnoreCase("Blocked") && blocked
                    || status.equalsIgnoreCase("Active") && !blocked && act || status.equalsIgnoreCase("InActive") && !blocked && !act;
            if (ok) {
                rows.add(new JSONObject().put("leadID", l.optString("leadID")).put("name", l.optString("name"))
                        .put("ownerID", l.optString("ownerID")).put("seekerID", l.optString("seekerID"))
                        .put("blockedReasonID", l.optString("reasonID")).put("reasonName", blocked ? reasonLabel(l.optString("reasonID")) : "")
                        .put("encrypt_lead_id", l.optString("leadID")).put("encrypt_seeker_id", l.optString("seekerID"))
                        .put("encrypt_owner_id", l.optString("ownerID"))
                        .put("status_active", String.valueOf(!blocked && act)).put("status_inactive", String.valueOf(!blocked && !act))
                        .put("status_blocked", String.valueOf(blocked)).put("has_sub_section", "true")
                        .put("emailID", l.optString("email")).put("mobileNumber", l.optString("mobile"))
                        .put("last_active_days", l.optString("lastActiveDays")));
            }
        }
        return Answers.ok(new JSONObject().put("total_count_rec", String.valueOf(total)).put("active_count", String.valueOf(active))
                .put("in_active_count_rec", String.valueOf(inactive)).put("blocked_count_rec", String.valueOf(blockedCount))
                .put("unique_leads", arr(page(rows, num(ex.param("limit_from"), 0)))));
    }

    private Object seekerProfile(Exchange ex) throws JSONException {
        JSONObject lead = myLead(ex, ex.param("lead_id"));
        if (lead == null) {
            return Answers.fail("400", "Invalid Request");
        }
        int contacted = 0;
        int visits = 0;
        for (JSONObject r : responsesOf(ex)) {
            if (r.optString("leadID").equals(lead.optString("leadID"))) {
                contacted++;
                visits += r.optString("type").equals("site_visit") ? 1 : 0;
            }
        }
        JSONArray reqs = new JSONArray();
        JSONArray rq = lead.optJSONArray("requirements");
        for (int i = 0; rq != null && i < rq.length(); i++) {
            JSONObject q = new JSONObject(rq.getJSONObject(i).toString());
            // the filters the matching-properties list sends for this requirement, counted over every status as its tabs are
            Map<String, String> f = Map.of("purpose_filter", q.optString("purpose"), "city_filter", q.optString("localities_id"),
                    "property_type_filter", q.optString("prop_type_id"), "bedroom_filter", q.optString("bhk"),
                    "budget_min_price_filter", q.optString("min_price"), "budget_max_price_filter", q.optString("max_price"));
            int matching = 0;
            for (JSONObject p : mine(ex, "poster_properties")) {
                matching += matches(p, f) ? 1 : 0;
            }
            reqs.put(q.put("obj_count", String.valueOf(matching)));
        }
        return Answers.ok(new JSONObject().put("last_active_days", lead.optString("lastActiveDays"))
                .put("seeker_enq_count_contacted", String.valueOf(contacted)).put("seeker_enq_count_sitevisits", String.valueOf(visits))
                .put("seeker_intpt_det", reqs));
    }

    private Object leadDet(Exchange ex) throws JSONException {
        JSONObject lead = myLead(ex, ex.param("lead_id"));
        if (lead == null) {
            return Answers.fail("400", "Invalid Request");
        }
        JSONArray enquires = new JSONArray();
        for (JSONObject r : responsesOf(ex)) {
            if (r.optString("leadID").equals(lead.optString("leadID"))) {
                JSONObject row = responseRow(r);
                enquires.put(new JSONObject().put("prop_proj_det", row.getJSONObject("prop_proj_det"))
                        .put("prop_proj_enq_det", new JSONArray().put(new JSONObject().put("date", row.getString("enq_posted_date"))
                                .put("content", row.getString("responseType") + (row.getString("proj_text").isEmpty() ? "" : ": " + row.getString("proj_text"))))));
            }
        }
        return Answers.ok(new JSONObject().put("enquires", enquires));
    }

    // ---------- seekers' enquiries (AccountPart's "enquiries") ----------

    /** An enquiry's own id, or its place in "enquiries" when it carries none. */
    private static String enquiryKey(JSONObject e, int i) {
        return e.optString("enquiryID", "#" + i);
    }

    private JSONObject enquiryOf(JSONObject r) throws JSONException {
        JSONArray all = store.list("enquiries");
        for (int i = 0; r.has("enquiryID") && i < all.length(); i++) {
            if (enquiryKey(all.getJSONObject(i), i).equals(r.getString("enquiryID"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The listing a response is about: the poster's own entry, else the shared.json one. */
    private JSONObject listingOf(JSONObject r, boolean project) {
        String key = r.optString("objKey");
        String[] by = key.isEmpty() ? new String[] {project ? "projectID" : "propertyID", r.optString("objectID")}
                : new String[] {project ? "projectKey" : "propertyKey", key};
        JSONObject o = store.find(project ? "poster_projects" : "poster_properties", by[0], by[1]);
        return o != null ? o : store.find(project ? "projects" : "properties", by[0], by[1]);
    }

    private String nextID(String list, String field, int base) {
        int max = base;
        JSONArray all = store.list(list);
        for (int i = 0; i < all.length(); i++) {
            max = Math.max(max, num(all.optJSONObject(i).optString(field), 0));
        }
        return String.valueOf(max + 1);
    }

    /** The poster's lead for the seeker of an enquiry (by user id or mobile), added when new. */
    private JSONObject leadFor(String owner, JSONObject e) throws JSONException {
        JSONArray leads = store.list("poster_leads");
        for (int i = 0; i < leads.length(); i++) {
            JSONObject l = leads.getJSONObject(i);
            if (owner.equals(l.optString("ownerID")) && (!e.optString("userID").isEmpty() && e.optString("userID").equals(l.optString("seekerID"))
                    || e.optString("seeker_mobile").equals(l.optString("mobile")))) {
                return l;
            }
        }
        JSONObject l = new JSONObject().put("leadID", nextID("poster_leads", "leadID", 800)).put("ownerID", owner)
                .put("seekerID", e.optString("userID")).put("postedBy", "").put("name", e.optString("seeker_name"))
                .put("email", e.optString("seeker_email")).put("mobile", e.optString("seeker_mobile")).put("active", true)
                .put("blocked", false).put("reasonID", "").put("lastActiveDays", "0").put("requirements", new JSONArray());
        leads.put(l);
        return l;
    }

    /**
     * Each enquiry on a listing of a poster (its posterUserID, else the listing's owner in shared.json) gets one
     * response in "poster_responses", kept there with the poster's flag and reports. A site visit's status, day and
     * time are read from the enquiry each time (a scheduled visit whose day has passed is completed).
     */
    private void syncEnquiries() throws JSONException {
        JSONArray all = store.list("enquiries");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            JSONObject r = store.find("poster_responses", "enquiryID", enquiryKey(e, i));
            if (r == null) {
                boolean project = e.optString("type", e.optString("object")).equalsIgnoreCase("project");
                JSONObject listing = project ? store.find("projects", "projectKey", e.optString("obj_key"))
                        : store.find("properties", "propertyKey", e.optString("obj_key"));
                String owner = e.optString("posterUserID");
                if (owner.isEmpty() && listing != null) {
                    owner = listing.optString(project ? "builderUserID" : "userID");
                }
                if (owner.isEmpty()) {
                    continue;
                }
                String objectID = e.optString("objectID");
                r = new JSONObject().put("enqID", nextID("poster_responses", "enqID", 900)).put("enquiryID", enquiryKey(e, i))
                        .put("leadID", leadFor(owner, e).getString("leadID"))
                        .put("type", "1".equals(e.optString("site_visit")) ? "site_visit" : "viewed_contact")
                        .put("objectType", project ? "project" : "property")
                        .put("objectID", objectID.isEmpty() && listing != null ? listing.optString(project ? "projectID" : "propertyID") : objectID)
                        .put("objKey", e.optString("obj_key")).put("dated", e.optString("dated", fmt(new Date(), "yyyy-MM-dd")))
                        .put("time", "").put("flagID", "1").put("usrScreen", "").put("reported", false).put("message", "");
                store.list("poster_responses").put(r);
            }
            if (r.optString("type").equals("site_visit")) {
                Date day = null;
                try {
                    day = new SimpleDateFormat("d/MM/yyyy", Locale.ENGLISH).parse(e.optString("site_visit_date"));
                } catch (java.text.ParseException ignored) {
                    // no day given
                }
                String st = e.optString("siteVisitStatus", "scheduled").toLowerCase(Locale.ENGLISH);
                r.put("visitStatus", st.equals("scheduled") && day != null && !sameDayOrAfter(day, new Date()) ? "completed" : st)
                        .put("visitTime", e.optString("site_visit_time"));
                if (day != null) {
                    r.put("visitDate", fmt(day, "yyyy-MM-dd"));
                }
            }
        }
    }

    /** Sets a visit's status, or its new day and time, on the response and on the seeker's enquiry behind it. */
    private void setVisit(JSONObject r, String status, Date day, String time, String cancelledBy) throws JSONException {
        JSONObject e = enquiryOf(r);
        if (status != null) {
            r.put("visitStatus", status);
            if (e != null) {
                e.put("siteVisitStatus", status);
                if (!cancelledBy.isEmpty()) {
                    e.put("cancelled_by", cancelledBy);
                }
            }
        }
        if (day != null) {
            r.put("visitDate", fmt(day, "yyyy-MM-dd")).put("visitTime", time).remove("visitInDays");
            if (e != null) {
                e.put("site_visit_date", fmt(day, "d/MM/yyyy")).put("site_visit_time", time)
                        .put("siteVisitOn", fmt(day, "d MMM,yyyy") + "-" + time);
            }
        }
    }

    // ---------- site visits ----------

    private JSONObject myEnquiry(Exchange ex, String enqID) throws JSONException {
        for (JSONObject r : responsesOf(ex)) {
            if (r.optString("enqID").equals(enqID)) {
                return r;
            }
        }
        return null;
    }

    private Object visitAction(Exchange ex, String newStatus, String kind) throws JSONException {
        JSONObject r = myEnquiry(ex, ex.param("enq_id"));
        if (r == null || !r.optString("type").equals("site_visit")) {
            return Answers.fail("400", "Invalid Request");
        }
        if ("reschedule".equals(kind)) {
            Date d = parseDate(ex.param("visit_date"));
            if (d == null || ex.param("visit_time").isEmpty()) {
                return Answers.fail("400", "Select a valid date and time");
            }
            setVisit(r, null, d, ex.param("visit_time"), "");
        } else if ("report".equals(kind)) {
            // A report needs its message; a feedback (with finalise_status) may leave it blank.
            if (ex.param("msg").trim().isEmpty() && ex.param("finalise_status").isEmpty()) {
                return Answers.fail("400", "Please enter a message");
            }
            JSONArray reports = r.optJSONArray("reports");
            if (reports == null) {
                reports = new JSONArray();
                r.put("reports", reports);
            }
            reports.put(new JSONObject().put("msg", ex.param("msg")).put("call_from", ex.param("call_from"))
                    .put("finalise_status", ex.param("finalise_status")));
            if (ex.param("finalise_status").isEmpty()) {
                r.put("reported", true);
            }
        }
        if (newStatus != null) {
            r.put("usrScreen", newStatus.equals("cancelled") ? "Owner" : "");
            setVisit(r, newStatus, null, null, newStatus.equals("cancelled") ? ex.param("user_type") : "");
        }
        return Answers.ok(new JSONObject().put("status", "success"));
    }

    private Object filterSiteVisits(Exchange ex) throws JSONException {
        String status = ex.param("visit_status");
        Date from = parseDate(ex.param("start_date"));
        Date to = parseDate(ex.param("end_date"));
        String screen = ex.param("usr_screen");
        int[] c = new int[4];
        List<String> sts = Arrays.asList("scheduled", "pending", "cancelled", "completed");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : responsesOf(ex)) {
            JSONObject lead = store.find("poster_leads", "leadID", r.optString("leadID"));
            if (!r.optString("type").equals("site_visit") || !subUserMatches(lead, ex.param("subUserID"))) {
                continue;
            }
            String st = r.optString("visitStatus");
            if (sts.contains(st)) {
                c[sts.indexOf(st)]++;
            }
            Date visit = daysFromNow(visitInDays(r));
            boolean ok = (status.isEmpty() || status.equals("all") || status.equals(st))
                    && (from == null || sameDayOrAfter(visit, from)) && (to == null || sameDayOrAfter(to, visit))
                    && (screen.isEmpty() || screen.equalsIgnoreCase(r.optString("usrScreen")));
            if (ok) {
                rows.add(r);
            }
        }
        Comparator<JSONObject> byDate = Comparator.comparingInt(PosterPart::visitInDays);
        rows.sort(ex.param("sort_by").equals("ASC") ? byDate : byDate.reversed());
        JSONArray out = new JSONArray();
        for (JSONObject r : page(rows, num(ex.param("limit_from"), 0))) {
            out.put(responseRow(r));
        }
        return Answers.ok(new JSONObject().put("datetime_count", String.valueOf(c[0] + c[1] + c[2] + c[3]))
                .put("count_scheduled", String.valueOf(c[0])).put("count_pending", String.valueOf(c[1]))
                .put("count_cancelled", String.valueOf(c[2])).put("count_completed", String.valueOf(c[3]))
                .put("enquiries", out));
    }

    private Object viewSiteVisits(Exchange ex) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : responsesOf(ex)) {
            if (r.optString("type").equals("site_visit") && r.optString("objectID").equals(ex.param("object_id"))
                    && r.optString("objectType").equalsIgnoreCase(ex.param("object_type"))) {
                rows.add(responseRow(r));
            }
        }
        return Answers.ok(new JSONObject().put("sitevisit_count", String.valueOf(rows.size()))
                .put("sitevisit_resp", arr(page(rows, num(ex.param("limit_from"), 0)))));
    }

    private Object activeObjects(Exchange ex, String type) throws JSONException {
        boolean project = type.equals("project");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : mine(ex, project ? "poster_projects" : "poster_properties")) {
            boolean live = project ? o.optString("status").equals("New") : o.optString("status").equals("active");
            if (!live || !subUserMatches(o, ex.param("subUserID"))) {
                continue;
            }
            String id = o.optString(project ? "projectID" : "propertyID");
            int visits = 0;
            for (JSONObject r : responsesOf(ex)) {
                visits += r.optString("type").equals("site_visit") && r.optString("objectType").equals(type) && r.optString("objectID").equals(id) ? 1 : 0;
            }
            JSONObject row = new JSONObject().put("googleLocName", o.optString("googleLocName")).put("site_visit_count", visits)
                    .put("objInfo", type + "-" + id).put("objectID", id);
            if (project) {
                row.put("price", new JSONObject().put("output_price", o.optString("output_price"))).put("projectName", o.optString("projectName"))
                        .put("proj_cov_img", "").put("projectKey", o.optString("projectKey"));
            } else {
                row.put("formattedPrice", rupees(o.optLong("price"))).put("propertyName", o.optString("propertyName"))
                        .put("propCoverImage", "").put("propertyKey", o.optString("propertyKey"));
            }
            rows.add(row);
        }
        return Answers.ok(new JSONObject().put(project ? "projects" : "properties", arr(page(rows, num(ex.param("limit_from"), 0)))));
    }

    // ---------- support requests ----------

    private Object loadFaq(Exchange ex) throws JSONException {
        signedIn(ex);
        JSONArray faqs = new JSONArray();
        JSONArray all = store.list("poster_faqs");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("cat_id").equals(ex.param("cat_id"))) {
                faqs.put(all.getJSONObject(i));
            }
        }
        return Answers.ok(new JSONObject().put("faq_data", faqs));
    }

    private Object raiseRequest(Exchange ex) throws JSONException {
        String userID = uid(ex);
        String comment = ex.param("comment").trim();
        JSONArray cats = store.object("poster_request_settings").optJSONArray("cat_data");
        String catName = null;
        for (int i = 0; cats != null && i < cats.length(); i++) {
            if (cats.getJSONObject(i).optString("raiseCategoryID").equals(ex.param("cat_id"))) {
                catName = cats.getJSONObject(i).optString("name");
            }
        }
        if (comment.isEmpty() || catName == null) {
            return Answers.fail("400", "Please select a topic and write your request");
        }
        if (comment.length() > 500) {
            return Answers.fail("400", "You have exceeded characters limit");
        }
        JSONArray all = store.list("poster_requests");
        String id = String.valueOf(61 + all.length());
        String ticket = "HS-" + (1000 + Integer.parseInt(id));
        all.put(new JSONObject().put("raiseRequestID", id).put("userID", userID).put("ticketNumber", ticket)
                .put("cat_id", ex.param("cat_id")).put("name", catName).put("createdDaysAgo", 0).put("comment", comment)
                .put("status", "Open").put("isClosed", "0").put("isResolved", "none").put("remarkStatus", ""));
        return Answers.ok(new JSONObject().put("message", "Your request " + ticket + " has been raised. We will get back to you soon."));
    }

    private Object loadRequests(Exchange ex) throws JSONException {
        List<JSONObject> rows = mine(ex, "poster_requests");
        rows.sort(Comparator.comparingInt(o -> o.optInt("createdDaysAgo")));
        JSONArray out = new JSONArray();
        for (JSONObject r : page(rows, num(ex.param("limit_from"), 0))) {
            out.put(new JSONObject(r.toString()).put("createdDate", fmt(daysFromNow(-r.optInt("createdDaysAgo")), "dd MMM yyyy")));
        }
        return Answers.ok(new JSONObject().put("req_count", String.valueOf(rows.size())).put("req_data", out));
    }

    private Object requestFeedback(Exchange ex) throws JSONException {
        for (JSONObject r : mine(ex, "poster_requests")) {
            if (r.optString("raiseRequestID").equals(ex.param("req_id")) && r.optString("isClosed").equals("1")
                    && r.optString("isResolved").equals("none")) {
                String yes = ex.param("isResolved");
                r.put("isResolved", yes).put("status", yes.equals("yes") ? "Resolved" : "Not resolved");
                return Answers.ok(new JSONObject().put("type", "success"));
            }
        }
        return Answers.ok(new JSONObject().put("type", "failed"));
    }

    // ---------- campaigns and payments ----------

    private Object campaignList(Exchange ex) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : mine(ex, "poster_campaigns")) {
            out.put(new JSONObject().put("campaignID", c.optString("campaignID")).put("startDate", c.optString("startDate"))
                    .put("expiry_date_campaign", c.optString("expiry_date_campaign")).put("created", c.optString("created")));
        }
        return Answers.ok(new JSONObject().put("camp_data", out));
    }

    private Object campaignDetail(Exchange ex) throws JSONException {
        for (JSONObject c : mine(ex, "poster_campaigns")) {
            if (c.optString("campaignID").equals(ex.param("camp_id"))) {
                return Answers.ok(new JSONObject().put("inventory_data", c.getJSONArray("inventory_data")).put("camp_data", c.getJSONArray("camp_data")));
            }
        }
        return Answers.fail("400", "Invalid Request");
    }

    private Object sendInvoice(Exchange ex) throws JSONException {
        JSONObject user = signedIn(ex);
        for (JSONObject p : mine(ex, "poster_payments")) {
            if (p.optString("orderID").equals(ex.param("order_id")) && p.optInt("getEmailInvoice") != 0) {
                store.list("poster_invoice_mails").put(new JSONObject().put("orderID", p.optString("orderID")).put("email", user.optString("email")));
                return Answers.ok(new JSONObject().put("message", "Invoice sent to " + user.optString("email")));
            }
        }
        return Answers.fail("400", "No invoice for this order");
    }
}
