/*
 * Binds the baby profile screen: the avatar and the name are both fields and click targets,
 * birthday and sex are plain fields, and the delete view is a click target only. Each of the three
 * clicks calls the same onClick with the tapped view, which is how it tells them apart. unbind
 * clears the four fields and detaches the three listeners.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.veldatia.one.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class BabyInformationActivity_ViewBinding implements Unbinder {
  private BabyInformationActivity target;

  private View viewCircleImgAvatar;

  private View viewTvBabyName;

  private View viewTvDeleteBaby;

  @UiThread
  public BabyInformationActivity_ViewBinding(BabyInformationActivity target) {
    // Searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInformationActivity_ViewBinding(final BabyInformationActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both roles: the found view is cast for the field and also gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.circle_img_avatar, "field 'circleImgAvatar' and method 'onClick'");
    target.circleImgAvatar = Utils.castView(view, R.id.circle_img_avatar, "field 'circleImgAvatar'", CircleImageView.class);
    viewCircleImgAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // A further tap that arrives before the main thread has run the re-enable posted by the
      // previous one is dropped, so a quick double tap calls onClick once.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baby_name, "field 'tvBabyName' and method 'onClick'");
    target.tvBabyName = Utils.castView(view, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
    viewTvBabyName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBabyBirthday = Utils.findRequiredViewAsType(source, R.id.tv_baby_birthday, "field 'tvBabyBirthday'", TextView.class);
    target.tvBabySex = Utils.findRequiredViewAsType(source, R.id.tv_baby_sex, "field 'tvBabySex'", TextView.class);
    // No field is declared for the delete view; only viewTvDeleteBaby keeps it, for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_delete_baby, "method 'onClick'");
    viewTvDeleteBaby = view;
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
    BabyInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImgAvatar = null;
    target.tvBabyName = null;
    target.tvBabyBirthday = null;
    target.tvBabySex = null;

    viewCircleImgAvatar.setOnClickListener(null);
    viewCircleImgAvatar = null;
    viewTvBabyName.setOnClickListener(null);
    viewTvBabyName = null;
    viewTvDeleteBaby.setOnClickListener(null);
    viewTvDeleteBaby = null;
  }
}
