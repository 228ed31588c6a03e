// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: supplies the first danmaku (the stand-in view plays only those added with addDanmaku) and the displayer they are drawn for.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public abstract class BaseDanmakuParser {

    private final IDisplayer displayer = new AndroidDisplayer();

    protected abstract IDanmakus parse();

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
