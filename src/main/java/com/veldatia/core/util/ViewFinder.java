/*
 * Looks up views by id, from either a View subtree or a Window, through a small FindWrapper
 * interface with two implementations. It also offers helpers that cast the result, set text or
 * drawables, and attach click or check listeners. The Activity constructor simply uses that
 * activity's window. Each helper that takes a Runnable wraps it in a listener that runs it and
 * then reports the view to Sensors Data auto-tracking. An id that is not found gives null from
 * find, so the setter helpers then throw NullPointerException.
 */
package com.veldatia.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewFinder {

    /**
     * Chosen once in the constructor; it decides where every lookup searches and which Resources
     * are used to resolve string ids.
     */
    private final FindWrapper wrapper;

    public ViewFinder(View view) {
        wrapper = new ViewWrapper(view);
    }

    public ViewFinder(Window window) {
        wrapper = new WindowWrapper(window);
    }

    public ViewFinder(Activity activity) {
        this(activity.getWindow());
    }

    /**
     * The cast is unchecked: the type comes from the call site, so asking for the wrong view type
     * fails with ClassCastException where the caller uses the result, not here.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V find(final int id) {
        return (V) wrapper.findViewById(id);
    }

    public ImageView imageView(final int id) {
        return find(id);
    }

    public CompoundButton compoundButton(final int id) {
        return find(id);
    }

    public TextView textView(final int id) {
        return find(id);
    }

    public TextView setText(final int id, final CharSequence text) {
        final TextView view = find(id);
        view.setText(text);
        return view;
    }

    public TextView setText(final int id, final int resource) {
        // Resolves the string through the wrapper's Resources, then delegates to the CharSequence
        // form.
        return setText(id, wrapper.getResources().getString(resource));
    }

    public View onClick(final int id, final View.OnClickListener listener) {
        final View view = find(id);
        view.setOnClickListener(listener);
        return view;
    }

    public View onClick(final int id, final Runnable runnable) {
        return onClick(id, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The runnable runs before the click is tracked; if it throws, the tracking call
                // is skipped.
                runnable.run();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * One listener instance is shared by every id, so it must use its View argument to tell which
     * view was clicked.
     */
    public void onClick(final View.OnClickListener listener, final int... ids) {
        for (int id : ids) {
            find(id).setOnClickListener(listener);
        }
    }

    public void onClick(final Runnable runnable, final int... ids) {
        // A single wrapping listener is built and shared by all the given ids.
        onClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                runnable.run();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, ids);
    }

    public ImageView setDrawable(final int id, final int resource) {
        final ImageView view = imageView(id);
        // noinspection deprecation
        view.setImageDrawable(view.getResources().getDrawable(resource));
        return view;
    }

    public CompoundButton onCheck(final int id,
                                  final CompoundButton.OnCheckedChangeListener listener) {
        final CompoundButton button = find(id);
        button.setOnCheckedChangeListener(listener);
        return button;
    }

    public CompoundButton onCheck(final int id, final Runnable runnable) {
        return onCheck(id, new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is not passed on, so the runnable must read the button state itself.
                // The listener also fires when the state is changed in code, not only by the user.
                runnable.run();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    public void onCheck(final CompoundButton.OnCheckedChangeListener listener, final int... ids) {
        for (int id : ids) {
            // Goes through compoundButton, so an id that names some other kind of view throws
            // ClassCastException.
            compoundButton(id).setOnCheckedChangeListener(listener);
        }
    }

    public void onCheck(final Runnable runnable, final int... ids) {
        onCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                runnable.run();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        }, ids);
    }

    /**
     * Gives View and Window the same two operations, so ViewFinder can work with either one
     * without checking which it holds.
     */
    private interface FindWrapper {

        View findViewById(int id);

        Resources getResources();

    }

    private static class ViewWrapper implements FindWrapper {

        private final View view;

        ViewWrapper(View view) {
            this.view = view;
        }

        @Override
        public View findViewById(int id) {
            return view.findViewById(id);
        }

        @Override
        public Resources getResources() {
            return view.getResources();
        }
    }

    private static class WindowWrapper implements FindWrapper {

        private final Window window;

        WindowWrapper(Window window) {
            this.window = window;
        }

        @Override
        public View findViewById(int id) {
            return window.findViewById(id);
        }

        @Override
        public Resources getResources() {
            // Window has no getResources method, so resources come from the window's context.
            return window.getContext().getResources();
        }
    }
}
