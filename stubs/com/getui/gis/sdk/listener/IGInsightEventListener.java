// Stand-in for the Getui GInsight SDK's IGInsightEventListener: the device id (giuid) or an error.
package com.getui.gis.sdk.listener;

public interface IGInsightEventListener {
    void onSuccess(String giuid);

    void onError(String message);
}
