// Stand-in for android-wheel (kankan.wheel.widget), not on Maven Central: gives a wheel its item count and the view of each item.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
