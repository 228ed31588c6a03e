// Stand-in for NewbieGuide (com.app.hubert.guide), not on Maven Central: puts the guide overlay on the activity's window and takes it off.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private FrameLayout overlay;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /** Shows the first page, unless a guide with this label was shown before and alwaysShow is off. */
    public void show() {
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!builder.alwaysShow && builder.label != null && sp.getBoolean(builder.label, false)) {
            return;
        }
        if (builder.pages.isEmpty() || overlay != null) {
            return;
        }
        if (builder.label != null) {
            sp.edit().putBoolean(builder.label, true).apply();
        }
        pageIndex = 0;
        showPage();
    }

    private void showPage() {
        final ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        final GuidePage page = builder.pages.get(pageIndex);
        overlay = new GuideLayout(builder.activity, page);
        overlay.setClickable(true);
        if (page.isEverywhereCancelable()) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (HighLight highLight : page.getHighLights()) {
            highLight.attach(overlay, this);
        }
    }

    private void next() {
        removeOverlay();
        if (++pageIndex < builder.pages.size()) {
            showPage();
        }
    }

    public void remove() {
        removeOverlay();
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    /** Dims the window and cuts a hole for each highlighted view. */
    private static final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.getBackgroundColor());
            for (HighLight highLight : page.getHighLights()) {
                RectF r = highLight.getRectF(this);
                if (highLight.getShape() == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                } else if (highLight.getShape() == HighLight.Shape.OVAL) {
                    canvas.drawOval(r, clear);
                } else {
                    canvas.drawRoundRect(r, highLight.getRound(), highLight.getRound(), clear);
                }
            }
        }
    }
}
