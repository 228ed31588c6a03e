// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), not on Maven Central: told the time chosen when the picker's result is returned.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
