// Stand-in for kale CommonAdapter (kale.adapter), not on Maven Central: one kind of row: its layout, view lookup, set-up and data binding.
package kale.adapter.item;

import android.view.View;

public interface AdapterItem<T> {
    int getLayoutResId();

    void bindViews(View root);

    void setViews();

    void handleData(T t, int position);
}
