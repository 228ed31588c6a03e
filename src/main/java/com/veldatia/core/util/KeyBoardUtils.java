/*
 * Controls the soft keyboard through the InputMethodManager and watches its height through global
 * layout callbacks. Each layout pass recomputes how far the visible window frame falls short of
 * the content view's bottom. A listener is called only when that value changes. The decor-view
 * listener is stored under a view tag, so the activity has at most one at a time and can remove it
 * later.
 */
package com.veldatia.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Soft keyboard helpers. The height listeners measure the window's visible frame: the keyboard
 * height is the part of the content view it covers (0 when closed).
 */
public class KeyBoardUtils {

    /**
     * The key under which the activity's current layout listener is kept on the decor view.
     * Register and unregister both read and write it.
     */
    private static final int TAG_ON_GLOBAL_LAYOUT_LISTENER = -8;

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = inputMethodManager(view.getContext());
        if (imm == null) {
            return;
        }
        // The view is made focusable and given focus first, because the input method shows the
        // keyboard for the view that has focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = inputMethodManager(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // hideSoftInputFromWindow only needs a window token, so with no focused view the decor
            // view serves, since it belongs to the same window.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Hides the keyboard by toggling it, for when the focused view is not known; nothing happens
     * while it is closed.
     */
    public static void hideSoftInputByToggle(Activity activity) {
        // A toggle would open a closed keyboard, so it is sent only when a covered height above 0
        // shows the keyboard is open.
        if (activity != null && getContentViewInvisibleHeight(activity) > 0) {
            toggleSoftInput(activity);
        }
    }

    /**
     * A click on the view hides the keyboard opened from the fragment's window.
     */
    public static void click2Hide(View view, final Fragment fragment) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the view that has focus inside the fragment and falls back to the
                // clicked view. Either one supplies the window token the hide call needs.
                View focused = fragment != null && fragment.getView() != null ? fragment.getView().findFocus() : null;
                hideSoftInput(focused != null ? focused : v);
            }
        });
    }

    /**
     * Reports the keyboard height each time it changes, until unregisterSoftInputChangedListener.
     */
    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // Any earlier listener is removed first, so repeated registration on the same activity
        // leaves only the newest listener.
        unregisterSoftInputChangedListener(activity);
        // The starting height is recorded now, so the first layout pass reports nothing unless the
        // keyboard state has actually changed since registration.
        final int[] last = {getContentViewInvisibleHeight(activity)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getContentViewInvisibleHeight(activity);
                if (last[0] != height) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The listener is stored so unregisterSoftInputChangedListener can find and remove it.
        decorView.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, layoutListener);
    }

    /**
     * Like registerSoftInputChangedListener, but listens on the given view: reports the keyboard
     * height each time it changes.
     */
    public static void registerSoftInputChangedRealListener(final Activity activity, View view,
                                                            final OnSoftInputChangedListener listener) {
        if (activity == null || view == null || listener == null) {
            return;
        }
        // This listener is not stored as a tag, so unregisterSoftInputChangedListener leaves it in
        // place.
        final int[] last = {getContentViewInvisibleHeight(activity)};
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getContentViewInvisibleHeight(activity);
                if (last[0] != height) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        Object tag = decorView.getTag(TAG_ON_GLOBAL_LAYOUT_LISTENER);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            decorView.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, null);
        }
    }

    /**
     * For full-screen windows, where adjustResize does nothing: shrinks the content to the
     * visible frame while the keyboard is open. Emits 1 when the keyboard opens and 0 when it
     * closes.
     */
    public static Observable<Integer> adjustResizeForFullScreen(final Activity activity) {
        final PublishSubject<Integer> states = PublishSubject.create();
        if (activity == null) {
            return states;
        }
        // This assumes the content container is a FrameLayout. Its first child is the view that
        // gets resized.
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        if (child == null) {
            return states;
        }
        // Starts at 0, so the first layout pass always sets the height and emits a state.
        final int[] lastUsable = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int usable = r.bottom - r.top;
                if (usable == lastUsable[0]) {
                    return;
                }
                lastUsable[0] = usable;
                int full = child.getRootView().getHeight();
                int covered = full - usable;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                // A frame covered by more than a quarter of the root height counts as an open
                // keyboard. For example, with full 1920 and usable 1200, covered is 720, which is
                // more than 480, so the child becomes 1200 tall and 1 is emitted. With usable
                // 1860, covered is 60, so the height goes back to 1920 and 0 is emitted.
                if (covered > full / 4) {
                    params.height = full - covered;
                    states.onNext(1);
                } else {
                    params.height = full;
                    states.onNext(0);
                }
                child.requestLayout();
            }
        });
        // The subject is a PublishSubject, so subscribers only receive states emitted after they
        // subscribe.
        return states;
    }

    private static int getContentViewInvisibleHeight(Activity activity) {
        Window window = activity.getWindow();
        View contentView = window.findViewById(android.R.id.content);
        if (contentView == null) {
            return 0;
        }
        Rect outRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(outRect);
        // This is the distance between the content view's bottom and the visible frame's bottom.
        // For example, a bottom of 1800 against a frame bottom of 1100 gives 700. A negative
        // difference is clamped to 0.
        int delta = contentView.getBottom() - outRect.bottom;
        return Math.max(delta, 0);
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
