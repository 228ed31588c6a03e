// Stand-in for the watch platform's McuSensorConfig: a sensor's reporting interval.
package android.app.wear.sensor;

public class McuSensorConfig {

    private int interval;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
