/*
 * Binds UserHomeActivity's avatar, name, tv_start and bt_start views to its fields and routes taps
 * on the last two to its onClick. Every lookup is required, so inject must run after all four
 * views are in the activity's hierarchy.
 */
package com.veldatia.one.onekey;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

public class UserHomeActivity$$ViewInjector<T extends UserHomeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        // tv_start is both a field and a click source. The listener set here is the one the
        // activity later replaces once a solution URL arrives.
        view = (View) finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onClick'");
        target.tvStart = (TextView) finder.castView(view, R.id.tv_start, "field 'tvStart'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onClick'");
        target.btStart = (Button) finder.castView(view, R.id.bt_start, "field 'btStart'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared; both click listeners stay attached.
        target.ivAvatar = null;
        target.tvName = null;
        target.tvStart = null;
        target.btStart = null;
    }
}
