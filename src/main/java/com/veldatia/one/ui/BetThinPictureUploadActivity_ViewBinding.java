/*
 * Binds the photo-upload screen: weight fields, two photo slots with delete buttons, two example
 * images, a sync option and a commit button. Of the eleven fields, six also take clicks. The
 * whole-body example is looked up a second time just for its listener, which makes seven
 * listeners, each calling the same onClick with the tapped view. Lookups run in a fixed order, and
 * a missing or mistyped view stops construction with an exception at that point.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belnofen.common_library.widgets.AnimCheckBox;
import com.veldatia.one.R;

public class BetThinPictureUploadActivity_ViewBinding implements Unbinder {
  private BetThinPictureUploadActivity target;

  private View viewIvWhole;

  private View viewIvWholeDelete;

  private View viewTvCommit;

  private View viewIvWeight;

  private View viewIvWeightDelete;

  private View viewIvExampleWhole;

  private View viewIvExampleWeight;

  @UiThread
  public BetThinPictureUploadActivity_ViewBinding(BetThinPictureUploadActivity target) {
    // Searches the decor view, so the content view must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BetThinPictureUploadActivity_ViewBinding(final BetThinPictureUploadActivity target, View source) {
    this.target = target;

    View view;
    target.tvGoalWeight = Utils.findRequiredViewAsType(source, R.id.tv_goal_weight, "field 'tvGoalWeight'", TextView.class);
    target.etCurrentWeight = Utils.findRequiredViewAsType(source, R.id.et_current_weight, "field 'etCurrentWeight'", EditText.class);
    // For each clickable field, the view found once is cast for the field and then given the
    // listener, so field and click target are one object.
    view = Utils.findRequiredView(source, R.id.iv_whole, "field 'ivWhole' and method 'onClick'");
    target.ivWhole = Utils.castView(view, R.id.iv_whole, "field 'ivWhole'", ImageView.class);
    viewIvWhole = view;
    // A repeat tap that arrives before the main thread has run the re-enable posted by the
    // previous tap is dropped, so onClick sees it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_whole_delete, "field 'ivWholeDelete' and method 'onClick'");
    target.ivWholeDelete = Utils.castView(view, R.id.iv_whole_delete, "field 'ivWholeDelete'", ImageView.class);
    viewIvWholeDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weight, "field 'ivWeight' and method 'onClick'");
    target.ivWeight = Utils.castView(view, R.id.iv_weight, "field 'ivWeight'", ImageView.class);
    viewIvWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weight_delete, "field 'ivWeightDelete' and method 'onClick'");
    target.ivWeightDelete = Utils.castView(view, R.id.iv_weight_delete, "field 'ivWeightDelete'", ImageView.class);
    viewIvWeightDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed as AnimCheckBox, so the layout must use that class under this id or the lookup throws.
    target.cbSyncPost = Utils.findRequiredViewAsType(source, R.id.cb_sync_post, "field 'cbSyncPost'", AnimCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound here as a field only; its click listener comes from the separate lookup further down.
    target.ivExampleWhole = Utils.findRequiredViewAsType(source, R.id.iv_example_whole, "field 'ivExampleWhole'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_example_weight, "field 'ivExampleWeight' and method 'onClick'");
    target.ivExampleWeight = Utils.castView(view, R.id.iv_example_weight, "field 'ivExampleWeight'", ImageView.class);
    viewIvExampleWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSyncPost = Utils.findRequiredViewAsType(source, R.id.rl_sync_post, "field 'rlSyncPost'", RelativeLayout.class);
    // A second lookup of the same id as ivExampleWhole, this time for the click; the view is
    // stored in viewIvExampleWhole so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id
            .iv_example_whole, "method 'onClick'");
    viewIvExampleWhole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BetThinPictureUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the null check above.
    this.target = null;

    target.tvGoalWeight = null;
    target.etCurrentWeight = null;
    target.ivWhole = null;
    target.ivWholeDelete = null;
    target.ivWeight = null;
    target.ivWeightDelete = null;
    target.cbSyncPost = null;
    target.tvCommit = null;
    target.ivExampleWhole = null;
    target.ivExampleWeight = null;
    target.rlSyncPost = null;

    // Each listener holds the activity through target, so detaching all seven lets the views drop
    // it.
    viewIvWhole.setOnClickListener(null);
    viewIvWhole = null;
    viewIvWholeDelete.setOnClickListener(null);
    viewIvWholeDelete = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
    viewIvWeight.setOnClickListener(null);
    viewIvWeight = null;
    viewIvWeightDelete.setOnClickListener(null);
    viewIvWeightDelete = null;
    viewIvExampleWhole.setOnClickListener(null);
    viewIvExampleWhole = null;
    viewIvExampleWeight.setOnClickListener(null);
    viewIvExampleWeight = null;
  }
}
