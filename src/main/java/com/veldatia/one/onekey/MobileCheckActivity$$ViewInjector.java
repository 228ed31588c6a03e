/*
 * Binds MobileCheckActivity's two buttons, voice-code link and two input fields to its fields.
 * Clicks on the buttons and the link are routed to its onClick. Each of the three clickable views
 * is both stored and given a forwarding listener. The two input fields are only stored. reset
 * clears all five fields after the screen is done.
 */
package com.veldatia.one.onekey;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

public class MobileCheckActivity$$ViewInjector<T extends MobileCheckActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the description given when the id is missing from source. The
     * description names both the field and the method, because one lookup serves both. target is
     * final so the anonymous listeners can capture it.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = (Button) finder.castView(view, R.id.bt_next, "field 'btNext'");
        // The debouncing listener drops rapid repeat clicks before forwarding to target.onClick.
        // The activity then tells the three views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_captcha, "field 'btCaptcha' and method 'onClick'");
        target.btCaptcha = (Button) finder.castView(view, R.id.bt_captcha, "field 'btCaptcha'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_voice_captcha, "field 'tvVoiceCaptcha' and method 'onClick'");
        target.tvVoiceCaptcha = (TextView) finder.castView(view, R.id.tv_voice_captcha, "field 'tvVoiceCaptcha'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The input fields get no listeners. The activity reads their text only when a button is
        // pressed.
        view = (View) finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
        target.etMobile = (EditText) finder.castView(view, R.id.et_mobile, "field 'etMobile'");
        view = (View) finder.findRequiredView(source, R.id.et_captcha, "field 'etCaptcha'");
        target.etCaptcha = (EditText) finder.castView(view, R.id.et_captcha, "field 'etCaptcha'");
    }

    /**
     * Clears the five bound fields. The listeners set in inject remain on the views.
     */
    public void reset(T target) {
        target.btNext = null;
        target.btCaptcha = null;
        target.tvVoiceCaptcha = null;
        target.etMobile = null;
        target.etCaptcha = null;
    }
}
