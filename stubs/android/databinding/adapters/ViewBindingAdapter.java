// Stand-in for the data-binding adapters' android.databinding.adapters.ViewBindingAdapter.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/** android:background in a binding expression. */
public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
