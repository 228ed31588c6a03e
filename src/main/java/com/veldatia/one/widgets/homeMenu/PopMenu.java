/*
 * Builds a full-window overlay of menu cells on demand and removes it again. The Builder collects
 * the activity, items and listener, and the constructor copies the builder's list, so later
 * changes to the builder do not reach the menu. show() builds fresh views from the current items
 * each time and adds the overlay to the window's decor view. hide() detaches the overlay and drops
 * the reference that isShowing() reads. Every tap, on a cell or beside the cells, calls hide()
 * before the listener, so a listener can call show() again straight away.
 */
package com.veldatia.one.widgets.homeMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The add menu: a panel of items over a dimmed screen. A tapped item closes the menu and goes to
 * onItemClickV2; a tap beside the items closes it and goes to onClose.
 */
public class PopMenu {

    public interface PopMenuItemListener {
        void onItemClickV2(PopMenuItemV2 menuItem);

        void onClose();
    }

    /**
     * Cells per row; it also divides the screen width, so each cell is a quarter of that width.
     */
    private static final int COLUMNS = 4;

    private final Activity activity;
    private final List<PopMenuItemV2> items = new ArrayList<>();
    private final PopMenuItemListener listener;
    /**
     * Non-null from show() until hide(); a new view tree is built on each show.
     */
    private FrameLayout overlay;

    private PopMenu(Builder builder) {
        this.activity = builder.activity;
        this.items.addAll(builder.items);
        this.listener = builder.listener;
    }

    public boolean isShowing() {
        // Needs both the reference and a parent, so an overlay that was built but is no longer
        // attached counts as hidden.
        return overlay != null && overlay.getParent() != null;
    }

    /**
     * Replaces the list but not the views, so a menu on screen keeps its old cells until it is
     * hidden and shown again.
     */
    public void updateMenuItem(List<PopMenuItemV2> menuItems) {
        items.clear();
        items.addAll(menuItems);
    }

    public void show() {
        // Does nothing without an activity, while the activity is finishing, or when the menu is
        // already showing, so repeated calls never stack a second overlay.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
        // Clickable, so the overlay takes every touch that a cell does not use, including taps on
        // gaps in the grid, and none reach the activity below.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(COLUMNS);
        float density = activity.getResources().getDisplayMetrics().density;
        // For example, a 1080-pixel-wide screen at density 3 gives cells 270 pixels wide and 288
        // (96 dp) tall; with six items the grid fills one row of four and a second row of two.
        int cellWidth = activity.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (final PopMenuItemV2 item : items) {
            grid.addView(cell(item, density), new ViewGroup.LayoutParams(cellWidth, Math.round(96 * density)));
        }
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the grid 72 dp above the bottom edge of the window.
        gridParams.bottomMargin = Math.round(72 * density);
        overlay.addView(grid, gridParams);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View cell(final PopMenuItemV2 item, float density) {
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        FrameLayout iconBox = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(item.iconRes);
        int iconSize = Math.round(54 * density);
        iconBox.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        // The badge is added only when the item has badge text; it sits over the top-end corner of
        // the 54 dp icon box, drawn as a rounded rectangle in badgeBgColor.
        if (!TextUtils.isEmpty(item.badgeText)) {
            TextView badge = new TextView(activity);
            badge.setText(item.badgeText);
            badge.setTextSize(10);
            badge.setTextColor(Color.WHITE);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(8 * density);
            background.setColor(item.badgeBgColor);
            badge.setBackground(background);
            iconBox.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        cell.addView(iconBox);
        TextView title = new TextView(activity);
        title.setText(item.title);
        title.setGravity(Gravity.CENTER);
        cell.addView(title);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onItemClickV2(item);
                }
            }
        });
        return cell;
    }

    public void hide() {
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        // Cleared even when nothing was attached, so the next show() always builds a new overlay.
        overlay = null;
    }

    public static class Builder {
        private Activity activity;
        private final List<PopMenuItemV2> items = new ArrayList<>();
        private PopMenuItemListener listener;

        public Builder attachToActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Appends, so several calls add up; nothing is removed.
         */
        public Builder addAllMenuItem(List<PopMenuItemV2> menuItems) {
            items.addAll(menuItems);
            return this;
        }

        public Builder setOnItemClickListener(PopMenuItemListener listener) {
            this.listener = listener;
            return this;
        }

        public PopMenu build() {
            return new PopMenu(this);
        }
    }
}
