// Stand-in for the QN scale SDK's obfuscated fat/BMI level calculator interface (a.b): the levels a scale shows on its display.
package com.dravanex.scale.a;

import com.dravanex.scale.model.BleScaleData;

public interface b {
    /** Body-fat level. */
    int a(BleScaleData data);

    /** BMI level. */
    int b(BleScaleData data);
}
