// Stand-in for DanmakuFlameMaster's ViewCacheStuffer: draws each danmaku as a view the subclass creates and binds.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    public abstract static class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    private VH bind(BaseDanmaku danmaku, TextPaint paint) {
        VH holder = onCreateViewHolder(danmaku.type);
        onBindViewHolder(danmaku.type, holder, danmaku, new AndroidDisplayer.DisplayerConfig(), paint);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.itemView.measure(spec, spec);
        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        View view = bind(danmaku, paint).itemView;
        danmaku.paintWidth = view.getMeasuredWidth();
        danmaku.paintHeight = view.getMeasuredHeight();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        View view = bind(danmaku, paint).itemView;
        int save = canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
