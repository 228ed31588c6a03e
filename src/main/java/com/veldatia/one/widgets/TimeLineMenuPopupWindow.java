/*
 * A popup menu whose rows are added to an inflated content layout, each row being a TextView with
 * an icon, a label and a click action. Every row after the first is preceded by a 1-pixel divider,
 * so row i is always child 2i. getMenuItem and updateMenuItems depend on that layout. showAtLeft
 * measures the content, adds a translucent full-screen mask window and shows the popup to the left
 * of the anchor. dismiss removes the mask, and a 200 ms timestamp check keeps show from firing
 * right after a show or dismiss.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeLineMenuPopupWindow extends PopupWindow {

    private WindowManager windowManager;
    /**
     * Each row after the first takes two children (divider and text), which gives the factor used
     * to turn a row index into a child index.
     */
    private static final int MENU_ITEM_TYPE_COUNT = 2;
    private int mWidth;
    private List<PopupMenuItem> mPopupMenuItems = new ArrayList<>();

    private Context context;
    /**
     * Time of the last show or dismiss, checked against a 200 ms window in showAtLeft.
     */
    private long toggleTime = 0;
    private boolean display = false;
    /**
     * Extra window added to the WindowManager while the menu shows; null when none is attached or
     * adding it failed.
     */
    private View maskView;

    @SuppressLint("InflateParams")
    public TimeLineMenuPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_timeline_menu_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopupMenuAnimation);
        setFocusable(true);
        setTouchable(true);
    }


    /**
     * Measured unconstrained to get the content's natural width, which showAtLeft needs to place
     * the popup left of the anchor.
     */
    private void measureSize() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mWidth = getContentView().getMeasuredWidth();
    }

    @NonNull
    private TextView generateTextViewItem(final PopupMenuItem item) {
        TextView textView = new TextView(getContentView().getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setPadding(ViewUtils.dip2px(getContentView().getContext(), 10), ViewUtils.dip2px(getContentView().getContext(), 15), 0, ViewUtils.dip2px(getContentView().getContext(), 14));
        textView.setGravity(Gravity.CENTER);
        // This call replaces the CENTER gravity set just above, so labels end up left-aligned.
        textView.setGravity(Gravity.LEFT);
        textView.setText(item.text);
        textView.setTextSize(15);
        textView.setTextColor(getContentView().getContext().getResources().getColor(R.color.common_color_373D52));
        textView.setId(View.NO_ID);
        textView.setCompoundDrawablePadding(13);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        Drawable drawable = getContentView().getContext().getResources().getDrawable(item.drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        // The popup is dismissed first, then the item's own listener runs, then the click is
        // reported to the Sensors Data tracker.
        textView.setOnClickListener(v -> {
            TimeLineMenuPopupWindow.this.dismiss();
            item.clickListener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Resolves the theme's selectableItemBackground so rows show the platform's press
        // feedback; the TypedArray is recycled once the drawable has been read.
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray typedArray = getContentView().getContext().getTheme()
                .obtainStyledAttributes(attrs);
        Drawable bg = typedArray.getDrawable(0);
        typedArray.recycle();
        textView.setBackground(bg);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @NonNull
    private View generateDividerViewItem() {
        View dividerView = new View(getContentView().getContext());
        // Divider is 145 dp wide and 1 raw pixel tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewUtils.dip2px(getContentView().getContext(), 145), 1);
        dividerView.setBackgroundColor(getContentView().getContext().getResources().
                getColor(R.color.common_color_F5F6FA));
        dividerView.setLayoutParams(layoutParams);
        return dividerView;
    }

    public TimeLineMenuPopupWindow addItem(int drawableRes, String text, View.OnClickListener onClickListener) {
        PopupMenuItem item = new PopupMenuItem(drawableRes, text, onClickListener);
        return addItem(item);
    }

    public TimeLineMenuPopupWindow addItem(PopupMenuItem item) {
        mPopupMenuItems.add(item);
        ViewGroup viewGroup = (ViewGroup) getContentView();
        // Adding a divider only before rows after the first keeps every TextView at an even child
        // index.
        if (mPopupMenuItems.size() > 1) {
            viewGroup.addView(generateDividerViewItem());
        }
        viewGroup.addView(generateTextViewItem(item));
        return this;
    }

    /**
     * Example: index 2 gives child 4 in the sequence text, divider, text, divider, text.
     */
    public TextView getMenuItem(int index) {
        return (TextView) ((ViewGroup) getContentView()).getChildAt(index * MENU_ITEM_TYPE_COUNT);
    }

    /**
     * Show the {@link PopupWindow} to the left of the given anchor View
     */
    public TimeLineMenuPopupWindow showAtLeft(View view, int xOffset, int yOffset) {
        // Calls within 200 ms of the last show or dismiss return without showing, so an anchor tap
        // that arrives right after an outside-touch dismiss does not reopen the menu at once.
        if (System.currentTimeMillis() - toggleTime < 200) return this;
        toggleTime = System.currentTimeMillis();
        display = true;
        // mWidth must be current before the x offset below is computed.
        measureSize();
        addMask(view.getWindowToken());
        // x is relative to the anchor's left edge. Example: mWidth 400 px, xOffset 0 and 25 dp =
        // 75 px give −325, so the popup spans from 325 px left of the anchor to 75 px past its
        // left edge. y starts 13 dp below the anchor, shifted up by yOffset.
        showAsDropDown(view, -(mWidth + xOffset) + ViewUtils.dip2px(getContentView().getContext(), 25),
                -yOffset + ViewUtils.dip2px(getContentView().getContext(), 13));
        return this;
    }

    public TimeLineMenuPopupWindow toggle(View view, int xOffset, int yOffset) {
        // The display flag, not the window state, decides the direction, and both paths keep their
        // own guards.
        if (display) {
            dismiss();
        } else {
            showAtLeft(view, xOffset, yOffset);
        }
        return this;
    }

    /**
     * Adds a full-screen panel window tinted black at alpha 0x1a, tied to the anchor's window
     * through its token. Any failure leaves maskView null, which makes removeMask a no-op.
     */
    private void addMask(IBinder token) {
        try {
            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            param.format = PixelFormat.TRANSLUCENT;
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            param.token = token;
            maskView = new View(context);
            maskView.setBackgroundColor(0x1a000000);
            maskView.setFitsSystemWindows(false);
            // Back on the mask removes only the mask; the popup itself is not dismissed here.
            maskView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMask();
                    return true;
                }
                return false;
            });
            windowManager.addView(maskView, param);
        } catch (Exception e) {
            maskView = null;
        }
    }

    private void removeMask() {
        if (maskView != null) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    @Override
    public void dismiss() {
        // A repeated dismiss returns early without touching toggleTime.
        if (!display) return;
        removeMask();
        // Restarts the 200 ms window, so a show request right after dismissing is ignored.
        toggleTime = System.currentTimeMillis();
        display = false;
        super.dismiss();
    }

    public boolean display() {
        return display;
    }

    /**
     * Clears both the item list and every child, so the next addItem starts again without a
     * leading divider.
     */
    public TimeLineMenuPopupWindow removeAllMenuItem() {
        mPopupMenuItems.clear();
        ViewGroup viewGroup = (ViewGroup) getContentView();
        viewGroup.removeAllViews();
        return this;
    }

    public TimeLineMenuPopupWindow setMenuItems(List<PopupMenuItem> items) {
        updateMenuItems(items);
        return this;
    }

    /**
     * Keeps the caller's list object itself, and click handlers read from it when clicked.
     */
    private void updateMenuItems(List<PopupMenuItem> items) {
        int oldItemNum = mPopupMenuItems.size();
        mPopupMenuItems = items;

        ViewGroup viewGroup = (ViewGroup) getContentView();
        if (viewGroup instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) viewGroup;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Row count change, old minus new; existing rows are reused and only the surplus is added
        // or removed.
        int difference = oldItemNum - mPopupMenuItems.size();
        if (difference > 0) {
            // Shrink example: 3 rows down to 1 gives lastIndex 5 and removeCount 4, so
            // removeViews(1, 4) deletes children 1 to 4 and leaves child 0.
            int lastIndex = oldItemNum * MENU_ITEM_TYPE_COUNT - 1;
            int removeCount = MENU_ITEM_TYPE_COUNT * difference;
            viewGroup.removeViews(lastIndex - removeCount, removeCount);
        } else if (difference < 0) {
            // Growth example: 1 row up to 3 appends a divider and text for items 1 and 2; starting
            // from 0 rows, item 0 gets no divider.
            for (int i = 0; i < -difference; i++) {
                int index = oldItemNum + i;
                if (index != 0) {
                    viewGroup.addView(generateDividerViewItem());
                }
                viewGroup.addView(generateTextViewItem(mPopupMenuItems.get(index)));
            }
        }
        // Only rows that existed before, or that remain after shrinking, are refreshed here, since
        // appended rows were built from the new items already.
        int size = difference > 0 ? mPopupMenuItems.size() : oldItemNum;
        for (int i = 0; i < size; i++) {
            TextView textView = getMenuItem(i);
            textView.setText(mPopupMenuItems.get(i).text);
            Drawable drawable = getContentView().getContext().getResources().getDrawable(mPopupMenuItems.get(i).drawableRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            // The listener looks up mPopupMenuItems at click time, so it runs whatever item
            // occupies that index in the current list.
            int finalI = i;
            textView.setOnClickListener(v -> {
                TimeLineMenuPopupWindow.this.dismiss();
                mPopupMenuItems.get(finalI).clickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Plain holder for one row's icon resource, label and click listener.
     */
    public static class PopupMenuItem {
        public int drawableRes;
        public String text;
        public View.OnClickListener clickListener;

        public PopupMenuItem(int drawableRes, String text, View.OnClickListener clickListener) {
            this.drawableRes = drawableRes;
            this.text = text;
            this.clickListener = clickListener;
        }
    }

}
