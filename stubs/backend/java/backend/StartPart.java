/* Backend stand-in: the start-up chain's endpoints and the portal's search pages (see BackendServer). */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class StartPart implements Part {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // the settings of the device that asks (device=android), as stored
        server.on("/apis/v1/App_settings/get_settings", ex -> {
            JSONArray settings = new JSONArray();
            JSONArray all = store.list("app_settings");
            for (int i = 0; i < all.length(); i++) {
                JSONObject entry = all.getJSONObject(i);
                if (ex.param("device").isEmpty() || ex.param("device").equalsIgnoreCase(entry.optString("device"))) {
                    settings.put(entry);
                }
            }
            return Answers.ok(settings);
        });

        // every city of the data set that is not switched off
        server.on("/apis/v1/search/active_cities", ex -> {
            JSONArray cities = new JSONArray();
            JSONArray all = store.list("cities");
            for (int i = 0; i < all.length(); i++) {
                JSONObject city = all.getJSONObject(i);
                if (!"0".equals(city.optString("isActive", "1"))) {
                    cities.put(new JSONObject().put("id", city.getString("id")).put("name", city.getString("name"))
                            .put("key", city.getString("key")).put("isExplore", city.optString("isExplore", "false"))
                            .put("isPopular", city.optString("isPopular", "false")));
                }
            }
            return Answers.ok(new JSONObject().put("cities", cities));
        });

        server.on("/apis/v2/search/filter_options", ex -> Answers.ok(store.object("filter_options")));

        server.on("/apis/v1/analytics/get_mongo_server_status", ex -> Answers.ok(store.object("mongo_server")));

        // one client id per analytics (advertising) id, issued on first sight and kept
        server.on("/apis/v1/analytics/get_client_id_by_analytics_id", ex -> {
            String analyticsId = ex.param("google_client_id");
            if (analyticsId.isEmpty()) {
                return Answers.fail("400", "google_client_id is required");
            }
            JSONObject client = store.find("analytics_clients", "analytics_id", analyticsId);
            if (client == null) {
                JSONArray clients = store.list("analytics_clients");
                client = new JSONObject().put("analytics_id", analyticsId)
                        .put("client_id", "hs-client-" + (clients.length() + 1));
                clients.put(client);
            }
            return Answers.ok(new JSONObject().put("client_id", client.getString("client_id")));
        });

        // one record per app start: client id, device, the signed-in user if any
        server.on("/apis/v1/users/save_logged_in_tracking", ex -> {
            if (ex.param("gcl_id").isEmpty()) {
                return Answers.fail("400", "gcl_id is required");
            }
            JSONObject user = ex.user();
            store.list("logged_in_tracking").put(new JSONObject().put("gcl_id", ex.param("gcl_id"))
                    .put("device", ex.param("device")).put("user_id", user == null ? "" : user.optString("userID"))
                    .put("dated", System.currentTimeMillis()));
            return Answers.ok(new JSONObject());
        });

        // the portal's search pages in their /amp form: one per city and purpose, plus the listed ones
        JSONArray cities = store.list("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.optJSONObject(i);
            for (String purpose : new String[]{"sale", "rent"}) {
                JSONObject page = pageParams(city, "property", purpose.equals("sale") ? "Sell" : "Rent");
                server.on("/amp/property-for-" + purpose + "-in-" + city.optString("key"), ex -> page);
            }
        }
        JSONArray pages = store.list("search_pages");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject listed = pages.optJSONObject(i);
            server.on(listed.optString("path"), ex -> {
                JSONObject page = new JSONObject();
                for (Iterator<String> keys = listed.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.equals("city_key")) {
                        JSONObject city = store.find("cities", "key", listed.getString(key));
                        page.put("city_id", city == null ? "" : city.getString("id"));
                    } else if (!key.equals("path")) {
                        page.put(key, listed.get(key));
                    }
                }
                return page;
            });
        }
    }

    private static JSONObject pageParams(JSONObject city, String itemType, String purpose) {
        try {
            return new JSONObject().put("city_id", city.optString("id")).put("item_type", itemType)
                    .put("property_purpose", purpose);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
