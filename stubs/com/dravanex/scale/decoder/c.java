// Stand-in for the QN scale SDK's obfuscated kitchen-scale callbacks (decoder.c).
package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;

public interface c extends MeasureCallback {
    void getFoodScaleData(boolean isWeightPeel, boolean isWeightNegative, boolean isWeightOverload,
                          double weight, int scaleVersion, ScanResult scanResult);
}
