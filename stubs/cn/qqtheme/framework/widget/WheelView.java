// Stand-in for AndroidPicker (cn.qqtheme.framework), not on Maven Central: a vertical wheel of text items; dragging or tapping a row selects one and reports it.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /**
     * The row count is fixed at five and the picker's offset setting is never passed in, whereas
     * AndroidPicker's wheel shows offset rows above and below the selected one.
     */
    private static final int VISIBLE = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private boolean cycleDisable;
    private String label;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFFBBBBBB;
    private OnItemSelectListener listener;
    private float downY;
    private float dragOffset;

    public WheelView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        dividerPaint.setColor(0xFF83CDE6);
        labelPaint.setColor(textColorFocus);
    }

    public void setItems(List<String> items, int index) {
        this.items = items;
        setSelectedIndex(index);
    }

    public List<String> getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** In sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        labelPaint.setTextSize(px * 0.8f);
        requestLayout();
    }

    public void setTextColor(int focus, int normal) {
        textColorFocus = focus;
        textColorNormal = normal;
        invalidate();
    }

    public void setLabel(String label, int color) {
        this.label = label;
        labelPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2.2f;
    }

    private String textAt(int index) {
        int n = items.size();
        if (n == 0) {
            return null;
        }
        if (!cycleDisable) {
            return items.get(((index % n) + n) % n);
        }
        return index < 0 || index >= n ? null : items.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float top = (getHeight() - itemH) / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + itemH, getWidth(), top + itemH, dividerPaint);
        float x = getWidth() / 2f;
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            String text = textAt(selectedIndex + i);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? textColorFocus : textColorNormal);
            float y = top + i * itemH + dragOffset + itemH / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, x, y, textPaint);
            if (i == 0 && label != null) {
                canvas.drawText(label, x + textPaint.measureText(text) / 2 + labelPaint.getTextSize(), y, labelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            // On release the wheel snaps straight to the target row, with no fling or animated
            // scroll, unlike AndroidPicker's wheel.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getY() - downY;
                int steps = Math.abs(moved) < itemH / 4
                        ? (int) Math.floor((event.getY() - (getHeight() - itemH) / 2f) / itemH)
                        : -Math.round(moved / itemH);
                dragOffset = 0;
                int n = items.size();
                if (n > 0) {
                    int target = selectedIndex + steps;
                    target = cycleDisable ? Math.max(0, Math.min(target, n - 1)) : ((target % n) + n) % n;
                    boolean changed = target != selectedIndex;
                    selectedIndex = target;
                    invalidate();
                    if (changed && listener != null) {
                        listener.onSelected(target);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
