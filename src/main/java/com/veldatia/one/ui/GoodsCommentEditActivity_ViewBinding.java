/*
 * Binds ten views of GoodsCommentEditActivity into its fields and nulls each of them in unbind.
 * They include a ScoreRulerView, a rating bar, the comment editor, a checkbox, a RecyclerView, a
 * ScrollView and the Toolbar. No listeners are attached here, so the activity itself must set up
 * any event handling for these views.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.veldatia.one.R;
import com.veldatia.one.widgets.ScoreRulerView;

public class GoodsCommentEditActivity_ViewBinding implements Unbinder {
  private GoodsCommentEditActivity target;

  @UiThread
  public GoodsCommentEditActivity_ViewBinding(GoodsCommentEditActivity target) {
    // The decor view root means the content view must already be set; otherwise each required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsCommentEditActivity_ViewBinding(final GoodsCommentEditActivity target, View source) {
    this.target = target;

    target.mScoreRulerView = Utils.findRequiredViewAsType(source, R.id.score_ruler_view, "field 'mScoreRulerView'", ScoreRulerView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", AppCompatEditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
    // Looked up with the recyclerView id from com.belnofen.sleep_library's R class rather than
    // this module's R. A view in the layout must carry that id, or binding throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.belnofen.sleep_library.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Likewise uses the scrollView id from com.veldatia.core's R class.
    target.scrollView = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    this.target = null;

    target.mScoreRulerView = null;
    target.ratingBar = null;
    target.editComment = null;
    target.tvNum = null;
    target.checkBox = null;
    target.imgGoods = null;
    target.mRecyclerView = null;
    target.scrollView = null;
    target.layoutEdit = null;
    target.toolbar = null;
  }
}
