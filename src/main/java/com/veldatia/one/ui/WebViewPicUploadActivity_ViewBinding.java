/*
 * Connects a WebViewPicUploadActivity to its layout. Each required view is looked up by id and
 * stored as a typed reference in the activity's fields. Clicks on six of the views are sent to the
 * activity's OnClick method. The clickable views are also kept in this object's own fields so that
 * unbind can remove their listeners later. unbind works once; a second call throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class WebViewPicUploadActivity_ViewBinding implements Unbinder {
    private WebViewPicUploadActivity target;
    private View view2131297260;
    private View view2131297449;
    private View view2131297450;
    private View view2131297451;
    private View view2131297452;
    private View view2131296488;

    @UiThread
    public WebViewPicUploadActivity_ViewBinding(WebViewPicUploadActivity target) {
        // Uses the window's decor view as the root for every lookup, so the activity's content
        // view must already be set or each required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewPicUploadActivity_ViewBinding(final WebViewPicUploadActivity target, View source) {
        this.target = target;
        // findRequiredView throws if no view with this id exists under source, and the description
        // string is used in that error's message.
        View view = Utils.findRequiredView(source, R.id.iv_example, "field 'ivExample' and method 'OnClick'");
        target.ivExample = Utils.castView(view, R.id.iv_example, "field 'ivExample'", ImageView.class);
        this.view2131297260 = view;
        // The debouncing listener ignores repeat clicks that arrive before the first one has been
        // handled. Every handler passes the clicked view on, so OnClick has to tell the views
        // apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // This view has no click handler, so it is stored only on the activity and not kept here
        // for unbind.
        target.mEtCurrentWeight = Utils.findRequiredViewAsType(source, R.id.et_current_weight, "field 'mEtCurrentWeight'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_weight, "field 'mIvWeight' and method 'OnClick'");
        target.mIvWeight = Utils.castView(view, R.id.iv_weight, "field 'mIvWeight'", ImageView.class);
        this.view2131297449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weight_delete, "field 'mIvWeightDelete' and method 'OnClick'");
        target.mIvWeightDelete = Utils.castView(view, R.id.iv_weight_delete, "field 'mIvWeightDelete'", ImageView.class);
        this.view2131297450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_whole, "field 'mIvWhole' and method 'OnClick'");
        target.mIvWhole = Utils.castView(view, R.id.iv_whole, "field 'mIvWhole'", ImageView.class);
        this.view2131297451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_whole_delete, "field 'mIvWholeDelete' and method 'OnClick'");
        target.mIvWholeDelete = Utils.castView(view, R.id.iv_whole_delete, "field 'mIvWholeDelete'", ImageView.class);
        this.view2131297452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mCbSyncPost = Utils.findRequiredViewAsType(source, R.id.cb_sync_post, "field 'mCbSyncPost'", CheckBox.class);
        // The commit button is bound only for its click and never assigned to an activity field,
        // so this object holds the only reference that unbind uses.
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'OnClick'");
        this.view2131296488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewPicUploadActivity target = this.target;
        // A null target means unbind has already run, so calling it twice fails here instead of
        // hitting null view fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivExample = null;
        target.mEtCurrentWeight = null;
        target.mIvWeight = null;
        target.mIvWeightDelete = null;
        target.mIvWhole = null;
        target.mIvWholeDelete = null;
        target.mCbSyncPost = null;
        // Removing each listener drops the anonymous handlers' hold on the activity, so views that
        // outlive it no longer keep it reachable.
        this.view2131297260.setOnClickListener(null);
        this.view2131297260 = null;
        this.view2131297449.setOnClickListener(null);
        this.view2131297449 = null;
        this.view2131297450.setOnClickListener(null);
        this.view2131297450 = null;
        this.view2131297451.setOnClickListener(null);
        this.view2131297451 = null;
        this.view2131297452.setOnClickListener(null);
        this.view2131297452 = null;
        this.view2131296488.setOnClickListener(null);
        this.view2131296488 = null;
    }
}
