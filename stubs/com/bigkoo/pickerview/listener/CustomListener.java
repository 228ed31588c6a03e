// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), not on Maven Central: handed the picker's custom layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
