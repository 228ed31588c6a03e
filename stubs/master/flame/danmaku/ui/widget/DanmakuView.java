// Stand-in for DanmakuFlameMaster's DanmakuView: plays the danmaku added to it on its own clock, scrolling each across the view in up to four lines, and reports them shown.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private static final long SCROLL_MS = 3800;
    private static final long FRAME_MS = 16;
    private static final int LINES = 4;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> pending = new ArrayList<>();
    private final List<BaseDanmaku> active = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long base;
    private long pausedAt;
    private int nextLine;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context != null ? context : DanmakuContext.create();
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        started = true;
        paused = false;
        base = SystemClock.uptimeMillis();
        schedule();
    }

    public void pause() {
        if (started && !paused) {
            pausedAt = getCurrentTime();
            paused = true;
            removeCallbacks(frame);
        }
    }

    public void resume() {
        if (paused) {
            base = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            schedule();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void release() {
        removeCallbacks(frame);
        for (BaseDanmaku d : new ArrayList<>(active)) {
            release(d);
        }
        pending.clear();
        active.clear();
        prepared = false;
        started = false;
        paused = false;
    }

    /** The danmaku clock (ms): time since start, less the time paused. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - base;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        pending.add(danmaku);
        schedule();
    }

    private void schedule() {
        if (started && !paused) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    private void step() {
        long now = getCurrentTime();
        for (BaseDanmaku d : new ArrayList<>(pending)) {
            if (d.getTime() <= now) {
                pending.remove(d);
                paint.setTextSize(d.textSize * config.scaleTextSize);
                config.cacheStuffer.measure(d, paint, false);
                active.add(d);
                lines.put(d, nextLine++ % LINES);
                if (config.cacheStufferProxy != null) {
                    config.cacheStufferProxy.prepareDrawing(d, false);
                }
                if (callback != null) {
                    callback.danmakuShown(d);
                }
            }
        }
        boolean hadActive = !active.isEmpty();
        for (BaseDanmaku d : new ArrayList<>(active)) {
            if (now - d.getTime() > scrollMs()) {
                active.remove(d);
                release(d);
            }
        }
        invalidate();
        if (hadActive && active.isEmpty() && pending.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
        if (!active.isEmpty() || !pending.isEmpty()) {
            postDelayed(frame, FRAME_MS);
        }
    }

    private long scrollMs() {
        return (long) (SCROLL_MS / config.scrollSpeedFactor);
    }

    private void release(BaseDanmaku d) {
        lines.remove(d);
        if (config.cacheStufferProxy != null) {
            config.cacheStufferProxy.releaseResource(d);
        }
    }

    private float left(BaseDanmaku d, long now) {
        float progress = (now - d.getTime()) / (float) scrollMs();
        return getWidth() - progress * (getWidth() + d.paintWidth);
    }

    private float top(BaseDanmaku d) {
        return lines.get(d) * (d.paintHeight + config.danmakuMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        for (BaseDanmaku d : active) {
            paint.setTextSize(d.textSize * config.scaleTextSize);
            paint.setColor(d.textColor);
            config.cacheStuffer.drawDanmaku(d, canvas, left(d, now), top(d), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || clickListener == null) {
            return true;
        }
        long now = getCurrentTime();
        Danmakus hit = new Danmakus();
        for (BaseDanmaku d : active) {
            float l = left(d, now);
            float t = top(d);
            if (event.getX() >= l && event.getX() <= l + d.paintWidth && event.getY() >= t && event.getY() <= t + d.paintHeight) {
                hit.addItem(d);
            }
        }
        if (hit.last() == null || !clickListener.onDanmakuClick(hit)) {
            clickListener.onViewClick(this);
        }
        return true;
    }
}
