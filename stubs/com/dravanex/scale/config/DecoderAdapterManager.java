// Stand-in for the QN scale SDK's DecoderAdapterManager: holds the adapter of the scale now connected; a test's measure() call is that scale's measurement.
package com.dravanex.scale.config;

import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.model.BleScaleData;

public class DecoderAdapterManager {

    private static final DecoderAdapterManager INSTANCE = new DecoderAdapterManager();

    private Object configAdapter;
    private DoubleDecoderAdapter doubleDecoderAdapter;

    public static DecoderAdapterManager getInstance() {
        return INSTANCE;
    }

    /** The connected scale's adapter (a com.dravanex.scale.b.d or a MeasureDecoder), or null. */
    public synchronized void setConfigAdapter(Object adapter) {
        configAdapter = adapter;
    }

    public synchronized Object getConfigAdapter() {
        return configAdapter;
    }

    public synchronized void setDoubleDecoderAdapter(DoubleDecoderAdapter adapter) {
        doubleDecoderAdapter = adapter;
    }

    public synchronized DoubleDecoderAdapter getDoubleDecoderAdapter() {
        return doubleDecoderAdapter;
    }

    // ---- stand-in control, for tests: the person on the connected scale ----

    /** The connected scale measures these values; false when no scale is connected. */
    public boolean measure(BleScaleData data) {
        Object adapter = getConfigAdapter();
        if (adapter instanceof com.dravanex.scale.b.d) {
            ((com.dravanex.scale.b.d) adapter).measure(data);
            return true;
        }
        if (adapter instanceof MeasureDecoder) {
            ((MeasureDecoder) adapter).measure(data);
            return true;
        }
        return false;
    }
}
