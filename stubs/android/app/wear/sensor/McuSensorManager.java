// Stand-in for the watch platform's McuSensorManager: the watch's MCU sensors; a test's report() call is a sensor reading, given to the listeners registered for that sensor.
package android.app.wear.sensor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class McuSensorManager {

    private static final McuSensorManager INSTANCE = new McuSensorManager();

    private final McuSensor[] sensors = {new McuSensor(1), new McuSensor(2)};
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final McuSensorEventListener listener;
        final McuSensor sensor;

        Registration(McuSensorEventListener listener, McuSensor sensor) {
            this.listener = listener;
            this.sensor = sensor;
        }
    }

    public static void GlobalInit(Context context) {
    }

    public static McuSensorManager getInstance() {
        return INSTANCE;
    }

    /** The sensor of this type, or null when the watch has none. */
    public McuSensor getDefaultSensor(int type) {
        for (McuSensor s : sensors) {
            if (s.getType() == type) {
                return s;
            }
        }
        return null;
    }

    public synchronized boolean registerListener(McuSensorEventListener listener, McuSensor sensor, McuSensorConfig config) {
        if (sensor == null) {
            return false;
        }
        registrations.add(new Registration(listener, sensor));
        if (config != null) {
            listener.onSensorConfigChanged(sensor, config);
        }
        return true;
    }

    public synchronized void unregisterListener(McuSensorEventListener listener, McuSensor sensor) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.sensor == sensor) {
                registrations.remove(i);
            }
        }
    }

    // ---- stand-in control, for tests: a reading of the watch's sensor ----

    public void report(int sensorType, float[] values, int[] intValues) {
        McuSensor sensor = getDefaultSensor(sensorType);
        List<McuSensorEventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Registration r : registrations) {
                if (r.sensor == sensor) {
                    targets.add(r.listener);
                }
            }
        }
        McuSensorEvent event = new McuSensorEvent(sensor, values, intValues);
        for (McuSensorEventListener l : targets) {
            l.onSensorEventRecieved(event);
        }
    }
}
