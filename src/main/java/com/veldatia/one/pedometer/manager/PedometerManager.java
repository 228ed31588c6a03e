/*
 * Counts today's steps from the phone's step counter sensor. getCurrentStepAsyncs registers for
 * readings once and replays the last one. onSensorChanged keeps a per-day base and publishes the
 * count above it. postStepsToServer sends the latest day's count. closePedometer unregisters and
 * drops the listener. The base, its day and the latest model are shared between the sensor
 * callback and the other calls.
 */
package com.veldatia.one.pedometer.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.belnofen.common_library.net.OkHttpCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.ClingStepRecordUpload;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.utils.StepInfoUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collections;

/**
 * Steps from the phone's step counter sensor. The sensor counts since boot, so the first reading
 * of a day is that day's base and the day's steps are counted from it.
 */
public class PedometerManager extends AbstractStepManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor counter;
    private String baseDay;
    /**
     * Raw counter value at the start of the counted day; steps are readings minus this.
     */
    private float base;
    private StepModel current;
    private boolean registered;

    public PedometerManager(Context context) {
        super(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the system has no sensor service or no step counter, which isSurpportStepCount
        // reports as false.
        counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    @Override
    public StepModel getCurrentStep() {
        return current;
    }

    @Override
    public void getCurrentStepAsyncs() {
        // registerListener returns false on failure, which leaves registered false so the next
        // call tries again. A success is not repeated.
        if (counter != null && !registered) {
            registered = sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Replays the last reading with the flag true; before any reading arrives, nothing is
        // sent.
        if (current != null && mListener != null) {
            mListener.onGetCurrentStep(current, true);
        }
    }

    @Override
    public boolean isSurpportStepCount() {
        return counter != null;
    }

    @Override
    public boolean isPedometer() {
        return true;
    }

    /** Today's steps so far, with their distance (m) and calories, as the day's record on the server. */
    @Override
    public void postStepsToServer() {
        // Nothing has been counted yet, so there is no record to post.
        if (current == null) {
            return;
        }
        // getDistance's value is scaled by 1000 and rounded to a whole number, tagged with the
        // pedometer source type.
        ClingStepRecordUpload day = new ClingStepRecordUpload(current.record_on,
                Math.round(StepInfoUtils.getDistance(current.step) * 1000), StepInfoUtils.getHeat(current.step),
                current.step, StepManagerFactory.PEDOMETER);
        try {
            JsonParams params = new JsonParams();
            // The server takes a "records" array, here holding one day.
            params.put("records", new JSONArray(FastJsonUtils.toJson(Collections.singletonList(day))));
            RecordApi.postStep(mContext, params, new OkHttpCallback());
        } catch (JSONException e) {
            // A JSON failure only prints the trace, and nothing is posted.
            e.printStackTrace();
        }
    }

    public void closePedometer() {
        // Unregisters only if registration succeeded, then clears the listener through onDestroy.
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
        onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String today = DateHelper.today();
        // Rebases on a new day or when the counter drops below the base. For example, with base
        // 5000 a reading of 5230 gives 230 steps. After a counter reset, a reading of 12 becomes
        // the new base and gives 0 steps. The very first reading always becomes the base, since
        // baseDay starts null.
        if (!today.equals(baseDay) || event.values[0] < base) {
            baseDay = today;
            base = event.values[0];
        }
        StepModel model = new StepModel();
        model.record_on = today;
        // The float difference is cut to a whole number, not rounded.
        model.step = (int) (event.values[0] - base);
        current = model;
        if (mListener != null) {
            mListener.onGetCurrentStep(model, false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
