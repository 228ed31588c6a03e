/*
 * Wraps a PopupWindow that shows one image stretched over the whole window. init must run before
 * show, since show returns early while activity or popupWindow is null. init builds the image, the
 * focusable full-size popup and the click handler, and show defers display to the decor view's
 * message queue.
 */
package com.veldatia.one.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A full-screen guide picture over the activity; a tap on it closes it and tells the listener.
 */
public class GuidePopWindow {

    public interface OnGuideClickListener {
        void onGuideClick();
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private OnGuideClickListener onGuideClickListener;

    public void init(Activity activity, int imageRes) {
        this.activity = activity;
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(imageRes);
        // The last argument makes the popup focusable, so it takes touches and key events while
        // shown.
        popupWindow = new PopupWindow(image, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so the listener runs after the guide is gone.
                popupWindow.dismiss();
                if (onGuideClickListener != null) {
                    onGuideClickListener.onGuideClick();
                }
            }
        });
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.onGuideClickListener = listener;
    }

    /**
     * Shows the guide once the activity's window is laid out; a finishing activity shows nothing.
     */
    public void show() {
        if (activity == null || popupWindow == null || activity.isFinishing()) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        // Posting waits until the decor view has processed its pending work, since showAtLocation
        // needs the view attached to a window; the activity is checked again because it may begin
        // finishing before the post runs.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                }
            }
        });
    }
}
