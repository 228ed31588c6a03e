// Stand-in for android-wheel (kankan.wheel.widget), not on Maven Central: a wheel adapter over an array, each item shown as its text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
