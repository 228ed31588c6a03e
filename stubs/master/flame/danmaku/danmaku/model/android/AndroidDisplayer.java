// Stand-in for DanmakuFlameMaster's AndroidDisplayer: the device's display density.
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {

    public static class DisplayerConfig {
    }

    @Override
    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
