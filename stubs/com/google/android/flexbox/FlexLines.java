// Stand-in for FlexboxLayout 1.0 (com.google.android.flexbox), not on Maven Central for the support library: breaks items of given widths into lines and places them on each line.
package com.google.android.flexbox;

import java.util.ArrayList;
import java.util.List;

final class FlexLines {
    private FlexLines() {
    }

    /** Start index of each line (and the item count at the end) for items of these outer widths. */
    static List<Integer> breakLines(int[] widths, int available, boolean wrap) {
        List<Integer> starts = new ArrayList<>();
        starts.add(0);
        int used = 0;
        for (int i = 0; i < widths.length; i++) {
            if (wrap && used > 0 && used + widths[i] > available) {
                starts.add(i);
                used = 0;
            }
            used += widths[i];
        }
        starts.add(widths.length);
        return starts;
    }

    /**
     * Grows the items of one line by their flex-grow share of the free space (widths changed in place)
     * and returns the left edge of each item.
     */
    static int[] place(int[] widths, float[] grows, int from, int to, int available, int justify, boolean reverse) {
        int used = 0;
        float totalGrow = 0;
        for (int i = from; i < to; i++) {
            used += widths[i];
            totalGrow += grows[i];
        }
        int free = Math.max(0, available - used);
        if (totalGrow > 0 && free > 0) {
            for (int i = from; i < to; i++) {
                widths[i] += (int) (free * grows[i] / totalGrow);
            }
            free = 0;
        }
        int n = to - from;
        float x;
        float gap = 0;
        switch (justify) {
            case JustifyContent.FLEX_END:
                x = free;
                break;
            case JustifyContent.CENTER:
                x = free / 2f;
                break;
            case JustifyContent.SPACE_BETWEEN:
                x = 0;
                gap = n > 1 ? free / (float) (n - 1) : 0;
                break;
            case JustifyContent.SPACE_AROUND:
                gap = n > 0 ? free / (float) n : 0;
                x = gap / 2;
                break;
            default:
                x = 0;
        }
        int[] lefts = new int[widths.length];
        for (int i = from; i < to; i++) {
            lefts[i] = reverse ? available - (int) x - widths[i] : (int) x;
            x += widths[i] + gap;
        }
        return lefts;
    }
}
