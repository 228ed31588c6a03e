// Stand-in for the watch platform's McuSensorEventListener.
package android.app.wear.sensor;

public interface McuSensorEventListener {
    void onSensorEventRecieved(McuSensorEvent event);

    void onSensorConfigChanged(McuSensor sensor, McuSensorConfig config);
}
