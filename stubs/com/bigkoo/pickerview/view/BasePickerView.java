// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), not on Maven Central: puts a picker's view into its decor view and takes it away.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePickerView {
    protected Context context;
    protected ViewGroup decorView;
    /** What is added to the decor view; it holds contentContainer. */
    protected ViewGroup rootView;
    protected ViewGroup contentContainer;
    private boolean showing;

    protected void initViews(Context context, ViewGroup decorView, boolean overlay, final boolean cancelable) {
        this.context = context;
        this.decorView = decorView;
        contentContainer = new FrameLayout(context);
        if (overlay) {
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(0x60000000);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        dismiss();
                    }
                }
            });
            contentContainer.setClickable(true);
            root.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
            rootView = root;
        } else {
            rootView = contentContainer;
        }
    }

    public void show() {
        show(true);
    }

    public void show(boolean withAnim) {
        if (showing) {
            return;
        }
        showing = true;
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            decorView.removeView(rootView);
        }
    }

    /** Whether the back key closes the picker. */
    public void setKeyBackCancelable(boolean isCancelable) {
        rootView.setFocusable(isCancelable);
        rootView.setFocusableInTouchMode(isCancelable);
        rootView.setOnKeyListener(isCancelable ? new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && showing) {
                    dismiss();
                    return true;
                }
                return false;
            }
        } : null);
    }
}
