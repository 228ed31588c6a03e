// Stand-in for the watch platform's McuSensorEvent: a reading of an MCU sensor (float and int values).
package android.app.wear.sensor;

public class McuSensorEvent {

    private final McuSensor sensor;
    private final float[] values;
    private final int[] intValues;

    public McuSensorEvent(McuSensor sensor, float[] values, int[] intValues) {
        this.sensor = sensor;
        this.values = values;
        this.intValues = intValues;
    }

    public McuSensor getSensor() {
        return sensor;
    }

    public float[] getValues() {
        return values;
    }

    public int[] getIntValues() {
        return intValues;
    }
}
