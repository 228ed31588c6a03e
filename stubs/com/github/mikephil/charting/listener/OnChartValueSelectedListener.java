// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: told which entry a tap selected, or that none is.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
