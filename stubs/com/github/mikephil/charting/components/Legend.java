// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: the key of a chart's data sets.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
