/*
 * Collects event parameters and posts a tracking event through BingoApi.postCommonEvent.
 * Parameters come from two stores. paramsMap is held per instance and is sent with every event
 * this instance reports. The static saveParamsMap is shared by all instances and keyed by event
 * type, and its entries are sent only with the matching event. setOnClickListener_V links a
 * BHClickListener to this delegate, so a click ends in statistical.
 */
package com.veldatia.one.app.common.statistical.base;

import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.common.statistical.BHClickListener;
import com.veldatia.one.datalayer.http.api.BingoApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class StatisticalDelegate {

    private              String                                   eventType;
    /**
     * Insertion-ordered, so parameters are logged and added in the order they were set; putting an
     * existing key replaces its value.
     */
    private              Map<String, Object>                      paramsMap = new LinkedHashMap<>();
    /**
     * Static, so parameters saved through any delegate instance are visible to all of them until
     * cleared.
     */
    private static       Map<String, Map<String, Object>>         saveParamsMap = new LinkedHashMap<>();

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setOnClickListener_V(View view, final BHClickListener listener_v) {
        // The listener must know this delegate before any click, since its onClick calls the
        // delegate directly.
        listener_v.setStatisticalDelegate(this);
        VIewExKt.setOnAvoidMultipleClickListener(view, new OnAvoidMultipleClickListener(){
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                listener_v.onClick(view);
            }
        });
    }

    public void setEventParams(String key, Object value) {
        paramsMap.put(key, value);
    }

    public void saveParams(String eventType, String key, Object value) {
        check();
        Map<String, Object> params = saveParamsMap.get(eventType);
        // Creates the per-type map on the first save; a repeated key keeps one entry holding the
        // newest value.
        if (params == null) params = new LinkedHashMap<>();
        params.put(key, value);
        saveParamsMap.put(eventType, params);
    }

    public void clear() {
        if (saveParamsMap != null) saveParamsMap.clear();
        if (paramsMap != null) paramsMap.clear();
    }

    public void clear(String eventType) {
        if (saveParamsMap != null) {
            Map<String, Object> remove = saveParamsMap.get(eventType);
            saveParamsMap.remove(eventType);
            if (remove != null) remove.clear();
        }
        if (paramsMap != null) {
            paramsMap.remove(eventType);
        }
    }

    private String getEventType() {
        return eventType;
    }

    public void statistical() {
        statistical(getEventType());
    }

    public void statistical(String eventType) {
        // A null or empty type stops here with a log line, so nothing is posted.
        if (TextUtils.isEmpty(eventType)) {
            Helper.showLog("BHClickListener", "未设置事件类型...");
            return;
        }
        Helper.showLog("BHClickListener", "触发埋点事件: " + eventType);
        // Stays null when neither store holds parameters for this event, and null is then what
        // postCommonEvent receives.
        JsonParams requestParams = null;
        Set<String> keys = paramsMap.keySet();
        for (String key : keys) {
            Object v = paramsMap.get(key);
            if (requestParams == null) requestParams = new JsonParams();
            requestParams.put(key, v);
            Helper.showLog("BHClickListener", key + ": " + v);
        }
        keys = saveParamsMap.keySet();
        // Scans for the single key equal to eventType and stops after it. Saved parameters are
        // added after the instance ones, so instance {a:1} plus saved {b:2} for this type sends
        // both a and b.
        for (String eType : keys) {
            if (!eventType.equals(eType)) continue;

            Map<String, Object> params = saveParamsMap.get(eType);
            if (requestParams == null) requestParams = new JsonParams();
            Set<String> pKeys = params.keySet();
            for (String pKey : pKeys) {
                Object v = params.get(pKey);
                requestParams.put(pKey, v);
                Helper.showLog("BHClickListener", pKey + ": " + v);
            }
            break;
        }
        BingoApi.postCommonEvent(eventType, requestParams);
    }

    private void check() {
        if (saveParamsMap == null) saveParamsMap = new LinkedHashMap<>();
    }
}
