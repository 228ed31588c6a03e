/*
 * Binds the seven view fields of an UnKownChallengeActivity to views looked up by resource id, and
 * clears them again. For each field, inject finds the required view in the source, casts it to the
 * field's declared type and assigns it on the target, always in the same order. reset nulls the
 * same seven fields.
 */
package com.veldatia.one.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class UnKownChallengeActivity$$ViewInjector<T extends UnKownChallengeActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, so a layout lacking one of these ids stops injection at
     * that field, and the description string names the field. castView then checks the view
     * against the field type; for example, R.id.iv_challenge_thumb must hold a CircleImageView.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup, and only the cast result is stored on the target.
        View view;
        view = finder.findRequiredView(source, R.id.web_view,
                "field 'webView'");
        target.webView =
                (WebView) finder.castView(view, R.id.web_view, "field 'webView'");
        view = finder.findRequiredView(source, R.id.sv_timeline,
                "field 'sv_timeline'");
        target.sv_timeline =
                (ScrollView) finder.castView(view, R.id.sv_timeline, "field " +
                        "'sv_timeline'");
        view = finder.findRequiredView(source, R.id.pb_loading,
                "field 'progressBar'");
        target.progressBar =
                (ProgressBar) finder.castView(view, R.id.pb_loading, "field " +
                        "'progressBar'");
        view = finder.findRequiredView(source, R.id.iv_challenge_thumb,
                "field 'ivChallengeThumb'");
        target.ivChallengeThumb =
                (CircleImageView) finder.castView(view, R.id
                        .iv_challenge_thumb, "field 'ivChallengeThumb'");
        view = finder.findRequiredView(source, R.id.tv_challenge_name,
                "field 'tvChallengeName'");
        target.tvChallengeName =
                (TextView) finder.castView(view, R.id.tv_challenge_name, "field " +
                        "'tvChallengeName'");
        view = finder.findRequiredView(source, R.id.tv_challenge_title,
                "field 'tvChallengeTitle'");
        target.tvChallengeTitle =
                (TextView) finder.castView(view, R.id.tv_challenge_title, "field " +
                        "'tvChallengeTitle'");
        view = finder.findRequiredView(source, R.id.tv_challenge_detail,
                "field 'tvChallengeDetail'");
        // tvChallengeDetail is declared as an ImageView in the activity, so the cast here is to
        // ImageView.
        target.tvChallengeDetail =
                (ImageView) finder.castView(view, R.id.tv_challenge_detail, "field" +
                        " 'tvChallengeDetail'");
    }

    /**
     * Nulls exactly the fields that inject assigned, so the target holds none of these view
     * references afterwards. Any field added to inject needs a matching line here.
     */
    @Override
    public void reset(T target) {

        target.webView = null;
        target.sv_timeline = null;
        target.progressBar = null;
        target.ivChallengeThumb = null;
        target.tvChallengeName = null;
        target.tvChallengeTitle = null;
        target.tvChallengeDetail = null;
    }
}
