/*
 * Backend stand-in: its data set (see BackendServer). Every stubs/backend/data/*.json file holds
 * top-level keys of one JSON object; together they are the data set, which the handlers read and
 * change (records they are sent are kept here and read back by the lists that show them).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

public class Store {

    private final JSONObject data = new JSONObject();

    static Store load(File dir) throws IOException {
        Store store = new Store();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data set in " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        try {
            for (File file : files) {
                JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (store.data.has(key)) {
                        throw new IOException("key " + key + " stands twice in the data set (" + file.getName() + ")");
                    }
                    store.data.put(key, part.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return store;
    }

    /** A top-level object of the data set (created empty when absent). */
    public JSONObject object(String key) {
        JSONObject value = data.optJSONObject(key);
        if (value == null) {
            value = new JSONObject();
            put(key, value);
        }
        return value;
    }

    /** A top-level list of the data set (created empty when absent). */
    public JSONArray list(String key) {
        JSONArray value = data.optJSONArray(key);
        if (value == null) {
            value = new JSONArray();
            put(key, value);
        }
        return value;
    }

    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entry of list whose field equals value, or null. */
    public JSONObject find(String list, String field, String value) {
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && value != null && value.equals(item.optString(field, null))) {
                return item;
            }
        }
        return null;
    }

    /** The user of "users" holding this token, or null (an empty token has no user). */
    public JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }
}
