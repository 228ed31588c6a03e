/*
 * Binds UserEvaluateActivity's avatar, name and introduction views to its fields and routes the
 * start button to its onClick; reset clears the three fields.
 */
package com.veldatia.one.onekey;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserEvaluateActivity$$ViewInjector<T extends UserEvaluateActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookups run in this order and stop at the first id missing from source, or the first
        // view of the wrong type, failing with the quoted description.
        view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = (CircleImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
        target.tvIntroduce = (TextView) finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
        view = (View) finder.findRequiredView(source, R.id.bt_start, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.ivAvatar = null;
        target.tvName = null;
        target.tvIntroduce = null;
    }
}
