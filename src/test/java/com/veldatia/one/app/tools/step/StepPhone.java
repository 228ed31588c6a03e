package com.veldatia.one.app.tools.step;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.veldatia.one.pedometer.manager.StepManagerProxy;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import host.Host;

/** A phone that counts steps in hardware: its step counter sensor, and the steps it counts since boot. */
public final class StepPhone {

    private StepPhone() {
    }

    /**
     * The phone's step counter and detector, there before the app first asks for them. The step proxy is a
     * process-wide singleton: a new process starts without the step source an earlier test's app made.
     */
    public static Sensor counter() {
        PackageManager pm = Host.app().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, true);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors()).addSensor(counter);
        try {
            java.lang.reflect.Field source = StepManagerProxy.class.getDeclaredField("mStepManager");
            source.setAccessible(true);
            source.set(StepManagerProxy.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return counter;
    }

    /** The phone's step counter (see counter), and the steps card on the user's home (their health tools). */
    public static Sensor counterWithStepsCard(String userKey) {
        Sensor counter = counter();
        Host.server().store.add("health_tools", Host.record("user_key", userKey, "code", "steps_record", "name", "步数", "visible", true));
        return counter;
    }

    /** The sensor's reading: the steps counted since the phone started. */
    public static void walked(Sensor counter, float sinceBoot) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{sinceBoot}).setTimestamp(System.nanoTime()).build());
        Host.idle(0);
    }

    /** The next start of the service given that the app asked for since the last one taken, or null. */
    public static android.content.Intent started(Class<?> service) {
        android.content.Intent intent;
        while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        return null;
    }

    private static SensorManager sensors() {
        return (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
    }
}
