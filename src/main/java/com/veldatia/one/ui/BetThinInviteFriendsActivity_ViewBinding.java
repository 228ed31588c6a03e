/*
 * Binds the invite screen: the avatar, nickname, goal, banner, QR code and share-image container
 * become fields, while the two share entries, wechat and circle, only take clicks. Both clicks go
 * to the same onClick, which receives the tapped view to tell them apart. The one-argument
 * constructor searches the activity's decor view; unbind clears the six fields and the two
 * listeners, and throws if run a second time.
 */
package com.veldatia.one.ui;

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

public class BetThinInviteFriendsActivity_ViewBinding implements Unbinder {
  private BetThinInviteFriendsActivity target;

  private View viewTvWechat;

  private View viewTvCircle;

  @UiThread
  public BetThinInviteFriendsActivity_ViewBinding(BetThinInviteFriendsActivity target) {
    // Needs the content view already set, since every lookup below is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BetThinInviteFriendsActivity_ViewBinding(final BetThinInviteFriendsActivity target, View source) {
    this.target = target;

    View view;
    // The layout must hold a CircleImageView under this id; a plain image view here makes the
    // lookup throw.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tvGoal'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    target.llShareImg = Utils.findRequiredViewAsType(source, R.id.ll_share_img, "field 'llShareImg'", LinearLayout.class);
    // These entries get no field; only the stored view lets unbind reach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onClick'");
    viewTvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_circle, "method 'onClick'");
    viewTvCircle = view;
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
    BetThinInviteFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvGoal = null;
    target.ivBanner = null;
    target.ivQrcode = null;
    target.llShareImg = null;

    // Each listener holds the activity through target, so detaching them lets the views drop it.
    viewTvWechat.setOnClickListener(null);
    viewTvWechat = null;
    viewTvCircle.setOnClickListener(null);
    viewTvCircle = null;
  }
}
