// Stand-in for the SensorsData SDK's SensorsDataAPI: events and profile properties are kept in memory (tests read them); nothing leaves the machine.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SAConfigOptions options;
    private final String anonymousId = UUID.randomUUID().toString();
    private String loginId;
    private final List<JSONObject> tracked = new ArrayList<>();
    private final JSONObject profile = new JSONObject();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
        return INSTANCE;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    /** The id events are recorded under: the login id once set, else the anonymous id. */
    public synchronized String getDistinctId() {
        return loginId != null ? loginId : anonymousId;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("distinct_id", getDistinctId());
            event.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        tracked.add(event);
    }

    public synchronized void profileSet(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The SDK would upload its queue here; the stand-in keeps everything in memory and sends nothing. */
    public void flush() {
    }

    /** Every event tracked so far, oldest first: {event, distinct_id, properties}. */
    public synchronized List<JSONObject> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(tracked));
    }

    public synchronized JSONObject getProfileProperties() {
        try {
            return new JSONObject(profile.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
