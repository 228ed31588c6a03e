package com.veldatia.core.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Request parameters kept as a JSON object: sent as the JSON body of POST/PUT requests and as the
 * query of GET requests. Lists, maps and arrays are stored as JSON arrays/objects.
 */
public class JsonParams {

    private final JSONObject json = new JSONObject();

    public JsonParams() {
    }

    /**
     * A null value removes the key; a JsonParams value is nested as its JSON object.
     */
    public JsonParams put(String key, Object value) {
        try {
            json.put(key, value == null ? null : value instanceof JsonParams ? ((JsonParams) value).json : JSONObject.wrap(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Object get(String key) {
        return json.opt(key);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public JSONObject toJson() {
        return json;
    }

    /**
     * The parameters as JSON text.
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
