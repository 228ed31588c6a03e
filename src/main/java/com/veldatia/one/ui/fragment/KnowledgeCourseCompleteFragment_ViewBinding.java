/*
 * Connects a KnowledgeCourseCompleteFragment to its inflated layout. The constructor looks up the
 * course-name text and the message input by id and assigns them to the fragment, and it sends
 * clicks on the complete view to the fragment's onClick. unbind reverses all of this and may run
 * only once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class KnowledgeCourseCompleteFragment_ViewBinding implements Unbinder {
    private KnowledgeCourseCompleteFragment target;
    /**
     * Held only so that unbind can detach the click listener, because the fragment keeps no field
     * for this view.
     */
    private View tvCompleteView;

    @UiThread
    public KnowledgeCourseCompleteFragment_ViewBinding(final KnowledgeCourseCompleteFragment target, View source) {
        this.target = target;
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
        // Throws with this description in its message if the layout has no such id.
        View view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
        this.tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowledgeCourseCompleteFragment target = this.target;
        // A second unbind finds target already nulled and fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvCourseName = null;
        target.etMessage = null;
        this.tvCompleteView.setOnClickListener(null);
        this.tvCompleteView = null;
    }
}
