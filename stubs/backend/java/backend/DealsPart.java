/* Backend stand-in: the hot deals and luxury homes endpoints. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Deals are offers on shared "projects" ("deals": projectID, offer); luxury homes are the
 * "luxury_projects" of listings.json. Both lists are filtered with ListingPart's rules (city_id,
 * region, property_type_id, possession, min_price, max_price), sorted by sort_by and paged.
 */
public class DealsPart implements Part {

    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        s.on("/apis/v2/property_deals/get_projects_list", this::deals);
        s.on("/apis/v2/property_deals/hot_deals_cities", this::dealCities);
        s.on("/apis/v2/property_deals/filter_options", ex -> Answers.ok(store.object("deal_filter_options")));
        s.on("/apis/v2/luxury/luxury_homes", this::luxuryHomes);
        s.on("/apis/v2/luxury/luxury_project_showcase", ex -> Answers.ok(new JSONArray(flagged(ex, "showcase"))));
        s.on("/apis/v2/luxury/luxury_guild", this::guild);
        s.on("/apis/v2/luxury/luxury_locality_insights", this::localityInsights);
        s.on("/apis/v2/luxury/luxury_cities", ex -> Answers.ok(new JSONObject().put("luxury_cities", store.list("luxury_cities"))));
        s.on("/apis/v2/luxury/luxury_city_loc_bud", this::cityLocationsAndBudgets);
        s.on("/apis/v2/luxury/search", this::luxurySearch);
    }

    // ---- deals

    /** The deal projects matching the filters, each card carrying its offer. */
    private List<JSONObject> dealCards(Exchange ex) throws JSONException {
        JSONObject user = ListingPart.caller(ex);
        Map<String, String> filters = new LinkedHashMap<>(ex.params());
        JSONArray deals = store.list("deals");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < deals.length(); i++) {
            JSONObject deal = deals.getJSONObject(i);
            JSONObject project = store.find("projects", "projectID", deal.optString("projectID"));
            if (project != null && ListingPart.matches(store, project, filters, true)) {
                out.add(ListingPart.card(store, project, user).put("projectOfferContent", deal.optString("offer")));
            }
        }
        ListingPart.sort(out, filters.get("sort_by"));
        return out;
    }

    private Object deals(Exchange ex) throws Exception {
        List<JSONObject> all = dealCards(ex);
        return Answers.ok(new JSONObject().put("count", String.valueOf(all.size()))
                .put("property_list", new JSONArray(ListingPart.page(all, ex.param("offset"), ex.param("limit"), 10))));
    }

    /** "all" first, then every city that has a deal. */
    private Object dealCities(Exchange ex) throws Exception {
        ListingPart.caller(ex);
        JSONArray out = new JSONArray().put(new JSONObject().put("cityID", "all").put("googleCityName", "All Cities"));
        List<String> seen = new ArrayList<>();
        JSONArray deals = store.list("deals");
        for (int i = 0; i < deals.length(); i++) {
            JSONObject project = store.find("projects", "projectID", deals.getJSONObject(i).optString("projectID"));
            if (project != null && !seen.contains(project.optString("cityID"))) {
                seen.add(project.optString("cityID"));
                out.put(new JSONObject().put("cityID", project.optString("cityID")).put("googleCityName", project.optString("googleCityName")));
            }
        }
        return Answers.ok(new JSONObject().put("hot_deal_cities", out));
    }

    // ---- luxury

    /** Luxury projects of the city ("all": every city) carrying the flag, as cards. */
    private List<JSONObject> flagged(Exchange ex, String flag) throws JSONException {
        JSONObject user = ListingPart.caller(ex);
        String city = ListingPart.or(ex.param("city_id"), "all");
        JSONArray all = store.list("luxury_projects");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if ((flag == null || p.optString(flag).equals("1")) && (city.equals("all") || city.equals(p.optString("cityID")))) {
                out.add(ListingPart.card(store, p, user));
            }
        }
        return out;
    }

    private Object luxuryHomes(Exchange ex) throws Exception {
        return Answers.ok(new JSONObject().put("total_projects_count", String.valueOf(flagged(ex, null).size()))
                .put("project_of_month", new JSONArray(flagged(ex, "projectOfMonth"))));
    }

    /** Guild builders that have luxury projects in the city, shown with one of their projects. */
    private Object guild(Exchange ex) throws Exception {
        JSONArray guild = store.list("luxury_guild");
        List<JSONObject> projects = flagged(ex, null);
        JSONArray out = new JSONArray();
        for (int i = 0; i < guild.length(); i++) {
            JSONObject member = guild.getJSONObject(i);
            JSONObject builder = store.find("builders", "userID", member.optString("builderUserID"));
            for (JSONObject p : projects) {
                if (builder != null && p.optString("builderUserID").equals(member.optString("builderUserID"))) {
                    out.put(new JSONObject().put("projectBuilderName", builder.optString("userCompanyName"))
                            .put("projectCoverImage", p.optString("projectCoverImage")).put("projectKey", p.optString("projectKey"))
                            .put("googleCityName", p.optString("googleCityName")).put("userUrlKey", builder.optString("userUrlKey"))
                            .put("userYearOfInception", member.optString("userYearOfInception"))
                            .put("userDealsIn", member.optString("userDealsIn")));
                    break;
                }
            }
        }
        return Answers.ok(out);
    }

    private Object localityInsights(Exchange ex) throws Exception {
        ListingPart.caller(ex);
        JSONArray insights = store.list("luxury_locality_insights");
        JSONArray out = new JSONArray();
        for (int i = 0; i < insights.length(); i++) {
            JSONObject insight = insights.getJSONObject(i);
            JSONObject locality = store.find("localities", "cityLocID", insight.optString("cityLocID"));
            if (locality != null && locality.optString("cityID").equals(ex.param("city_id"))) {
                out.put(new JSONObject(insight.toString()).put("cityLocName", locality.optString("cityLocName"))
                        .put("cityID", locality.optString("cityID")));
            }
        }
        return Answers.ok(out);
    }

    /** The localities that have luxury projects in the city, and the city's budget bands. */
    private Object cityLocationsAndBudgets(Exchange ex) throws Exception {
        JSONArray locations = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject p : flagged(ex, null)) {
            JSONObject locality = store.find("localities", "cityLocID", p.optString("cityLocID"));
            if (locality != null && !seen.contains(p.optString("cityLocID"))) {
                seen.add(p.optString("cityLocID"));
                locations.put(new JSONObject().put("cityLocID", locality.optString("cityLocID"))
                        .put("cityLocName", locality.optString("cityLocName")));
            }
        }
        JSONArray budgets = new JSONArray();
        JSONArray all = store.list("luxury_budget_ranges");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("cityID").equals(ex.param("city_id"))) {
                budgets.put(all.get(i));
            }
        }
        return Answers.ok(new JSONObject().put("city_locations", locations).put("budget_range", budgets));
    }

    private Object luxurySearch(Exchange ex) throws Exception {
        Map<String, String> filters = new LinkedHashMap<>(ex.params());
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject card : flagged(ex, null)) {
            JSONObject project = store.find("luxury_projects", "projectID", card.optString("projectID"));
            if (ListingPart.matches(store, project, filters, true)) {
                found.add(card);
            }
        }
        ListingPart.sort(found, filters.get("sort_by"));
        return Answers.ok(new JSONObject().put("count", String.valueOf(found.size()))
                .put("property_list", new JSONArray(ListingPart.page(found, ex.param("offset"), ex.param("limit"), 10))));
    }
}
