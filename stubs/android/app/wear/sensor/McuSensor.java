// Stand-in for the watch platform's McuSensor (not in the Android SDK): a sensor of the watch's MCU (type 1 heart rate, 2 daily activity).
package android.app.wear.sensor;

public class McuSensor {

    private final int type;

    McuSensor(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
