/*
 * Binds the two language rows and their tick icons onto the activity's fields, failing when any of
 * the four ids is missing from source. reset clears the same four fields.
 */
package com.veldatia.one.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veldatia.one.R;

public class ClingLanguageSettingActivity$$ViewInjector<T extends ClingLanguageSettingActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        //findview
        View view;
        view = finder.findRequiredView(source, R.id.rl_set_chinese, "field 'rlSetChinese'");
        target.rlSetChinese = (RelativeLayout) finder.castView(view, R.id.rl_set_chinese,
                "field 'rlSetChinese'");
        view = finder.findRequiredView(source, R.id.iv_select_chinese, "field 'ivSelectChinese'");
        target.ivSelectChinese = (ImageView) finder.castView(view, R.id.iv_select_chinese,
                "field 'ivSelectChinese'");
        view = finder.findRequiredView(source, R.id.rl_set_english, "field 'rlSetEnglish'");
        target.rlSetEnglish = (RelativeLayout) finder.castView(view, R.id.rl_set_english,
                "field 'rlSetEnglish'");
        view = finder.findRequiredView(source, R.id.iv_select_english, "field 'ivSelectEnglish'");
        target.ivSelectEnglish = (ImageView) finder.castView(view, R.id.iv_select_english,
                "field 'ivSelectEnglish'");
    }

    @Override
    public void reset(T target) {
        target.rlSetChinese = null;
        target.ivSelectChinese = null;
        target.rlSetEnglish = null;
        target.ivSelectEnglish = null;
    }
}
