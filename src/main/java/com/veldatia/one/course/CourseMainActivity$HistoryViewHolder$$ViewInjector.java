/*
 * Fills the five view fields of a HistoryViewHolder from one inflated history row. Each id is
 * found in source, cast to the field's declared type and stored on target; if the row lacks one,
 * the lookup fails with the quoted field description. reset clears the same five fields.
 */
package com.veldatia.one.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.veldatia.one.R;

public class CourseMainActivity$HistoryViewHolder$$ViewInjector<T extends CourseMainActivity.HistoryViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_persist, "field 'tvPersist'");
        target.tvPersist = finder.castView(view, R.id.tv_persist, "field 'tvPersist'");
        view = finder.findRequiredView(source, R.id.rl_history, "field 'rlHistory'");
        target.rlHistory = finder.castView(view, R.id.rl_history, "field 'rlHistory'");
        view = finder.findRequiredView(source, R.id.iv_good, "field 'ivGood'");
        target.ivGood = finder.castView(view, R.id.iv_good, "field 'ivGood'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'pbProgress'");
        target.pbProgress = finder.castView(view, R.id.pb_progress, "field 'pbProgress'");
    }

    /**
     * Only the holder's references are nulled; the row views themselves are left as they are.
     */
    @Override
    public void reset(T target) {
        target.tvTime = null;
        target.tvPersist = null;
        target.rlHistory = null;
        target.ivGood = null;
        target.pbProgress = null;
    }
}
