// Stand-in for DanmakuFlameMaster's IDanmakus: a list of danmaku.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    BaseDanmaku last();
}
