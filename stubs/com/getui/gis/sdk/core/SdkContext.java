// Stand-in for the Getui GInsight SDK's SdkContext: the application context, set by GInsightManager.init.
package com.getui.gis.sdk.core;

import android.content.Context;

public class SdkContext {
    public static Context context;
}
