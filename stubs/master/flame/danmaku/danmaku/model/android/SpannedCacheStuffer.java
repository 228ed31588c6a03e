// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: the text stuffer the app's own one extends.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
