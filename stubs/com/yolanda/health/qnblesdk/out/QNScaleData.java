// Stand-in for the QN scale SDK's QNScaleData: a finished measurement as items (see QNIndicator), with its user and time; getHmac() is the measurement in a form the app can send back.
package com.yolanda.health.qnblesdk.out;

import android.util.Base64;

import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNIndicator;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class QNScaleData {

    private final Map<Integer, Double> items = new LinkedHashMap<>();
    private QNUser user;
    private String mac;
    private Date measureTime;

    /** This object, filled from the scale's data for that device and user. */
    public QNScaleData convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        this.user = user;
        this.mac = device.getMac();
        this.measureTime = new Date(data.getMeasureTime());
        items.clear();
        items.put(QNIndicator.TYPE_WEIGHT, data.getWeight());
        items.put(QNIndicator.TYPE_RESISTANCE, (double) data.getResistance());
        items.put(QNIndicator.TYPE_BMI, data.getBmi());
        items.put(QNIndicator.TYPE_BODYFAT, data.getBodyfat());
        items.put(QNIndicator.TYPE_SUBFAT, data.getSubfat());
        items.put(QNIndicator.TYPE_VISFAT, data.getVisfat());
        items.put(QNIndicator.TYPE_WATER, data.getWater());
        items.put(QNIndicator.TYPE_MUSCLE, data.getMuscle());
        items.put(QNIndicator.TYPE_BONE, data.getBone());
        items.put(QNIndicator.TYPE_PROTEIN, data.getProtein());
        items.put(QNIndicator.TYPE_BMR, (double) data.getBmr());
        items.put(QNIndicator.TYPE_BODY_AGE, (double) data.getBodyAge());
        return this;
    }

    /** The item's value, 0 when the scale did not measure it. */
    public double getItemValue(int type) {
        Double v = items.get(type);
        return v == null ? 0 : v;
    }

    public QNUser getUser() {
        return user;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    /** The measurement (items, device, time) as Base64 JSON. */
    public String getHmac() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<Integer, Double> e : items.entrySet()) {
                json.put(String.valueOf(e.getKey()), e.getValue());
            }
            json.put("mac", mac);
            json.put("time", measureTime == null ? 0 : measureTime.getTime());
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a body-fat change threshold against the measurement of that hmac; the stand-in checks the hmac (error for one it did not make) and takes its measurements as they come. */
    public void setFatThreshold(String hmac, double threshold, QNResultCallback callback) {
        boolean valid;
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(hmac, Base64.NO_WRAP), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            valid = keys.hasNext() && json.has("mac");
        } catch (IllegalArgumentException | JSONException e) {
            valid = false;
        }
        CheckStatus status = valid ? CheckStatus.OK : CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        if (callback != null) {
            callback.onResult(status.getCode(), status.getMsg());
        }
    }
}
