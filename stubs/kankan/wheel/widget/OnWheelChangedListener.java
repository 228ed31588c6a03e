// Stand-in for android-wheel (kankan.wheel.widget), not on Maven Central: told when a wheel's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
