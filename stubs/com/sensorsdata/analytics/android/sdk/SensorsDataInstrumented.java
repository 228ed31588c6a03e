// Stand-in for the SensorsData SDK's @SensorsDataInstrumented marker (left on methods by the vendor's bytecode plugin).
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SensorsDataInstrumented {
}
