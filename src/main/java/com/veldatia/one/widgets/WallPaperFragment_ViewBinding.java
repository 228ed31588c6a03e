/*
 * Fills WallPaperFragment's view fields from a layout's root view by resource id, using Butter
 * Knife lookups that throw when a required view is missing or of the wrong type. The download and
 * share views also get click listeners that pass the tapped view to the fragment's onClick. unbind
 * may run once: it nulls the fragment's fields and removes both listeners.
 */
package com.veldatia.one.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veldatia.one.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class WallPaperFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected and refused.
   */
  private WallPaperFragment target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View viewIvDownload;

  private View viewIvShare;

  @UiThread
  public WallPaperFragment_ViewBinding(final WallPaperFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error thrown when the view is missing or has another
    // type.
    target.wallPaperDragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'wallPaperDragLayout'", WallPaperDragLayout.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    target.ivWallpaperLink = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_link, "field 'ivWallpaperLink'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onClick'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    viewIvDownload = view;
    // Butter Knife's debouncing listener ignores a click that follows another too closely, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick with the tapped view as argument.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy taken because the field is cleared before the views are released.
    WallPaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallPaperDragLayout = null;
    target.ivContent = null;
    target.ivWallpaperLink = null;
    target.ivDownload = null;
    target.ivShare = null;
    target.llTools = null;
    target.ivAvatar = null;
    target.llBirthday = null;
    target.tvUsername = null;
    target.tvBirthday = null;
    target.tvDay = null;

    // Removing the listeners drops their references to the fragment.
    viewIvDownload.setOnClickListener(null);
    viewIvDownload = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
