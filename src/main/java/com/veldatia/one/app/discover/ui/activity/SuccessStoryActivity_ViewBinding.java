/*
 * Wires a SuccessStoryActivity to its layout: the constructor finds the required fl_up_story view
 * under the given root and sends its debounced clicks to the activity's onClick. unbind later
 * detaches that listener and drops both references, and a second unbind call throws.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SuccessStoryActivity_ViewBinding implements Unbinder {
    private SuccessStoryActivity target;

    private View flUpStory;

    @UiThread
    public SuccessStoryActivity_ViewBinding(SuccessStoryActivity target) {
        // With no root given, the search runs over the whole window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuccessStoryActivity_ViewBinding(final SuccessStoryActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the description string names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.fl_up_story, "method 'onClick'");
        flUpStory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listener releases the anonymous listener's hold on the activity.
        flUpStory.setOnClickListener(null);
        flUpStory = null;
    }
}
