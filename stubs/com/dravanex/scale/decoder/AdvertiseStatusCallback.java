// Stand-in for the QN scale SDK's AdvertiseStatusCallback: whether advertising to a broadcast scale started.
package com.dravanex.scale.decoder;

public interface AdvertiseStatusCallback {
    void onStartSuccess();

    void onStartFailure();
}
