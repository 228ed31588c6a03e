// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: axis labels taken from a list by the value's index.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {
    private List<String> mValues = new ArrayList<>();

    public IndexAxisValueFormatter() {
    }

    public IndexAxisValueFormatter(String[] values) {
        for (String v : values) {
            mValues.add(v);
        }
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues.addAll(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index < 0 || index >= mValues.size() || index != (int) value ? "" : mValues.get(index);
    }
}
